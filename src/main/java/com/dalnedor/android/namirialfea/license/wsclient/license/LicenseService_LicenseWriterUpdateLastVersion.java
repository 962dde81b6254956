/*
 * Request reporting the last version for a license: an authorization code, a license code, a
 * major, minor and build version number, and a platform name. The values move between DOM, XML and
 * Parcel forms. load reads all six by child name, and fillXML writes them back as ns4 children in
 * the same order. writeToParcel and readFromParcel share one fixed six-value sequence that CREATOR
 * depends on, so adding a field means adding it at the same position in both methods.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseWriterUpdateLastVersion extends WSObject implements Parcelable {
	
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
	/**
	 * The version is split across three Integer fields that can each be null on their own; for
	 * example, version 2.5.13 is held as major 2, minor 5, build 13.
	 */
	private Integer _LastVerMajor;
	public Integer getLastVerMajor(){
		return _LastVerMajor;
	}
	public void setLastVerMajor(Integer value){
		_LastVerMajor = value;
	}
	private Integer _LastVerMinor;
	public Integer getLastVerMinor(){
		return _LastVerMinor;
	}
	public void setLastVerMinor(Integer value){
		_LastVerMinor = value;
	}
	private Integer _LastVerBuild;
	public Integer getLastVerBuild(){
		return _LastVerBuild;
	}
	public void setLastVerBuild(Integer value){
		_LastVerBuild = value;
	}
	private String _PlatFormName;
	public String getPlatFormName(){
		return _PlatFormName;
	}
	public void setPlatFormName(String value){
		_PlatFormName = value;
	}
	public static LicenseService_LicenseWriterUpdateLastVersion loadFrom(Element root) throws Exception{
		if(WSHelper.isNull(root))
			return null;
		LicenseService_LicenseWriterUpdateLastVersion obj = new LicenseService_LicenseWriterUpdateLastVersion();
		obj.load(root);
		return obj;
	}
	/**
	 * Each value is read with the WSHelper getter that matches its field type: getString for the
	 * two codes and the platform name, getInteger for the three version parts.
	 */
	protected void load(Element root) throws Exception{
		setAuthCode(WSHelper.getString(root, "AuthCode", false));
		setLicenseCode(WSHelper.getString(root, "LicenseCode", false));
		setLastVerMajor(WSHelper.getInteger(root, "LastVerMajor", false));
		setLastVerMinor(WSHelper.getInteger(root, "LastVerMinor", false));
		setLastVerBuild(WSHelper.getInteger(root, "LastVerBuild", false));
		setPlatFormName(WSHelper.getString(root, "PlatFormName", false));
	}
	@Override
	public Element toXMLElement(WSHelper ws, Element partname) {
		Element e = ws.createElement("ns4:LicenseWriterUpdateLastVersion");
		fillXML(ws,e);
		return e;
	}
	@Override
	public void fillXML(WSHelper ws, Element e) {
		// Every child is always added, even for unset fields. For example, with major 2 and minor
		// unset, LastVerMajor gets "2" and LastVerMinor gets the text "null" from String.valueOf.
		ws.addChild(e, "ns4:AuthCode", String.valueOf(_AuthCode), false);
		ws.addChild(e, "ns4:LicenseCode", String.valueOf(_LicenseCode), false);
		ws.addChild(e, "ns4:LastVerMajor", String.valueOf(_LastVerMajor), false);
		ws.addChild(e, "ns4:LastVerMinor", String.valueOf(_LastVerMinor), false);
		ws.addChild(e, "ns4:LastVerBuild", String.valueOf(_LastVerBuild), false);
		ws.addChild(e, "ns4:PlatFormName", String.valueOf(_PlatFormName), false);
	}
	public int describeContents() {
		return 0;
	}
	/**
	 * The order is AuthCode, LicenseCode, major, minor, build, PlatFormName, and readFromParcel
	 * reads back in exactly this sequence.
	 */
	public void writeToParcel(Parcel out,int flags){
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseCode);
		out.writeValue(_LastVerMajor);
		out.writeValue(_LastVerMinor);
		out.writeValue(_LastVerBuild);
		out.writeValue(_PlatFormName);
	}
	public static final Parcelable.Creator<LicenseService_LicenseWriterUpdateLastVersion> CREATOR = 
			new Parcelable.Creator<LicenseService_LicenseWriterUpdateLastVersion>() {

		public LicenseService_LicenseWriterUpdateLastVersion createFromParcel(Parcel source) {
			LicenseService_LicenseWriterUpdateLastVersion obj = new LicenseService_LicenseWriterUpdateLastVersion();
			obj.readFromParcel(source);
			return obj;
		}
		public LicenseService_LicenseWriterUpdateLastVersion[] newArray(int size) {
			return new LicenseService_LicenseWriterUpdateLastVersion[size];
		}
	};

	/**
	 * Each cast matches the type written at that position. If the order drifts, a String read
	 * where an Integer is expected throws ClassCastException, and two swapped Strings silently
	 * trade places.
	 */
	void readFromParcel(Parcel in){
		_AuthCode = (String)in.readValue(null);
		_LicenseCode = (String)in.readValue(null);
		_LastVerMajor = (Integer)in.readValue(null);
		_LastVerMinor = (Integer)in.readValue(null);
		_LastVerBuild = (Integer)in.readValue(null);
		_PlatFormName = (String)in.readValue(null);
	}
}
