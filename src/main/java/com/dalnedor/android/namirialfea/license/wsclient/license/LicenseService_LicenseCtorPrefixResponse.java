/*
 * Reply of the LicenseCtorPrefix call, holding one nested mrjLicSeLicenseRowData object. load
 * takes the LicenseCtorPrefixResult child and hands it to mrjLicSeLicenseRowData.loadFrom. fillXML
 * nests the object back under ns4:LicenseCtorPrefixResult only when it is present. The parcel
 * methods carry it as one tagged value, using the nested type's class loader to rebuild it.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCtorPrefixResponse extends WSObject implements Parcelable{
	
private mrjLicSeLicenseRowData _LicenseCtorPrefixResult;
/**
 * Gets LicenseCtorPrefixResult
 * @return LicenseCtorPrefixResult
 */
public mrjLicSeLicenseRowData getLicenseCtorPrefixResult(){
	return this._LicenseCtorPrefixResult;
	}
/**
 * Sets LicenseCtorPrefixResult
 * @param value LicenseCtorPrefixResult
 */
public void setLicenseCtorPrefixResult(mrjLicSeLicenseRowData value){
	this._LicenseCtorPrefixResult = value;
	}

	/**
	 * Load LicenseCtorPrefixResponse from result
	 */
	public static LicenseService_LicenseCtorPrefixResponse loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null instead of an instance with no
		// nested result.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCtorPrefixResponse _ret = new LicenseService_LicenseCtorPrefixResponse ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCtorPrefixResponse from result
	 */
	protected void load(Element root) throws Exception{

		// WSHelper.getElement selects the LicenseCtorPrefixResult child, and the nested type's own
		// loadFrom builds the object from it.
		this.setLicenseCtorPrefixResult(

mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root,"LicenseCtorPrefixResult")));

	}

	/**
	 * Create LicenseCtorPrefixResponse
	 */
	public LicenseService_LicenseCtorPrefixResponse(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCtorPrefixResponse");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCtorPrefixResponse xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// A null result is skipped, so the reply element then has no LicenseCtorPrefixResult child at all.
if (this._LicenseCtorPrefixResult!=null){
// addChildNode nests the object under the named child, so the object's own fields are not written
// here.
ws.addChildNode(e,"ns4:LicenseCtorPrefixResult", null, this._LicenseCtorPrefixResult);
}
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The nested object goes into the parcel as one tagged value, and readFromParcel reads it
		// back with the matching class loader.
		out.writeValue(_LicenseCtorPrefixResult);
	}
	
	void readFromParcel(Parcel in){
		// Passing the nested type's class loader lets readValue resolve that app-defined class
		// when it rebuilds the object.
		_LicenseCtorPrefixResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<LicenseService_LicenseCtorPrefixResponse> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCtorPrefixResponse>() {
		public LicenseService_LicenseCtorPrefixResponse createFromParcel(Parcel in) {
			LicenseService_LicenseCtorPrefixResponse ret = new LicenseService_LicenseCtorPrefixResponse();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCtorPrefixResponse[] newArray(int size) {
		return new LicenseService_LicenseCtorPrefixResponse[size];
		}
	};



}
