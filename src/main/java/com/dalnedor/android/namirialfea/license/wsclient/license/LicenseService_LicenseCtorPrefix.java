/*
 * Request body for the LicenseCtorPrefix call, carrying three strings: AuthCode, BrandPrefix and
 * ProductPrefix. The caller sets the fields. toXMLElement then creates an ns4:LicenseCtorPrefix
 * element, and fillXML appends one prefixed child per field. loadFrom reads the same children back
 * by their unprefixed names. The parcel methods copy the three fields in one fixed order that both
 * sides must share.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCtorPrefix extends WSObject implements Parcelable{
	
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
private String _BrandPrefix;
/**
 * Gets BrandPrefix
 * @return BrandPrefix
 */
public String getBrandPrefix(){
	return this._BrandPrefix;
	}
/**
 * Sets BrandPrefix
 * @param value BrandPrefix
 */
public void setBrandPrefix(String value){
	this._BrandPrefix = value;
	}
private String _ProductPrefix;
/**
 * Gets ProductPrefix
 * @return ProductPrefix
 */
public String getProductPrefix(){
	return this._ProductPrefix;
	}
/**
 * Sets ProductPrefix
 * @param value ProductPrefix
 */
public void setProductPrefix(String value){
	this._ProductPrefix = value;
	}

	/**
	 * Load LicenseCtorPrefix from result
	 */
	public static LicenseService_LicenseCtorPrefix loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null rather than an instance with all
		// three fields unset.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCtorPrefix _ret = new LicenseService_LicenseCtorPrefix ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCtorPrefix from result
	 */
	protected void load(Element root) throws Exception{

		// The three fields are filled from the children with matching unprefixed names through
		// WSHelper.getString.
		this.setAuthCode(

WSHelper.getString(root,"AuthCode",false));

		this.setBrandPrefix(

WSHelper.getString(root,"BrandPrefix",false));

		this.setProductPrefix(

WSHelper.getString(root,"ProductPrefix",false));

	}

	/**
	 * Create LicenseCtorPrefix
	 */
	public LicenseService_LicenseCtorPrefix(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCtorPrefix");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCtorPrefix xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// The order of these calls sets the order of the children inside the element: AuthCode,
// BrandPrefix, ProductPrefix.
ws.addChild(e,"ns4:AuthCode",String.valueOf(this._AuthCode),false);
ws.addChild(e,"ns4:BrandPrefix",String.valueOf(this._BrandPrefix),false);
ws.addChild(e,"ns4:ProductPrefix",String.valueOf(this._ProductPrefix),false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order AuthCode, BrandPrefix, ProductPrefix must match readFromParcel.
		// writeValue tags each entry, so null fields come back as null.
		out.writeValue(_AuthCode);
		out.writeValue(_BrandPrefix);
		out.writeValue(_ProductPrefix);
	}
	
	void readFromParcel(Parcel in){
		// Values are read in the write order. Because all three are strings, the casts would not
		// catch a swap: reading ProductPrefix second would place the brand prefix in it.
		_AuthCode = (String)in.readValue(null);
		_BrandPrefix = (String)in.readValue(null);
		_ProductPrefix = (String)in.readValue(null);
	}
	
	/**
	 * Android finds this static field by name when rebuilding instances. createFromParcel fills a
	 * freshly constructed object from the parcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseCtorPrefix> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCtorPrefix>() {
		public LicenseService_LicenseCtorPrefix createFromParcel(Parcel in) {
			LicenseService_LicenseCtorPrefix ret = new LicenseService_LicenseCtorPrefix();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCtorPrefix[] newArray(int size) {
		return new LicenseService_LicenseCtorPrefix[size];
		}
	};



}
