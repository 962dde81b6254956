/*
 * Request body for the LicenseCtor call, carrying two strings: AuthCode and PackageRowGC.
 * toXMLElement builds an ns4:LicenseCtor element whose children fillXML appends in that order.
 * loadFrom reads the same two children into a new instance. The parcel methods write and read the
 * two fields in the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCtor extends WSObject implements Parcelable{
	
/**
 * This is written first in every form the object takes: the XML children, the parcel, and the load
 * step.
 */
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
private String _PackageRowGC;
/**
 * Gets PackageRowGC
 * @return PackageRowGC
 */
public String getPackageRowGC(){
	return this._PackageRowGC;
	}
/**
 * Sets PackageRowGC
 * @param value PackageRowGC
 */
public void setPackageRowGC(String value){
	this._PackageRowGC = value;
	}

	/**
	 * Load LicenseCtor from result
	 */
	public static LicenseService_LicenseCtor loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null rather than an instance with both
		// fields unset.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCtor _ret = new LicenseService_LicenseCtor ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCtor from result
	 */
	protected void load(Element root) throws Exception{

		// Each field is filled from the child element of the same unprefixed name through
		// WSHelper.getString.
		this.setAuthCode(

WSHelper.getString(root,"AuthCode",false));

		this.setPackageRowGC(

WSHelper.getString(root,"PackageRowGC",false));

	}

	/**
	 * Create LicenseCtor
	 */
	public LicenseService_LicenseCtor(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCtor");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCtor xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// The order of these calls sets the order of the children inside the element: AuthCode, then
// PackageRowGC.
ws.addChild(e,"ns4:AuthCode",String.valueOf(this._AuthCode),false);
ws.addChild(e,"ns4:PackageRowGC",String.valueOf(this._PackageRowGC),false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// AuthCode is written before PackageRowGC, and readFromParcel must read them in that
		// order. Both are strings, so reading them the other way round would swap the values
		// without any error.
		out.writeValue(_AuthCode);
		out.writeValue(_PackageRowGC);
	}
	
	/**
	 * Each readValue returns the tagged string that was written, or null if that field was null.
	 */
	void readFromParcel(Parcel in){
		_AuthCode = (String)in.readValue(null);
		_PackageRowGC = (String)in.readValue(null);
	}
	
	public static final Parcelable.Creator<LicenseService_LicenseCtor> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCtor>() {
		public LicenseService_LicenseCtor createFromParcel(Parcel in) {
			LicenseService_LicenseCtor ret = new LicenseService_LicenseCtor();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCtor[] newArray(int size) {
		return new LicenseService_LicenseCtor[size];
		}
	};



}
