/*
 * Models a request made of three strings (authorization code, license code and machine ID) and
 * moves it between a parsed DOM element, an outgoing ns4-prefixed XML element and an Android
 * Parcel. loadFrom builds an instance and fills it through load. toXMLElement creates the wrapper
 * element and lets fillXML append the children. writeToParcel and readFromParcel must handle the
 * three fields in the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateMachineID extends WSObject implements Parcelable {

    private String _AuthCode;

    public String getAuthCode(){
      return this._AuthCode;
    }
    
    public void setAuthCode(String value){
      this._AuthCode = value;
    }

    private String _LicenseCode;

    public String getLicenseCode(){
      return this._LicenseCode;
    }
    
    public void setLicenseCode(String value){
      this._LicenseCode = value;
    }

    private String _MachineID;

    public String getMachineID(){
      return this._MachineID;
    }
    
    public void setMachineID(String value){
      this._MachineID = value;
    }


	/**
	 * Returns null instead of an empty instance when WSHelper.isNull reports the root as null, so
	 * callers must check the result before using it.
	 */
	public static LicenseService_LicenseWriterUpdateMachineID loadFrom(Element root) throws Exception {
		LicenseService_LicenseWriterUpdateMachineID result = null;
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicenseWriterUpdateMachineID();
		result.load(root);
        return result;
	}

	/**
	 * Reads each child by its unprefixed name, while fillXML writes names with the ns4 prefix, so
	 * renaming on one side does not change the other.
	 */
	protected void load(Element root) throws Exception {
		setAuthCode(
			/* simple string */
			WSHelper.getString(root, "AuthCode", false)
			);
		setLicenseCode(
			/* simple string */
			WSHelper.getString(root, "LicenseCode", false)
			);
		setMachineID(
			/* simple string */
			WSHelper.getString(root, "MachineID", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateMachineID");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		// String.valueOf turns an unset field into the four-letter text "null", and addChild is
		// called with that text instead of the child being skipped.
		ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);

		ws.addChild(e,"ns4:LicenseCode", String.valueOf(_LicenseCode),false);

		ws.addChild(e,"ns4:MachineID", String.valueOf(_MachineID),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// The write order here (auth code, license code, machine ID) is the order readFromParcel
    	// reads back. Reordering one side without the other silently swaps the values.
    	out.writeValue(_AuthCode);
    	out.writeValue(_LicenseCode);
    	out.writeValue(_MachineID);
    }

	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateMachineID> CREATOR = new Parcelable.Creator<LicenseService_LicenseWriterUpdateMachineID>(){

		@Override
		public LicenseService_LicenseWriterUpdateMachineID createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateMachineID rs = new LicenseService_LicenseWriterUpdateMachineID();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicenseWriterUpdateMachineID[] newArray(int size) {
		return new LicenseService_LicenseWriterUpdateMachineID[size];
	}

	};

    void readFromParcel(Parcel in) {
        _AuthCode = (String)in.readValue(null);
        _LicenseCode = (String)in.readValue(null);
        _MachineID = (String)in.readValue(null);
    }

}
