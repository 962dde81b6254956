/*
 * Reply of the LicenseCtor call, holding one nested mrjLicSeLicenseRowData object. load builds
 * that object from the LicenseCtorResult child through the nested type's loadFrom. fillXML nests
 * it back under ns4:LicenseCtorResult only when it is set. The parcel methods carry it as a single
 * tagged value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseCtorResponse extends WSObject implements Parcelable{
	
private mrjLicSeLicenseRowData _LicenseCtorResult;
/**
 * Gets LicenseCtorResult
 * @return LicenseCtorResult
 */
public mrjLicSeLicenseRowData getLicenseCtorResult(){
	return this._LicenseCtorResult;
	}
/**
 * Sets LicenseCtorResult
 * @param value LicenseCtorResult
 */
public void setLicenseCtorResult(mrjLicSeLicenseRowData value){
	this._LicenseCtorResult = value;
	}

	/**
	 * Load LicenseCtorResponse from result
	 */
	public static LicenseService_LicenseCtorResponse loadFrom(Element root) throws  Exception{
		// When the element is absent, the method returns null rather than an empty reply.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_LicenseCtorResponse _ret = new LicenseService_LicenseCtorResponse ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load LicenseCtorResponse from result
	 */
	protected void load(Element root) throws Exception{

		// WSHelper.getElement selects the LicenseCtorResult child, and
		// mrjLicSeLicenseRowData.loadFrom turns it into the nested object.
		this.setLicenseCtorResult(

mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root,"LicenseCtorResult")));

	}

	/**
	 * Create LicenseCtorResponse
	 */
	public LicenseService_LicenseCtorResponse(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:LicenseCtorResponse");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill LicenseCtorResponse xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

// A null result is skipped, so the reply element is written without a LicenseCtorResult child.
if (this._LicenseCtorResult!=null){
// addChildNode places the nested object under the named child, so its own fields are not written
// here.
ws.addChildNode(e,"ns4:LicenseCtorResult", null, this._LicenseCtorResult);
}
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This single tagged value is the whole payload, and it must be read back with the nested
		// type's class loader.
		out.writeValue(_LicenseCtorResult);
	}
	
	void readFromParcel(Parcel in){
		// The nested type's class loader lets readValue find that app-defined class; the cast
		// restores the field's type.
		_LicenseCtorResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<LicenseService_LicenseCtorResponse> CREATOR
	= new Parcelable.Creator<LicenseService_LicenseCtorResponse>() {
		public LicenseService_LicenseCtorResponse createFromParcel(Parcel in) {
			LicenseService_LicenseCtorResponse ret = new LicenseService_LicenseCtorResponse();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_LicenseCtorResponse[] newArray(int size) {
		return new LicenseService_LicenseCtorResponse[size];
		}
	};



}
