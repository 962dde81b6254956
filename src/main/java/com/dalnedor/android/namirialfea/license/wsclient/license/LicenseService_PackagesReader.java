/*
 * Holds the single AuthCode string sent with a PackagesReader request and converts it to and from
 * XML and Android Parcels. loadFrom and load read it from the AuthCode child. toXMLElement and
 * fillXML write it under ns4:PackagesReader. The Parcel pair stores that one string.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackagesReader extends WSObject
		implements Parcelable
{


	public static final Parcelable.Creator<LicenseService_PackagesReader> CREATOR = new Parcelable.Creator<LicenseService_PackagesReader>() {
		public LicenseService_PackagesReader createFromParcel(Parcel in) {
			LicenseService_PackagesReader tmp = new LicenseService_PackagesReader(); tmp.readFromParcel(in); return tmp;
		}
		public LicenseService_PackagesReader[] newArray(int size) {
			return new LicenseService_PackagesReader[size];
		}
	};






	private String _AuthCode;
	public String getAuthCode() { return _AuthCode; }
	public void setAuthCode(String value)
	{
		_AuthCode = value;
	}



	/**
	 * An element that WSHelper.isNull reports as null produces a null result instead of an
	 * instance with an empty code.
	 */
	public static LicenseService_PackagesReader loadFrom(Element root)
			throws Exception
	{
		LicenseService_PackagesReader result = (WSHelper.isNull(root) ? null
				: new LicenseService_PackagesReader());
		if(result == null) return null;
		result.load(root);
		return result;
	}

	protected void load(Element root)
			throws Exception
	{
		this.setAuthCode(WSHelper.getString(root, "AuthCode", false));
	}

	public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:PackagesReader");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e)
	{
		// A null AuthCode is still written, as the text "null" produced by String.valueOf.
		ws.addChild(e, "ns4:AuthCode", String.valueOf(this._AuthCode), false);
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeValue(this._AuthCode);
	}

	void readFromParcel(Parcel in)
	{
		// A null class loader suffices here because the only stored value is a string.
		this._AuthCode = ((String)in.readValue(null));
	}


}
