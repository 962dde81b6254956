/*
 * Carries the four request values of a license lookup by hardware and prefixes: an auth code, a
 * brand prefix, a product prefix and a machine ID. loadFrom creates an instance and load copies
 * each value from the like-named child of the DOM element. fillXML writes the four values back as
 * ns4-prefixed children under the element made by toXMLElement. writeToParcel and readFromParcel,
 * reached through CREATOR, move the same four strings through an Android Parcel. Each path uses
 * the fixed order AuthCode, BrandPrefix, ProductPrefix, MachineID.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseReaderFromHardwarePrefix extends WSObject implements Parcelable {

    private String _AuthCode;
    private String _BrandPrefix;
    private String _ProductPrefix;
    private String _MachineID;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    public String getBrandPrefix() {
        return _BrandPrefix;
    }

    public void setBrandPrefix(String value) {
        _BrandPrefix = value;
    }

    public String getProductPrefix() {
        return _ProductPrefix;
    }

    public void setProductPrefix(String value) {
        _ProductPrefix = value;
    }

    public String getMachineID() {
        return _MachineID;
    }

    public void setMachineID(String value) {
        _MachineID = value;
    }


    /**
     * Returns null when WSHelper.isNull reports the root as null. Any exception from load
     * propagates to the caller, leaving no partly built instance returned.
     */
    public static LicenseService_LicenseReaderFromHardwarePrefix loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseReaderFromHardwarePrefix result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseReaderFromHardwarePrefix();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // Reads are independent per child, so the order here only needs to match the declared
        // fields for readability, not for correctness.
        setAuthCode(WSHelper.getString(root, "AuthCode", false));

        setBrandPrefix(WSHelper.getString(root, "BrandPrefix", false));

        setProductPrefix(WSHelper.getString(root, "ProductPrefix", false));

        setMachineID(WSHelper.getString(root, "MachineID", false));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseReaderFromHardwarePrefix");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {

        // String.valueOf maps a null field to the text "null", so all four children are emitted
        // whether or not each value was set.
        ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);
        ws.addChild(e,"ns4:BrandPrefix", String.valueOf(_BrandPrefix),false);
        ws.addChild(e,"ns4:ProductPrefix", String.valueOf(_ProductPrefix),false);
        ws.addChild(e,"ns4:MachineID", String.valueOf(_MachineID),false);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The four writes must match the four reads in readFromParcel in count and order. For
        // example, dropping _BrandPrefix here would put ProductPrefix into _BrandPrefix on the
        // read side.
        out.writeValue( _AuthCode);
        out.writeValue( _BrandPrefix);
        out.writeValue( _ProductPrefix);
        out.writeValue( _MachineID);

    }

    public static final Parcelable.Creator<LicenseService_LicenseReaderFromHardwarePrefix> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseReaderFromHardwarePrefix>() {
        public LicenseService_LicenseReaderFromHardwarePrefix createFromParcel(Parcel in) {
            LicenseService_LicenseReaderFromHardwarePrefix tmp = new LicenseService_LicenseReaderFromHardwarePrefix();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseReaderFromHardwarePrefix[] newArray(int size) {
            return new LicenseService_LicenseReaderFromHardwarePrefix[size];
        }
    };

    void readFromParcel(Parcel in) {


        // A null class loader works because every value read back is a String or null.
        _AuthCode = (String)in.readValue(null);

        _BrandPrefix = (String)in.readValue(null);

        _ProductPrefix = (String)in.readValue(null);

        _MachineID = (String)in.readValue(null);

    }

}
