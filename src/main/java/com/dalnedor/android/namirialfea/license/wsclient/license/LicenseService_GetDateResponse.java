/*
 * Holds the Date returned by a date request and converts it between a DOM element, an
 * ns4:GetDateResponse element and an Android Parcel. Reading uses WSHelper.getDate and writing
 * uses ws.stringValueOf, so the helper controls the date's text form in both directions.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class LicenseService_GetDateResponse extends WSObject implements Parcelable {

    public Date getGetDateResult() {
        return _GetDateResult;
    }

    public void setGetDateResult(Date value) {
        _GetDateResult = value;
    }

    private Date _GetDateResult;

    /**
     * Returns null when WSHelper.isNull reports the root as null. Otherwise it returns an instance
     * whose date is parsed by load.
     */
    public static LicenseService_GetDateResponse loadFrom(Element root) throws Exception {
        LicenseService_GetDateResponse result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_GetDateResponse();
            result.load(root);
        }
        return result;
    }

    /**
     * WSHelper.getDate turns the text of the GetDateResult child into a Date, so any parsing
     * failure comes from that helper.
     */
    protected void load(Element root) throws Exception {
        this.setGetDateResult(
            WSHelper.getDate(root, "GetDateResult", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:GetDateResponse");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // The date is formatted by the WSHelper instance rather than by String.valueOf, which
        // keeps the text in the helper's format instead of Date.toString.
        ws.addChild(
            e, "ns4:GetDateResult", ws.stringValueOf(this._GetDateResult), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Date has no dedicated Parcel type, so writeValue stores it through Java serialization.
        out.writeValue(this._GetDateResult);
    }

    public static final Parcelable.Creator<LicenseService_GetDateResponse> CREATOR = new Parcelable.Creator<LicenseService_GetDateResponse>() {
        @Override
        public LicenseService_GetDateResponse createFromParcel(Parcel in) {
            LicenseService_GetDateResponse tmp = new LicenseService_GetDateResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_GetDateResponse[] newArray(int size) {
            return new LicenseService_GetDateResponse[size];
        }
    };

    void readFromParcel(Parcel in) {
        // A null class loader is enough here because Date is a platform class.
        this._GetDateResult = (Date)in.readValue(null);
    }

}
