/*
 * Carries the three request values of a license deserialize call: an auth code, the serialized
 * text and an encrypt flag. load reads each value from the like-named child of the given element,
 * and fillXML writes all three back as ns4-prefixed children in the same order. writeToParcel and
 * readFromParcel, reached through CREATOR, use that order too. Adding a field means changing load,
 * fillXML and both parcel methods together.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseDeSerializer extends WSObject implements Parcelable {

    private String _AuthCode;
    private String _SerializedText;
    /**
     * Boxed, so it can be null after construction or parsing, but fillXML unboxes it and needs a
     * value.
     */
    private Boolean _Encrypt;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    public String getSerializedText() {
        return _SerializedText;
    }

    public void setSerializedText(String value) {
        _SerializedText = value;
    }

    public Boolean getEncrypt() {
        return _Encrypt;
    }

    public void setEncrypt(Boolean value) {
        _Encrypt = value;
    }


    /**
     * Returns null when WSHelper.isNull reports the root as null; otherwise it returns a new
     * instance filled by load.
     */
    public static LicenseService_LicenseDeSerializer loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseDeSerializer result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseDeSerializer();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        setAuthCode(WSHelper.getString(root, "AuthCode", false));

        setSerializedText(WSHelper.getString(root, "SerializedText", false));

        setEncrypt(WSHelper.getBoolean(root, "Encrypt", false));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseDeSerializer");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {

        // String.valueOf turns a null field into the four-character text "null", so these children
        // are written even when the field was never set.
        ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);
        ws.addChild(e,"ns4:SerializedText", String.valueOf(_SerializedText),false);

        // Unboxing throws NullPointerException when _Encrypt is null, so setEncrypt, load or
        // readFromParcel must have supplied a value before this call.
        ws.addChild(e,"ns4:Encrypt", _Encrypt ? "true" : "false",false);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order AuthCode, SerializedText, Encrypt must match the read order in
        // readFromParcel. Swapping one side assigns values to the wrong fields or fails on the
        // casts.
        out.writeValue( _AuthCode);
        out.writeValue( _SerializedText);
        out.writeValue( _Encrypt);

    }

    public static final Parcelable.Creator<LicenseService_LicenseDeSerializer> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseDeSerializer>() {
        public LicenseService_LicenseDeSerializer createFromParcel(Parcel in) {
            LicenseService_LicenseDeSerializer tmp = new LicenseService_LicenseDeSerializer();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseDeSerializer[] newArray(int size) {
            return new LicenseService_LicenseDeSerializer[size];
        }
    };

    void readFromParcel(Parcel in) {


        // A null class loader is enough here, because String and Boolean values are read without
        // loading any application class.
        _AuthCode = (String)in.readValue(null);

        _SerializedText = (String)in.readValue(null);

        _Encrypt = (Boolean)in.readValue(null);

    }

}
