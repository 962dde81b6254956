/*
 * Carries the single integer result of a license trace reply and converts it between a parsed DOM
 * element, an ns4-prefixed XML element and an Android Parcel. loadFrom creates an instance and
 * load reads the field by child name. toXMLElement wraps fillXML to rebuild the element.
 * writeToParcel and readFromParcel move the same one value through CREATOR.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseTraceResponse extends WSObject implements Parcelable {
	
	private Integer _LicenseTraceResult;
	public Integer getLicenseTraceResult(){
		return _LicenseTraceResult;
	}
	public void setLicenseTraceResult(Integer value){
		_LicenseTraceResult = value;
	}
	/**
	 * Returns null, not an empty object, when WSHelper reports the element as null, so callers
	 * must check the result before calling getLicenseTraceResult.
	 */
	public static LicenseService_LicenseTraceResponse loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseTraceResponse obj = new LicenseService_LicenseTraceResponse();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setLicenseTraceResult(WSHelper.getInteger(root, "LicenseTraceResult", false));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseTraceResponse");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		// String.valueOf turns a null field into the text "null", so addChild receives that text
		// rather than nothing.
		ws.addChild(e, "ns4:LicenseTraceResult", String.valueOf(_LicenseTraceResult), false);
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_LicenseTraceResult);
	}
	public static final Parcelable.Creator<LicenseService_LicenseTraceResponse> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseTraceResponse>() {

		public LicenseService_LicenseTraceResponse createFromParcel(Parcel source) {
			LicenseService_LicenseTraceResponse obj = new LicenseService_LicenseTraceResponse();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseTraceResponse[] newArray(int size) {
			return new LicenseService_LicenseTraceResponse[size];
		}
	};

	void readFromParcel(Parcel in){
		_LicenseTraceResult = (Integer)in.readValue(null);
	}
}
