/*
 * Carries the integer result of a custom-field update on a license and converts it between a
 * parsed DOM element, an ns4-prefixed XML element and an Android Parcel. loadFrom creates the
 * object only for a non-null element and lets load read the one field by name. toXMLElement builds
 * the response element through fillXML. writeToParcel and readFromParcel, reached through CREATOR,
 * handle the same single value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateCustomResponse extends WSObject implements Parcelable {
	
	private Integer _LicenseWriterUpdateCustomResult;
	public Integer getLicenseWriterUpdateCustomResult(){
		return _LicenseWriterUpdateCustomResult;
	}
	public void setLicenseWriterUpdateCustomResult(Integer value){
		_LicenseWriterUpdateCustomResult = value;
	}
	/**
	 * Callers get null back for a null element, so the presence of a response must be checked
	 * before its result is read.
	 */
	public static LicenseService_LicenseWriterUpdateCustomResponse loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriterUpdateCustomResponse obj = new LicenseService_LicenseWriterUpdateCustomResponse();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setLicenseWriterUpdateCustomResult(WSHelper.getInteger(root, "LicenseWriterUpdateCustomResult", false));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateCustomResponse");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		// If the result was never set, the child is still added, holding the text "null" produced
		// by String.valueOf.
		ws.addChild(e, "ns4:LicenseWriterUpdateCustomResult", String.valueOf(_LicenseWriterUpdateCustomResult), false);
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * writeValue tags the value with its type, which lets readFromParcel get null or an Integer
	 * back with one cast.
	 */
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_LicenseWriterUpdateCustomResult);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateCustomResponse> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriterUpdateCustomResponse>() {

		public LicenseService_LicenseWriterUpdateCustomResponse createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateCustomResponse obj = new LicenseService_LicenseWriterUpdateCustomResponse();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriterUpdateCustomResponse[] newArray(int size) {
			return new LicenseService_LicenseWriterUpdateCustomResponse[size];
		}
	};

	/**
	 * A null loader is enough here, because an Integer needs no class lookup when it is read back.
	 */
	void readFromParcel(Parcel in){
		_LicenseWriterUpdateCustomResult = (Integer)in.readValue(null);
	}
}
