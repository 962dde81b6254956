/*
 * Reply of the IsOnLine call, holding one boxed Boolean. load fills the field from the
 * IsOnLineResult child through WSHelper.getBoolean. fillXML writes the field back as the text true
 * or false under ns4:IsOnLineResult. The parcel methods carry it as one tagged value, so a null
 * result comes back as null.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_IsOnLineResponse extends WSObject implements Parcelable{
	
/**
 * The type is boxed, so besides true and false the field can hold null; it stays null until load
 * or setIsOnLineResult runs.
 */
private Boolean _IsOnLineResult;
/**
 * Gets IsOnLineResult
 * @return IsOnLineResult
 */
public Boolean getIsOnLineResult(){
	return this._IsOnLineResult;
	}
/**
 * Sets IsOnLineResult
 * @param value IsOnLineResult
 */
public void setIsOnLineResult(Boolean value){
	this._IsOnLineResult = value;
	}

	/**
	 * Load IsOnLineResponse from result
	 */
	public static LicenseService_IsOnLineResponse loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null instead of an instance with an unset
		// result.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_IsOnLineResponse _ret = new LicenseService_IsOnLineResponse ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load IsOnLineResponse from result
	 */
	protected void load(Element root) throws Exception{

		this.setIsOnLineResult(

WSHelper.getBoolean(root,"IsOnLineResult",false));

	}

	/**
	 * Create IsOnLineResponse
	 */
	public LicenseService_IsOnLineResponse(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:IsOnLineResponse");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill IsOnLineResponse xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// The ternary unboxes the field, so it must be set before serializing. A value of true writes the
// text true, and false writes false.
ws.addChild(e,"ns4:IsOnLineResult",this._IsOnLineResult?"true":"false",false);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This single value is the whole parcel payload, and readFromParcel must read exactly one
		// value back.
		out.writeValue(_IsOnLineResult);
	}
	
	void readFromParcel(Parcel in){
		// readValue returns the Boolean that was written, including null, and the cast restores
		// the field's type.
		_IsOnLineResult = (Boolean)in.readValue(null);
	}
	
	public static final Parcelable.Creator<LicenseService_IsOnLineResponse> CREATOR
	= new Parcelable.Creator<LicenseService_IsOnLineResponse>() {
		public LicenseService_IsOnLineResponse createFromParcel(Parcel in) {
			LicenseService_IsOnLineResponse ret = new LicenseService_IsOnLineResponse();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_IsOnLineResponse[] newArray(int size) {
		return new LicenseService_IsOnLineResponse[size];
		}
	};



}
