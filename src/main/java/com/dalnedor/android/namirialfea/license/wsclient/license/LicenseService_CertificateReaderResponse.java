/*
 * Holds the string result of a certificate lookup and converts it between a DOM element, an
 * ns4:CertificateReaderResponse element and an Android Parcel. Each direction reads or writes the
 * single CertificateReaderResult value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_CertificateReaderResponse extends WSObject implements Parcelable {

    public String getCertificateReaderResult() {
        return _CertificateReaderResult;
    }

    public void setCertificateReaderResult(String value) {
        _CertificateReaderResult = value;
    }

    private String _CertificateReaderResult;

    /**
     * Gives null when WSHelper.isNull reports the root as null. Otherwise it gives a new instance
     * whose result comes from load.
     */
    public static LicenseService_CertificateReaderResponse loadFrom(Element root) throws Exception {
        LicenseService_CertificateReaderResponse result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_CertificateReaderResponse();
            result.load(root);
        }
        return result;
    }

    /**
     * The result is the text of the child named CertificateReaderResult.
     */
    protected void load(Element root) throws Exception {
        this.setCertificateReaderResult(
            WSHelper.getString(root, "CertificateReaderResult", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:CertificateReaderResponse");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // The child is written even when the result is null, in which case String.valueOf produces
        // the text "null".
        ws.addChild(
            e, "ns4:CertificateReaderResult", String.valueOf(this._CertificateReaderResult), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The one value written here is the one value readFromParcel reads back.
        out.writeValue(this._CertificateReaderResult);
    }

    /**
     * Android uses this static creator to turn a parcel back into a response object.
     */
    public static final Parcelable.Creator<LicenseService_CertificateReaderResponse> CREATOR = new Parcelable.Creator<LicenseService_CertificateReaderResponse>() {
        @Override
        public LicenseService_CertificateReaderResponse createFromParcel(Parcel in) {
            LicenseService_CertificateReaderResponse tmp = new LicenseService_CertificateReaderResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_CertificateReaderResponse[] newArray(int size) {
            return new LicenseService_CertificateReaderResponse[size];
        }
    };

    /**
     * The value is a String, so the default class loader is enough.
     */
    void readFromParcel(Parcel in) {
        this._CertificateReaderResult = (String)in.readValue(null);
    }

}
