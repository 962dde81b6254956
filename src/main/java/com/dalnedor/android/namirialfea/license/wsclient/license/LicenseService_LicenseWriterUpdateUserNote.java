/*
 * Carries the three strings of a user-note update request (authorization code, license code and
 * note text) between DOM, XML and Android Parcel forms. A static factory creates an instance and
 * fills it via load. toXMLElement creates the ns4-prefixed wrapper and lets fillXML append one
 * child per field. The Parcel writer and reader must agree on the field order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateUserNote extends WSObject implements Parcelable {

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

    private String _UserNote;

    public String getUserNote(){
      return this._UserNote;
    }
    
    public void setUserNote(String value){
      this._UserNote = value;
    }


	public static LicenseService_LicenseWriterUpdateUserNote loadFrom(Element root) throws Exception {
		LicenseService_LicenseWriterUpdateUserNote result = null;
		// A null root short-circuits to a null result, and no object is constructed.
		if(WSHelper.isNull(root))
			return null;

		result = new LicenseService_LicenseWriterUpdateUserNote();
		result.load(root);
        return result;
	}

	/**
	 * Fields are set in the order AuthCode, LicenseCode, UserNote. Each lookup uses the element
	 * name without the ns4 prefix that fillXML adds on output.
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
		setUserNote(
			/* simple string */
			WSHelper.getString(root, "UserNote", false)
			);

	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateUserNote");
		fillXML(ws,e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws,Element e) {

		ws.addChild(e,"ns4:AuthCode", String.valueOf(_AuthCode),false);

		ws.addChild(e,"ns4:LicenseCode", String.valueOf(_LicenseCode),false);

		// A note that was never set is still passed to addChild, as the text "null", because
		// String.valueOf is applied to a null reference.
		ws.addChild(e,"ns4:UserNote", String.valueOf(_UserNote),false);

	}

	@Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeValue(_AuthCode);
    	out.writeValue(_LicenseCode);
    	out.writeValue(_UserNote);
    }

	/**
	 * Android finds this static field by the name CREATOR when unparceling. createFromParcel
	 * builds an empty object and lets readFromParcel fill it.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateUserNote> CREATOR = new Parcelable.Creator<LicenseService_LicenseWriterUpdateUserNote>(){

		@Override
		public LicenseService_LicenseWriterUpdateUserNote createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateUserNote rs = new LicenseService_LicenseWriterUpdateUserNote();
			rs.readFromParcel(source);
			return rs;
		}

	@Override
	public LicenseService_LicenseWriterUpdateUserNote[] newArray(int size) {
		return new LicenseService_LicenseWriterUpdateUserNote[size];
	}

	};

    /**
     * Must read in the same sequence writeToParcel wrote: auth code, then license code, then note.
     */
    void readFromParcel(Parcel in) {
        _AuthCode = (String)in.readValue(null);
        _LicenseCode = (String)in.readValue(null);
        _UserNote = (String)in.readValue(null);
    }

}
