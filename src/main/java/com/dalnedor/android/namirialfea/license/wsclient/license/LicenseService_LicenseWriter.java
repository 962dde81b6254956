/*
 * Holds a license write request made of an authorization code string and a nested
 * mrjLicSeLicenseRowData record, and converts it between DOM, XML and Parcel forms. load reads
 * both values from a parsed element, and fillXML writes them back as ns4 children. writeToParcel
 * and readFromParcel must keep the same two-value order, because CREATOR rebuilds the object from
 * it.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriter extends WSObject implements Parcelable {
	
	private String _AuthCode;
	public String getAuthCode(){
		return _AuthCode;
	}
	public void setAuthCode(String value){
		_AuthCode = value;
	}
	private mrjLicSeLicenseRowData _LicenseData;
	public mrjLicSeLicenseRowData getLicenseData(){
		return _LicenseData;
	}
	public void setLicenseData(mrjLicSeLicenseRowData value){
		_LicenseData = value;
	}
	public static LicenseService_LicenseWriter loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriter obj = new LicenseService_LicenseWriter();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setAuthCode(WSHelper.getString(root, "AuthCode", false));
		// The nested element is found by its child name and parsed by that type's own loadFrom, so
		// the record's layout is handled there.
		setLicenseData(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseData")));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriter");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
		// LicenseData is left out entirely when null, while AuthCode is always written, as the
		// text "null" if unset.
		if(_LicenseData!=null){
			ws.addChildNode(e, "ns4:LicenseData", null,_LicenseData);
		}
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseData);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriter> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriter>() {

		public LicenseService_LicenseWriter createFromParcel(Parcel source) {
			LicenseService_LicenseWriter obj = new LicenseService_LicenseWriter();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriter[] newArray(int size) {
			return new LicenseService_LicenseWriter[size];
		}
	};

	void readFromParcel(Parcel in){
		_AuthCode = (String)in.readValue(null);
		// Reads follow the order of writeToParcel. The record's own class loader is passed so that
		// readValue can resolve that type instead of relying on the default loader.
		_LicenseData = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
	}
}
