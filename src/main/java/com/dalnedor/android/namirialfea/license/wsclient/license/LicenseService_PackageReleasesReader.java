/*
 * Carries five request values and converts them to and from XML and Android Parcels: two strings,
 * AuthCode and LicenseCode, and three Integer version parts, LastVerMajor, LastVerMinor and
 * LastVerBuild. load reads each field from the child with the same unprefixed name, using
 * WSHelper.getString for text and WSHelper.getInteger for the version numbers. fillXML writes them
 * back as ns4-prefixed children in the same order. The Parcel methods write and read all five in
 * one fixed sequence that CREATOR relies on.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReleasesReader extends WSObject implements Parcelable {


    public static final Parcelable.Creator<LicenseService_PackageReleasesReader> CREATOR = new Parcelable.Creator<LicenseService_PackageReleasesReader>() {
        public LicenseService_PackageReleasesReader createFromParcel(Parcel in) {
            LicenseService_PackageReleasesReader tmp = new LicenseService_PackageReleasesReader();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReleasesReader[] newArray(int size) {
            return new LicenseService_PackageReleasesReader[size];
        }
    };





    private String _AuthCode;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }



    private String _LicenseCode;

    public String getLicenseCode() {
        return _LicenseCode;
    }

    public void setLicenseCode(String value) {
        _LicenseCode = value;
    }



    /**
     * Boxed Integer rather than int, so each version part can stay null when it is unset.
     */
    private Integer _LastVerMajor;

    public Integer getLastVerMajor() {
        return _LastVerMajor;
    }

    public void setLastVerMajor(Integer value) {
        _LastVerMajor = value;
    }



    private Integer _LastVerMinor;

    public Integer getLastVerMinor() {
        return _LastVerMinor;
    }

    public void setLastVerMinor(Integer value) {
        _LastVerMinor = value;
    }



    private Integer _LastVerBuild;

    public Integer getLastVerBuild() {
        return _LastVerBuild;
    }

    public void setLastVerBuild(Integer value) {
        _LastVerBuild = value;
    }


    public static LicenseService_PackageReleasesReader loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReleasesReader result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReleasesReader());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        this.setAuthCode(WSHelper.getString(root, "AuthCode", false));
        this.setLicenseCode(WSHelper.getString(root, "LicenseCode", false));
        // The three version parts are read as separate Integer values, so a version such as
        // 2.5.118 arrives as 2, 5 and 118.
        this.setLastVerMajor(WSHelper.getInteger(root, "LastVerMajor", false));
        this.setLastVerMinor(WSHelper.getInteger(root, "LastVerMinor", false));
        this.setLastVerBuild(WSHelper.getInteger(root, "LastVerBuild", false));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReleasesReader");
        this.fillXML(ws, e);
        return e;
    }

    public void fillXML(WSHelper ws, Element e) {
        ws.addChild(e, "ns4:AuthCode", String.valueOf(this._AuthCode), false);
        ws.addChild(e, "ns4:LicenseCode", String.valueOf(this._LicenseCode), false);
        // Integers are written in decimal through String.valueOf, so a major version of 3 becomes
        // the text "3" and a null part becomes "null".
        ws.addChild(e, "ns4:LastVerMajor", String.valueOf(this._LastVerMajor), false);
        ws.addChild(e, "ns4:LastVerMinor", String.valueOf(this._LastVerMinor), false);
        ws.addChild(e, "ns4:LastVerBuild", String.valueOf(this._LastVerBuild), false);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._AuthCode);
        out.writeValue(this._LicenseCode);
        out.writeValue(this._LastVerMajor);
        out.writeValue(this._LastVerMinor);
        out.writeValue(this._LastVerBuild);
    }

    /**
     * Each cast must match the type written at the same position in writeToParcel. A String and an
     * Integer that trade places raise ClassCastException, while two fields of the same type that
     * trade places silently swap values.
     */
    void readFromParcel(Parcel in) {
        this._AuthCode = ((String) in.readValue(null));
        this._LicenseCode = ((String) in.readValue(null));
        this._LastVerMajor = ((Integer) in.readValue(null));
        this._LastVerMinor = ((Integer) in.readValue(null));
        this._LastVerBuild = ((Integer) in.readValue(null));
    }


}
