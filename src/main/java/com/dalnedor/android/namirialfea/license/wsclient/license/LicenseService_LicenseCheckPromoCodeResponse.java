/*
 * Reply of the LicenseCheckPromoCode call, holding one boxed Integer result. load reads the
 * LicenseCheckPromoCodeResult child through WSHelper.getInteger. fillXML writes the value back as
 * decimal text under ns4:LicenseCheckPromoCodeResult. The parcel methods carry the value as one
 * tagged entry.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCheckPromoCodeResponse extends WSObject implements Parcelable{
	
/**
 * The type is boxed, so the field can be null until load or the setter assigns it.
 */
private Integer _LicenseCheckPromoCodeResult;
/**
 * Gets LicenseCheckPromoCodeResult
 * @return LicenseCheckPromoCodeResult
 */
public Integer getLicenseCheckPromoCodeResult(){
	return this._LicenseCheckPromoCodeResult;
	}
/**
 * Sets LicenseCheckPromoCodeResult
 * @param value LicenseCheckPromoCodeResult
 */
public void setLicenseCheckPromoCodeResult(Integer value){
	this._LicenseCheckPromoCodeResult = value;
	}

	/**
	 * Load LicenseCheckPromoCodeResponse from result
	 */
	public static LicenseService_LicenseCheckPromoCodeResponse loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null, so a missing reply gives no object
		// rather than one with an unset result.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCheckPromoCodeResponse _ret = new LicenseService_LicenseCheckPromoCodeResponse ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCheckPromoCodeResponse from result
	 */
	protected void load(Element root) throws Exception{

		// The integer is taken from the child element named LicenseCheckPromoCodeResult.
		this.setLicenseCheckPromoCodeResult(

WSHelper.getInteger(root,"LicenseCheckPromoCodeResult",false));

	}

	/**
	 * Create LicenseCheckPromoCodeResponse
	 */
	public LicenseService_LicenseCheckPromoCodeResponse(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCheckPromoCodeResponse");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCheckPromoCodeResponse xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// String.valueOf turns the Integer into its decimal text, so a result of 3 is written as the child
// text 3.
ws.addChild(e,"ns4:LicenseCheckPromoCodeResult",String.valueOf(this._LicenseCheckPromoCodeResult),false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This one tagged value is the whole parcel payload, and readFromParcel must read exactly
		// one value.
		out.writeValue(_LicenseCheckPromoCodeResult);
	}
	
	void readFromParcel(Parcel in){
		// The cast restores the Integer that was written; a null result is read back as null.
		_LicenseCheckPromoCodeResult = (Integer)in.readValue(null);
	}
	
	/**
	 * Android uses this field to rebuild instances: it creates an empty object, then fills its
	 * single field from the parcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseCheckPromoCodeResponse> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCheckPromoCodeResponse>() {
		public LicenseService_LicenseCheckPromoCodeResponse createFromParcel(Parcel in) {
			LicenseService_LicenseCheckPromoCodeResponse ret = new LicenseService_LicenseCheckPromoCodeResponse();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCheckPromoCodeResponse[] newArray(int size) {
		return new LicenseService_LicenseCheckPromoCodeResponse[size];
		}
	};



}
