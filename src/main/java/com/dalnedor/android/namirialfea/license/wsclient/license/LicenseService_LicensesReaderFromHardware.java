/*
 * Represents a request that carries an authorization code and a machine ID. It converts from a DOM
 * element, to an ns4-prefixed XML element and through an Android Parcel. Parsing goes loadFrom
 * then load, and output goes toXMLElement then fillXML. The Parcel writer and reader share a fixed
 * two-field order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicensesReaderFromHardware extends WSObject implements Parcelable {

    private String _AuthCode;

    public String getAuthCode(){
      return this._AuthCode;
    }
    
    public void setAuthCode(String value){
      this._AuthCode = value;
    }

    private String _MachineID;

    public String getMachineID(){
      return this._MachineID;
    }
    
    public void setMachineID(String value){
      this._MachineID = value;
    }


	public static LicenseService_LicensesReaderFromHardware loadFrom(Element root) throws Exception {
		LicenseService_LicensesReaderFromHardware result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicensesReaderFromHardware();
		result.load(root);
        return result;
	}

	/**
	 * AuthCode is read before MachineID, each from the child with the same unprefixed name. The
	 * two lookups do not depend on each other.
	 */
	protected void load(Element root) throws Exception {
		setAuthCode(
			/* simple string */
			WSHelper.getString(root, "AuthCode", false)
			);
		setMachineID(
			/* simple string */
			WSHelper.getString(root, "MachineID", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicensesReaderFromHardware");
		fillXML(ws,e);
		return e;
	}

	/**
	 * addChild is called for both fields whether or not they are set, and an unset field supplies
	 * the text "null".
	 */
	@Override
	public void fillXML(WSHelper ws,Element e) {

		ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);

		ws.addChild(e,"ns4:MachineID", String.valueOf(_MachineID),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// Auth code goes first and machine ID second. readFromParcel depends on that position, not
    	// on any name.
    	out.writeValue(_AuthCode);
    	out.writeValue(_MachineID);
    }

	public static final Parcelable.Creator<LicenseService_LicensesReaderFromHardware> CREATOR = new Parcelable.Creator<LicenseService_LicensesReaderFromHardware>(){

		@Override
		public LicenseService_LicensesReaderFromHardware createFromParcel(Parcel source) {
			LicenseService_LicensesReaderFromHardware rs = new LicenseService_LicensesReaderFromHardware();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicensesReaderFromHardware[] newArray(int size) {
		return new LicenseService_LicensesReaderFromHardware[size];
	}

	};

    /**
     * Both casts expect a String or null, and each readValue consumes the next value that
     * writeToParcel wrote.
     */
    void readFromParcel(Parcel in) {
        _AuthCode = (String)in.readValue(null);
        _MachineID = (String)in.readValue(null);
    }

}
