/*
 * Carries the one auth code sent with a brands lookup. It converts between a DOM element
 * (loadFrom, load), an ns4:BrandsReader element (toXMLElement, fillXML) and an Android Parcel
 * (writeToParcel, CREATOR).
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_BrandsReader extends WSObject implements Parcelable {

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    private String _AuthCode;

    /**
     * Returns null when WSHelper.isNull reports the root as null. Otherwise it returns a new
     * instance filled by load.
     */
    public static LicenseService_BrandsReader loadFrom(Element root) throws Exception {
        LicenseService_BrandsReader result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_BrandsReader();
            result.load(root);
        }
        return result;
    }

    /**
     * Takes the auth code from the child element named AuthCode.
     */
    protected void load(Element root) throws Exception {
        this.setAuthCode(
            WSHelper.getString(root, "AuthCode", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:BrandsReader");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // The child is always added. String.valueOf writes a null auth code as the text "null".
        ws.addChild(
            e, "ns4:AuthCode", String.valueOf(this._AuthCode), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay in step with readFromParcel: one value out here, one value read back there.
        out.writeValue(this._AuthCode);
    }

    /**
     * Rebuilds an instance by creating an empty one and then reading its single field from the
     * parcel.
     */
    public static final Parcelable.Creator<LicenseService_BrandsReader> CREATOR = new Parcelable.Creator<LicenseService_BrandsReader>() {
        @Override
        public LicenseService_BrandsReader createFromParcel(Parcel in) {
            LicenseService_BrandsReader tmp = new LicenseService_BrandsReader();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_BrandsReader[] newArray(int size) {
            return new LicenseService_BrandsReader[size];
        }
    };

    /**
     * The value is a String, so no class loader is needed.
     */
    void readFromParcel(Parcel in) {
        this._AuthCode = (String)in.readValue(null);
    }

}
