/*
 * Holds the four inputs of an application-data write call (auth code, license code, an integer
 * data context and a data value) and moves them between three forms. loadFrom and load fill an
 * instance from a DOM element. toXMLElement and fillXML build an ns4:ApplicationDataWriter element
 * from it. writeToParcel and CREATOR carry it across an Android Parcel, which only works if
 * writeToParcel and readFromParcel handle the fields in the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_ApplicationDataWriter extends WSObject implements Parcelable {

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

    public Integer getDataContext() {
        return _DataContext;
    }

    public void setDataContext(Integer value) {
        _DataContext = value;
    }

    /**
     * Boxed rather than int, so an unset context stays null, and the Parcel round trip keeps that
     * null.
     */
    private Integer _DataContext;

    public String getDataValue() {
        return _DataValue;
    }

    public void setDataValue(String value) {
        _DataValue = value;
    }

    private String _DataValue;

    /**
     * Returns null instead of an empty object when WSHelper.isNull reports the root as null.
     * Otherwise it fills a fresh instance through load, and any exception from load reaches the
     * caller unchanged.
     */
    public static LicenseService_ApplicationDataWriter loadFrom(Element root) throws Exception {
        LicenseService_ApplicationDataWriter result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_ApplicationDataWriter();
            result.load(root);
        }
        return result;
    }

    /**
     * Each call looks up one child by name and sets only its own field, so the order of these four
     * calls does not change the result.
     */
    protected void load(Element root) throws Exception {
        this.setAuthCode(
            WSHelper.getString(root, "AuthCode", false));
        this.setLicenseCode(
            WSHelper.getString(root, "LicenseCode", false));
        this.setDataContext(
            WSHelper.getInteger(root, "DataContext", false));
        this.setDataValue(
            WSHelper.getString(root, "DataValue", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:ApplicationDataWriter");
        this.fillXML(ws, e);
        return e;
    }

    /**
     * Appends the four children in a fixed order. String.valueOf gives a DataContext of 7 as "7",
     * and gives a null field as the text "null".
     */
    @Override
    public void fillXML(WSHelper ws, Element e) {
        ws.addChild(
            e, "ns4:AuthCode", String.valueOf(this._AuthCode), 
                false);
        ws.addChild(
            e, "ns4:LicenseCode", String.valueOf(this._LicenseCode), 
                false);
        ws.addChild(
            e, "ns4:DataContext", String.valueOf(this._DataContext), 
                false);
        ws.addChild(
            e, "ns4:DataValue", String.valueOf(this._DataValue), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order AuthCode, LicenseCode, DataContext, DataValue must match readFromParcel
        // exactly. writeValue tags each value with its type, so null fields come back as null.
        out.writeValue(this._AuthCode);
        out.writeValue(this._LicenseCode);
        out.writeValue(this._DataContext);
        out.writeValue(this._DataValue);
    }

    /**
     * Android finds this static field by its name to rebuild instances. createFromParcel starts
     * from an empty object and leaves the filling to readFromParcel.
     */
    public static final Parcelable.Creator<LicenseService_ApplicationDataWriter> CREATOR = new Parcelable.Creator<LicenseService_ApplicationDataWriter>() {
        @Override
        public LicenseService_ApplicationDataWriter createFromParcel(Parcel in) {
            LicenseService_ApplicationDataWriter tmp = new LicenseService_ApplicationDataWriter();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_ApplicationDataWriter[] newArray(int size) {
            return new LicenseService_ApplicationDataWriter[size];
        }
    };

    /**
     * Each cast relies on the write order above. A null class loader is enough here because only
     * String and Integer values are read.
     */
    void readFromParcel(Parcel in) {
        this._AuthCode = (String)in.readValue(null);
        this._LicenseCode = (String)in.readValue(null);
        this._DataContext = (Integer)in.readValue(null);
        this._DataValue = (String)in.readValue(null);
    }

}
