/*
 * Carries the mrjLicSeLicenseRowData result of a LicenseReader reply through XML and Android
 * Parcel form. loadFrom creates the object and delegates to load, which parses the one nested row.
 * fillXML writes that row back under an ns4-prefixed element. The parcel write and read handle the
 * same single value in the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseReaderResponse  extends WSObject implements Parcelable
{
	private mrjLicSeLicenseRowData _LicenseReaderResult;

	public mrjLicSeLicenseRowData getLicenseReaderResult(){ return _LicenseReaderResult; }
	public void setLicenseReaderResult(mrjLicSeLicenseRowData value)
	{
		_LicenseReaderResult = value;
	}

	/**
	 * A root that WSHelper.isNull treats as null yields null, so callers must check the result
	 * before use.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseReaderResponse loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseReaderResponse result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseReaderResponse();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		// Reads the unprefixed LicenseReaderResult child and passes it to the row type's loadFrom
		// for parsing.
		setLicenseReaderResult(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseReaderResult")));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseReaderResponse");
		fillXML(ws,e);
		return e;
	}

	@Override public void fillXML(WSHelper ws, Element e)
	{
		// When no row is set, the output has no result child, only the empty response element.
		if( _LicenseReaderResult != null )
			ws.addChildNode(e,"ns4:LicenseReaderResult",null,_LicenseReaderResult);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The single value written here is what readFromParcel expects as the first and only entry.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_LicenseReaderResult);
	}


	public static final Parcelable.Creator<LicenseService_LicenseReaderResponse> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseReaderResponse>()
	{
		@Override public LicenseService_LicenseReaderResponse createFromParcel(Parcel in) {
			LicenseService_LicenseReaderResponse tmp = new LicenseService_LicenseReaderResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseReaderResponse[] newArray(int size) {
			return new LicenseService_LicenseReaderResponse[size];
		}
	};


	void readFromParcel(Parcel in)
	{
		// Uses mrjLicSeLicenseRowData's class loader so the row's recorded type can be resolved
		// when the parcel is read in another component.
		_LicenseReaderResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
	}
}
