/*
 * Request body for the LicenseCheckPromoCode call, carrying four strings: AuthCode, PromoCode,
 * BrandPrefix and ProductPrefix. A caller sets the fields. toXMLElement then creates an
 * ns4:LicenseCheckPromoCode element, and fillXML appends one ns4-prefixed child per field.
 * loadFrom reads the same four children back by their unprefixed names into a new instance. The
 * parcel methods copy the four fields in one fixed order, which both sides must keep.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCheckPromoCode extends WSObject implements Parcelable{
	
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
private String _PromoCode;
/**
 * Gets PromoCode
 * @return PromoCode
 */
public String getPromoCode(){
	return this._PromoCode;
	}
/**
 * Sets PromoCode
 * @param value PromoCode
 */
public void setPromoCode(String value){
	this._PromoCode = value;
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
	 * Load LicenseCheckPromoCode from result
	 */
	public static LicenseService_LicenseCheckPromoCode loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null rather than an instance whose four
		// fields are all unset.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCheckPromoCode _ret = new LicenseService_LicenseCheckPromoCode ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCheckPromoCode from result
	 */
	protected void load(Element root) throws Exception{

		// Each field is filled from the child element with the same unprefixed name through
		// WSHelper.getString.
		this.setAuthCode(

WSHelper.getString(root,"AuthCode",false));

		this.setPromoCode(

WSHelper.getString(root,"PromoCode",false));

		this.setBrandPrefix(

WSHelper.getString(root,"BrandPrefix",false));

		this.setProductPrefix(

WSHelper.getString(root,"ProductPrefix",false));

	}

	/**
	 * Create LicenseCheckPromoCode
	 */
	public LicenseService_LicenseCheckPromoCode(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCheckPromoCode");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCheckPromoCode xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// The order of these four calls sets the order of the children inside the request element:
// AuthCode, PromoCode, BrandPrefix, ProductPrefix.
ws.addChild(e,"ns4:AuthCode",String.valueOf(this._AuthCode),false);
ws.addChild(e,"ns4:PromoCode",String.valueOf(this._PromoCode),false);
ws.addChild(e,"ns4:BrandPrefix",String.valueOf(this._BrandPrefix),false);
ws.addChild(e,"ns4:ProductPrefix",String.valueOf(this._ProductPrefix),false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order AuthCode, PromoCode, BrandPrefix, ProductPrefix must match
		// readFromParcel exactly. writeValue tags each entry, so a null field is read back as
		// null.
		out.writeValue(_AuthCode);
		out.writeValue(_PromoCode);
		out.writeValue(_BrandPrefix);
		out.writeValue(_ProductPrefix);
	}
	
	void readFromParcel(Parcel in){
		// Values are read in the write order. All four are strings, so the casts cannot catch a
		// mismatch: swapping the first two reads would quietly put the promo code into AuthCode.
		_AuthCode = (String)in.readValue(null);
		_PromoCode = (String)in.readValue(null);
		_BrandPrefix = (String)in.readValue(null);
		_ProductPrefix = (String)in.readValue(null);
	}
	
	/**
	 * Android finds this static field by its name when rebuilding an instance. createFromParcel
	 * starts from the empty constructor and then fills the fields from the parcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseCheckPromoCode> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCheckPromoCode>() {
		public LicenseService_LicenseCheckPromoCode createFromParcel(Parcel in) {
			LicenseService_LicenseCheckPromoCode ret = new LicenseService_LicenseCheckPromoCode();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCheckPromoCode[] newArray(int size) {
		return new LicenseService_LicenseCheckPromoCode[size];
		}
	};



}
