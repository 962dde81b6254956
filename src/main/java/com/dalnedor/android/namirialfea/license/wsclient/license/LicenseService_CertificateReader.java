/*
 * Carries the auth code and license code sent with a certificate lookup. loadFrom and load read
 * both from a DOM element, toXMLElement and fillXML write them under ns4:CertificateReader, and
 * writeToParcel and CREATOR move them through an Android Parcel in a fixed field order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_CertificateReader extends WSObject implements Parcelable {

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    private String _AuthCode;

    public String getLicenseCode() {
        return _LicenseCode;
    }

    public void setLicenseCode(String value) {
        _LicenseCode = value;
    }

    private String _LicenseCode;

    /**
     * When WSHelper.isNull reports the root as null, this returns null. Otherwise it returns a new
     * instance filled by load, and exceptions from load are passed to the caller.
     */
    public static LicenseService_CertificateReader loadFrom(Element root) throws Exception {
        LicenseService_CertificateReader result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_CertificateReader();
            result.load(root);
        }
        return result;
    }

    /**
     * Each field is read from the child with the same name. A missing child affects only its own
     * field.
     */
    protected void load(Element root) throws Exception {
        this.setAuthCode(
            WSHelper.getString(root, "AuthCode", false));
        this.setLicenseCode(
            WSHelper.getString(root, "LicenseCode", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:CertificateReader");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // AuthCode comes before LicenseCode in the output. String.valueOf writes either field as
        // the text "null" when it is unset.
        ws.addChild(
            e, "ns4:AuthCode", String.valueOf(this._AuthCode), 
                false);
        ws.addChild(
            e, "ns4:LicenseCode", String.valueOf(this._LicenseCode), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The two strings are written in the order readFromParcel expects. Swapping one call
        // without the other would exchange the codes after a round trip.
        out.writeValue(this._AuthCode);
        out.writeValue(this._LicenseCode);
    }

    /**
     * Framework entry point for unparcelling: it builds an empty instance and reads both fields
     * into it.
     */
    public static final Parcelable.Creator<LicenseService_CertificateReader> CREATOR = new Parcelable.Creator<LicenseService_CertificateReader>() {
        @Override
        public LicenseService_CertificateReader createFromParcel(Parcel in) {
            LicenseService_CertificateReader tmp = new LicenseService_CertificateReader();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_CertificateReader[] newArray(int size) {
            return new LicenseService_CertificateReader[size];
        }
    };

    /**
     * Reads AuthCode first and LicenseCode second, mirroring writeToParcel. A null class loader
     * suffices for Strings.
     */
    void readFromParcel(Parcel in) {
        this._AuthCode = (String)in.readValue(null);
        this._LicenseCode = (String)in.readValue(null);
    }

}
