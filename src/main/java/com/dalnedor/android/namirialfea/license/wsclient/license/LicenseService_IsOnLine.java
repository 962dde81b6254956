/*
 * Request body for the IsOnLine call, and it carries no fields. toXMLElement produces an empty
 * ns4:IsOnLine element, and loadFrom turns a parsed element into a new instance. The Parcelable
 * members let the object be passed between Android components with an empty payload.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_IsOnLine extends WSObject implements Parcelable{
	

	/**
	 * Load IsOnLine from result
	 */
	public static LicenseService_IsOnLine loadFrom(Element root) throws  Exception{
		// When WSHelper reports the element as absent, the method returns null rather than an
		// empty instance, so callers must check the result.
		if (WSHelper.isNull(root)){
			return null;
		}
		LicenseService_IsOnLine _ret = new LicenseService_IsOnLine ();
		_ret.load(root);
		return _ret;
	}

	/**
	 * Load IsOnLine from result
	 */
	protected void load(Element root) throws Exception{

	}

	/**
	 * Create IsOnLine
	 */
	public LicenseService_IsOnLine(){		
	}

	public Element toXMLElement(WSHelper ws, Element root){
		Element ret = ws.createElement("ns4:IsOnLine");
		fillXML(ws,ret);
		return ret;
	}

	/**
	 * Fill IsOnLine xml
	 */
	@Override
	public void fillXML(WSHelper ws, Element e){

	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
	
	/**
	 * This reads nothing, to match writeToParcel, which writes nothing. A field added later has to
	 * be written and read in the same order in both methods.
	 */
	void readFromParcel(Parcel in){
		
	}
	
	public static final Parcelable.Creator<LicenseService_IsOnLine> CREATOR
	= new Parcelable.Creator<LicenseService_IsOnLine>() {
		public LicenseService_IsOnLine createFromParcel(Parcel in) {
			LicenseService_IsOnLine ret = new LicenseService_IsOnLine();
			ret.readFromParcel(in);
			return ret;
		}

		public LicenseService_IsOnLine[] newArray(int size) {
		return new LicenseService_IsOnLine[size];
		}
	};



}
