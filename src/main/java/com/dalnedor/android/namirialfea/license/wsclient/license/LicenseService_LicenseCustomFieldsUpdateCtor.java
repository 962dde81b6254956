/*
 * Request body for the LicenseCustomFieldsUpdateCtor call, carrying a single AuthCode string. A
 * caller sets AuthCode, then toXMLElement creates an ns4:LicenseCustomFieldsUpdateCtor element and
 * fillXML adds ns4:AuthCode to it. loadFrom reads AuthCode back from a parsed element. The parcel
 * methods write and read that one value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCustomFieldsUpdateCtor extends WSObject implements Parcelable{
	
private String _AuthCode;
/**
 * Gets AuthCode
 * @return AuthCode
 */
public String getAuthCode(){
	return this._AuthCode;
	}
/**
 * Sets AuthCode
 * @param value AuthCode
 */
public void setAuthCode(String value){
	this._AuthCode = value;
	}

	/**
	 * Load LicenseCustomFieldsUpdateCtor from result
	 */
	public static LicenseService_LicenseCustomFieldsUpdateCtor loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null rather than an instance with
		// AuthCode unset.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCustomFieldsUpdateCtor _ret = new LicenseService_LicenseCustomFieldsUpdateCtor ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCustomFieldsUpdateCtor from result
	 */
	protected void load(Element root) throws Exception{

		// The field is filled from the child element named AuthCode through WSHelper.getString.
		this.setAuthCode(

WSHelper.getString(root,"AuthCode",false));

	}

	/**
	 * Create LicenseCustomFieldsUpdateCtor
	 */
	public LicenseService_LicenseCustomFieldsUpdateCtor(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCustomFieldsUpdateCtor");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCustomFieldsUpdateCtor xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// This is the only child written, so the request element holds just the AuthCode text.
ws.addChild(e,"ns4:AuthCode",String.valueOf(this._AuthCode),false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel holds just this one tagged value, and readFromParcel must read exactly one
		// value back.
		out.writeValue(_AuthCode);
	}
	
	void readFromParcel(Parcel in){
		// readValue returns the string that was written, or null if AuthCode was null when the
		// object was parceled.
		_AuthCode = (String)in.readValue(null);
	}
	
	/**
	 * Android looks up this static field by name. createFromParcel builds an empty instance and
	 * then reads its AuthCode from the parcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseCustomFieldsUpdateCtor> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCustomFieldsUpdateCtor>() {
		public LicenseService_LicenseCustomFieldsUpdateCtor createFromParcel(Parcel in) {
			LicenseService_LicenseCustomFieldsUpdateCtor ret = new LicenseService_LicenseCustomFieldsUpdateCtor();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCustomFieldsUpdateCtor[] newArray(int size) {
		return new LicenseService_LicenseCustomFieldsUpdateCtor[size];
		}
	};



}
