/*
 * Carries the three request values of a license lookup by hardware: an auth code, a package row
 * value and a machine ID. loadFrom and load fill these fields from like-named children of a DOM
 * element. toXMLElement and fillXML write them out again as ns4-prefixed children. The parcel
 * pair, reached through CREATOR, stores and restores the same three strings. Every path keeps the
 * order AuthCode, PackageRowGC, MachineID, so that order is the thing to preserve when editing.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseReaderFromHardware extends WSObject implements Parcelable {

    private String _AuthCode;
    private String _PackageRowGC;
    private String _MachineID;

    public String getAuthCode() {
        return _AuthCode;
    }

    public void setAuthCode(String value) {
        _AuthCode = value;
    }

    public String getPackageRowGC() {
        return _PackageRowGC;
    }

    public void setPackageRowGC(String value) {
        _PackageRowGC = value;
    }

    public String getMachineID() {
        return _MachineID;
    }

    public void setMachineID(String value) {
        _MachineID = value;
    }


    /**
     * Returns null when WSHelper.isNull reports the root as null, so a missing request element
     * does not produce an instance.
     */
    public static LicenseService_LicenseReaderFromHardware loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseReaderFromHardware result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseReaderFromHardware();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // Fields are read one child at a time by unprefixed name; each setter simply stores what
        // WSHelper.getString returns.
        setAuthCode(WSHelper.getString(root, "AuthCode", false));

        setPackageRowGC(WSHelper.getString(root, "PackageRowGC", false));

        setMachineID(WSHelper.getString(root, "MachineID", false));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseReaderFromHardware");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {

        // All three children are always added. A null field is sent as the text "null", because
        // that is what String.valueOf(Object) returns for null.
        ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);
        ws.addChild(e,"ns4:PackageRowGC", String.valueOf(_PackageRowGC),false);
        ws.addChild(e,"ns4:MachineID", String.valueOf(_MachineID),false);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order must equal the read order in readFromParcel. Inserting a field on one
        // side only shifts every later value into the wrong field.
        out.writeValue( _AuthCode);
        out.writeValue( _PackageRowGC);
        out.writeValue( _MachineID);

    }

    public static final Parcelable.Creator<LicenseService_LicenseReaderFromHardware> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseReaderFromHardware>() {
        public LicenseService_LicenseReaderFromHardware createFromParcel(Parcel in) {
            LicenseService_LicenseReaderFromHardware tmp = new LicenseService_LicenseReaderFromHardware();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseReaderFromHardware[] newArray(int size) {
            return new LicenseService_LicenseReaderFromHardware[size];
        }
    };

    void readFromParcel(Parcel in) {


        // A null loader suffices for String values; each cast expects the next parcel value to be
        // a String or null.
        _AuthCode = (String)in.readValue(null);

        _PackageRowGC = (String)in.readValue(null);

        _MachineID = (String)in.readValue(null);

    }

}
