/*
 * Carries the integer result returned for a license write and moves it between a parsed DOM
 * element, an ns4-prefixed XML element and an Android Parcel. loadFrom builds the object and load
 * fills its one field. toXMLElement creates the wrapper element and delegates to fillXML. The
 * Parcelable methods write and read the same single value through CREATOR.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterResponse extends WSObject implements Parcelable {
	
	private Integer _LicenseWriterResult;
	public Integer getLicenseWriterResult(){
		return _LicenseWriterResult;
	}
	public void setLicenseWriterResult(Integer value){
		_LicenseWriterResult = value;
	}
	/**
	 * A null element gives a null result instead of an object with an unset field.
	 */
	public static LicenseService_LicenseWriterResponse loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriterResponse obj = new LicenseService_LicenseWriterResponse();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setLicenseWriterResult(WSHelper.getInteger(root, "LicenseWriterResult", false));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriterResponse");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		ws.addChild(e, "ns4:LicenseWriterResult", String.valueOf(_LicenseWriterResult), false);
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * writeValue stores a type tag with the value, so a null result goes through the Parcel and
	 * comes back as null.
	 */
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_LicenseWriterResult);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriterResponse> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriterResponse>() {

		public LicenseService_LicenseWriterResponse createFromParcel(Parcel source) {
			LicenseService_LicenseWriterResponse obj = new LicenseService_LicenseWriterResponse();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriterResponse[] newArray(int size) {
			return new LicenseService_LicenseWriterResponse[size];
		}
	};

	/**
	 * Boxed Integers need no class loading, so passing null as the loader is enough for readValue
	 * here.
	 */
	void readFromParcel(Parcel in){
		_LicenseWriterResult = (Integer)in.readValue(null);
	}
}
