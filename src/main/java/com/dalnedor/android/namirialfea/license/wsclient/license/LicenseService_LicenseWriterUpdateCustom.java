/*
 * Request for updating a license's custom fields: an authorization code, a license code and a
 * nested mrjLicSeLicenseCustomFieldsUpdate, moved between DOM, XML and Parcel forms. load reads
 * the two strings and hands the nested child element to that type's own loadFrom. fillXML always
 * writes the strings but writes the nested node only when it is set. writeToParcel and
 * readFromParcel share a fixed three-value order that CREATOR relies on.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateCustom extends WSObject implements Parcelable {
	
	private String _AuthCode;
	public String getAuthCode(){
		return _AuthCode;
	}
	public void setAuthCode(String value){
		_AuthCode = value;
	}
	private String _LicenseCode;
	public String getLicenseCode(){
		return _LicenseCode;
	}
	public void setLicenseCode(String value){
		_LicenseCode = value;
	}
	private mrjLicSeLicenseCustomFieldsUpdate _CustomFieldsUpdate;
	public mrjLicSeLicenseCustomFieldsUpdate getCustomFieldsUpdate(){
		return _CustomFieldsUpdate;
	}
	public void setCustomFieldsUpdate(mrjLicSeLicenseCustomFieldsUpdate value){
		_CustomFieldsUpdate = value;
	}
	public static LicenseService_LicenseWriterUpdateCustom loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriterUpdateCustom obj = new LicenseService_LicenseWriterUpdateCustom();
		obj.load(root);
		return obj;
	}
	protected void load(Element root) throws Exception{
		setAuthCode(WSHelper.getString(root, "AuthCode", false));
		setLicenseCode(WSHelper.getString(root, "LicenseCode", false));
		setCustomFieldsUpdate(mrjLicSeLicenseCustomFieldsUpdate.loadFrom(WSHelper.getElement(root, "CustomFieldsUpdate")));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateCustom");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		// Both code children are always added. An unset code reaches addChild as the text "null"
		// through String.valueOf.
		ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
		ws.addChild(e, "ns4:LicenseCode", String.valueOf(_LicenseCode), false);
		// Skipping a null update means a request built with only the two codes serializes to just
		// those two children.
		if(_CustomFieldsUpdate!=null){
			ws.addChildNode(e, "ns4:CustomFieldsUpdate", null,_CustomFieldsUpdate);
		}
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * The order is AuthCode, LicenseCode, CustomFieldsUpdate. readFromParcel must read in exactly
	 * this order, or values land in the wrong fields or fail their casts.
	 */
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseCode);
		out.writeValue(_CustomFieldsUpdate);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateCustom> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriterUpdateCustom>() {

		public LicenseService_LicenseWriterUpdateCustom createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateCustom obj = new LicenseService_LicenseWriterUpdateCustom();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriterUpdateCustom[] newArray(int size) {
			return new LicenseService_LicenseWriterUpdateCustom[size];
		}
	};

	void readFromParcel(Parcel in){
		_AuthCode = (String)in.readValue(null);
		_LicenseCode = (String)in.readValue(null);
		// The nested type's class loader is supplied so that readValue can locate that class when
		// it rebuilds the third value.
		_CustomFieldsUpdate = (mrjLicSeLicenseCustomFieldsUpdate)in.readValue(mrjLicSeLicenseCustomFieldsUpdate.class.getClassLoader());
	}
}
