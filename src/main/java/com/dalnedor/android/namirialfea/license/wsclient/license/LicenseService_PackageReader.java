/*
 * Carries the two request strings AuthCode and PackageRowGC and moves them between an XML element,
 * a Java object and an Android Parcel. loadFrom builds an instance from a parsed element through
 * load. toXMLElement wraps fillXML to emit an ns4-prefixed element. writeToParcel and
 * readFromParcel copy the same fields in a fixed order so CREATOR can rebuild the object.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReader extends WSObject implements Parcelable {


    /**
     * Rebuilds an instance by constructing an empty object and letting readFromParcel fill its
     * fields from the parcel.
     */
    public static final Parcelable.Creator<LicenseService_PackageReader> CREATOR = new Parcelable.Creator<LicenseService_PackageReader>() {
        public LicenseService_PackageReader createFromParcel(Parcel in) {
            LicenseService_PackageReader tmp = new LicenseService_PackageReader();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReader[] newArray(int size) {
            return new LicenseService_PackageReader[size];
        }
    };





    private String _AuthCode;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }



    private String _PackageRowGC;

    public String getPackageRowGC() {
        return _PackageRowGC;
    }

    public void setPackageRowGC(String value) {
        _PackageRowGC = value;
    }


    /**
     * Returns null instead of an empty object when WSHelper.isNull reports the element as null, so
     * callers must check the result before using it.
     */
    public static LicenseService_PackageReader loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReader result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReader());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        this.setAuthCode(WSHelper.getString(root, "AuthCode", false));
        this.setPackageRowGC(WSHelper.getString(root, "PackageRowGC", false));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReader");
        this.fillXML(ws, e);
        return e;
    }

    public void fillXML(WSHelper ws, Element e) {
        // String.valueOf turns a null field into the text "null", so each child element is written
        // even when the field is unset.
        ws.addChild(e, "ns4:AuthCode", String.valueOf(this._AuthCode), false);
        ws.addChild(e, "ns4:PackageRowGC", String.valueOf(this._PackageRowGC), false);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel exactly, because both fields are strings and swapping
     * two writes would silently exchange their values.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._AuthCode);
        out.writeValue(this._PackageRowGC);
    }

    void readFromParcel(Parcel in) {
        this._AuthCode = ((String) in.readValue(null));
        this._PackageRowGC = ((String) in.readValue(null));
    }


}
