/*
 * Holds the three strings AuthCode, BrandPrefix and ProductPrefix and converts them to and from
 * XML and Android Parcels. Reading goes through loadFrom, which screens out a null element, and
 * then load, which fills each field from the child with the same unprefixed name. Writing goes
 * through toXMLElement, which creates the ns4:PackageReaderPrefix element and hands it to fillXML.
 * The Parcel pair keeps one shared field order so CREATOR can restore an equal object.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReaderPrefix extends WSObject implements Parcelable {


    public static final Parcelable.Creator<LicenseService_PackageReaderPrefix> CREATOR = new Parcelable.Creator<LicenseService_PackageReaderPrefix>() {
        public LicenseService_PackageReaderPrefix createFromParcel(Parcel in) {
            LicenseService_PackageReaderPrefix tmp = new LicenseService_PackageReaderPrefix();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReaderPrefix[] newArray(int size) {
            return new LicenseService_PackageReaderPrefix[size];
        }
    };




    private String _AuthCode;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }



    private String _BrandPrefix;

    public String getBrandPrefix() {
        return _BrandPrefix;
    }

    public void setBrandPrefix(String value) {
        _BrandPrefix = value;
    }



    private String _ProductPrefix;

    public String getProductPrefix() {
        return _ProductPrefix;
    }

    public void setProductPrefix(String value) {
        _ProductPrefix = value;
    }


    /**
     * An element that WSHelper.isNull reports as null yields null rather than an instance, so an
     * absent body reaches the caller as a null reference.
     */
    public static LicenseService_PackageReaderPrefix loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReaderPrefix result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReaderPrefix());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        this.setAuthCode(WSHelper.getString(root, "AuthCode", false));
        this.setBrandPrefix(WSHelper.getString(root, "BrandPrefix", false));
        this.setProductPrefix(WSHelper.getString(root, "ProductPrefix", false));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReaderPrefix");
        this.fillXML(ws, e);
        return e;
    }

    public void fillXML(WSHelper ws, Element e) {
        // Children are appended in declaration order, and a null field is sent as the text "null"
        // because String.valueOf turns null into that word.
        ws.addChild(e, "ns4:AuthCode", String.valueOf(this._AuthCode), false);
        ws.addChild(e, "ns4:BrandPrefix", String.valueOf(this._BrandPrefix), false);
        ws.addChild(e, "ns4:ProductPrefix", String.valueOf(this._ProductPrefix), false);
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._AuthCode);
        out.writeValue(this._BrandPrefix);
        out.writeValue(this._ProductPrefix);
    }

    /**
     * Reads back AuthCode, BrandPrefix and ProductPrefix in the same order that writeToParcel
     * wrote them; a null class loader is passed because only strings are stored.
     */
    void readFromParcel(Parcel in) {
        this._AuthCode = ((String) in.readValue(null));
        this._BrandPrefix = ((String) in.readValue(null));
        this._ProductPrefix = ((String) in.readValue(null));
    }


}
