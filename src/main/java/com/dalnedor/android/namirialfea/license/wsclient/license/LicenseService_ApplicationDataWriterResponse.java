/*
 * Holds the single integer result of an application-data write call and converts it both ways.
 * loadFrom reads it from a DOM element, toXMLElement and fillXML wrap it in an
 * ns4:ApplicationDataWriterResponse element, and writeToParcel and CREATOR carry it through an
 * Android Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_ApplicationDataWriterResponse extends WSObject implements Parcelable {

    public Integer getApplicationDataWriterResult() {
        return _ApplicationDataWriterResult;
    }

    public void setApplicationDataWriterResult(Integer value) {
        _ApplicationDataWriterResult = value;
    }

    /**
     * Boxed, so a result that was never set can stay null instead of reading as 0.
     */
    private Integer _ApplicationDataWriterResult;

    /**
     * When WSHelper.isNull reports the root as null, the caller gets null rather than an instance
     * with a null result. This lets callers tell "no element" apart from "element without a
     * value".
     */
    public static LicenseService_ApplicationDataWriterResponse loadFrom(Element root) throws Exception {
        LicenseService_ApplicationDataWriterResponse result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_ApplicationDataWriterResponse();
            result.load(root);
        }
        return result;
    }

    /**
     * The value comes from the child named ApplicationDataWriterResult, not from the text of root
     * itself.
     */
    protected void load(Element root) throws Exception {
        this.setApplicationDataWriterResult(
            WSHelper.getInteger(root, "ApplicationDataWriterResult", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:ApplicationDataWriterResponse");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // String.valueOf turns a result of 3 into "3" and a null result into the text "null", so
        // the child is written in both cases.
        ws.addChild(
            e, "ns4:ApplicationDataWriterResult", String.valueOf(this._ApplicationDataWriterResult), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only one value goes into the parcel, and readFromParcel must read exactly one back.
        out.writeValue(this._ApplicationDataWriterResult);
    }

    /**
     * Android requires this static CREATOR so the framework can rebuild the object on the
     * receiving side.
     */
    public static final Parcelable.Creator<LicenseService_ApplicationDataWriterResponse> CREATOR = new Parcelable.Creator<LicenseService_ApplicationDataWriterResponse>() {
        @Override
        public LicenseService_ApplicationDataWriterResponse createFromParcel(Parcel in) {
            LicenseService_ApplicationDataWriterResponse tmp = new LicenseService_ApplicationDataWriterResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_ApplicationDataWriterResponse[] newArray(int size) {
            return new LicenseService_ApplicationDataWriterResponse[size];
        }
    };

    /**
     * A null class loader works because the stored value is an Integer.
     */
    void readFromParcel(Parcel in) {
        this._ApplicationDataWriterResult = (Integer)in.readValue(null);
    }

}
