/*
 * Carries the two request values of a license read call, an auth code and a license code. It
 * converts them between a parsed DOM element, ns4-prefixed XML children and an Android Parcel.
 * load, fillXML and the parcel pair all handle the fields in the same order, AuthCode then
 * LicenseCode.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseReader extends WSObject implements Parcelable {

    private String _AuthCode;
    private String _LicenseCode;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    public String getLicenseCode() {
        return _LicenseCode;
    }

    public void setLicenseCode(String value) {
        _LicenseCode = value;
    }


    /**
     * Returns null when WSHelper.isNull reports the root as null; otherwise it creates an instance
     * and fills it through load.
     */
    public static LicenseService_LicenseReader loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseReader result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseReader();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // Each field comes from a child with its own unprefixed name; the third argument is passed
        // through to WSHelper unchanged.
        setAuthCode(WSHelper.getString(root, "AuthCode", false));

        setLicenseCode(WSHelper.getString(root, "LicenseCode", false));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseReader");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {

        // String.valueOf writes a null field as the text "null", so both children always appear in
        // the output.
        ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);
        ws.addChild(e,"ns4:LicenseCode", String.valueOf(_LicenseCode),false);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The order here must match readFromParcel: AuthCode first, then LicenseCode.
        out.writeValue( _AuthCode);
        out.writeValue( _LicenseCode);

    }

    public static final Parcelable.Creator<LicenseService_LicenseReader> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseReader>() {
        public LicenseService_LicenseReader createFromParcel(Parcel in) {
            LicenseService_LicenseReader tmp = new LicenseService_LicenseReader();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseReader[] newArray(int size) {
            return new LicenseService_LicenseReader[size];
        }
    };

    void readFromParcel(Parcel in) {


        // The class loader can be null because only String values are read back.
        _AuthCode = (String)in.readValue(null);

        _LicenseCode = (String)in.readValue(null);

    }

}
