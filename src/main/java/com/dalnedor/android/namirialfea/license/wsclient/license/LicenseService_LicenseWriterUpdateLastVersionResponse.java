/*
 * Carries the integer result of a last-version update on a license and converts it between a
 * parsed DOM element, an ns4-prefixed XML element and an Android Parcel. loadFrom returns null for
 * a null element and otherwise fills the one field through load. toXMLElement creates the response
 * element and lets fillXML add the result child. writeToParcel and readFromParcel move that same
 * value, with CREATOR rebuilding the object on the receiving side.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateLastVersionResponse extends WSObject implements Parcelable {
	
	private Integer _LicenseWriterUpdateLastVersionResult;
	public Integer getLicenseWriterUpdateLastVersionResult(){
		return _LicenseWriterUpdateLastVersionResult;
	}
	public void setLicenseWriterUpdateLastVersionResult(Integer value){
		_LicenseWriterUpdateLastVersionResult = value;
	}
	/**
	 * No object is built for a null element, so a null return means there was no response element
	 * rather than a missing result.
	 */
	public static LicenseService_LicenseWriterUpdateLastVersionResponse loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriterUpdateLastVersionResponse obj = new LicenseService_LicenseWriterUpdateLastVersionResponse();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setLicenseWriterUpdateLastVersionResult(WSHelper.getInteger(root, "LicenseWriterUpdateLastVersionResult", false));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateLastVersionResponse");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		// An unset result is still written as a child, whose text is "null" because of
		// String.valueOf.
		ws.addChild(e, "ns4:LicenseWriterUpdateLastVersionResult", String.valueOf(_LicenseWriterUpdateLastVersionResult), false);
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * writeValue records a type tag first, so a null result goes through the Parcel intact.
	 */
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_LicenseWriterUpdateLastVersionResult);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateLastVersionResponse> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriterUpdateLastVersionResponse>() {

		public LicenseService_LicenseWriterUpdateLastVersionResponse createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateLastVersionResponse obj = new LicenseService_LicenseWriterUpdateLastVersionResponse();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriterUpdateLastVersionResponse[] newArray(int size) {
			return new LicenseService_LicenseWriterUpdateLastVersionResponse[size];
		}
	};

	/**
	 * readValue gives back whatever was written here, null or an Integer, and a boxed Integer
	 * needs no class loader.
	 */
	void readFromParcel(Parcel in){
		_LicenseWriterUpdateLastVersionResult = (Integer)in.readValue(null);
	}
}
