/*
 * Holds the single mrjLicSeLicenseRowData result of a LicenseReaderFromHardware reply and converts
 * it between three forms. loadFrom builds the object from an XML element and only then calls load
 * to fill the field. toXMLElement creates the response element and hands it to fillXML.
 * writeToParcel puts the field into an Android Parcel, and CREATOR reads it back through
 * readFromParcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseReaderFromHardwareResponse extends WSObject implements Parcelable
{
	private mrjLicSeLicenseRowData _LicenseReaderFromHardwareResult;

	public mrjLicSeLicenseRowData getLicenseReaderFromHardwareResult(){ return _LicenseReaderFromHardwareResult; }
	public void setLicenseReaderFromHardwareResult(mrjLicSeLicenseRowData value)
	{
		_LicenseReaderFromHardwareResult = value;
	}

	/**
	 * Returns null without building an object when WSHelper.isNull reports the root as null;
	 * otherwise the nested row is parsed by load.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseReaderFromHardwareResponse loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseReaderFromHardwareResponse result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseReaderFromHardwareResponse();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		// The child is looked up by its unprefixed name, while fillXML writes it under the ns4
		// prefix; the row's own loadFrom parses that child.
		setLicenseReaderFromHardwareResult(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseReaderFromHardwareResult")));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseReaderFromHardwareResponse");
		fillXML(ws,e);
		return e;
	}

	@Override public void fillXML(WSHelper ws, Element e)
	{
		// A null result adds no child element at all, rather than an empty one.
		if( _LicenseReaderFromHardwareResult != null )
			ws.addChildNode(e,"ns4:LicenseReaderFromHardwareResult",null,_LicenseReaderFromHardwareResult);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Writes exactly one value, so readFromParcel must read exactly one value back in the same
	 * position.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_LicenseReaderFromHardwareResult);
	}


	/**
	 * Android unmarshalling finds this static field by the name CREATOR; createFromParcel starts
	 * from an empty instance and fills it from the parcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseReaderFromHardwareResponse> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseReaderFromHardwareResponse>()
	{
		@Override public LicenseService_LicenseReaderFromHardwareResponse createFromParcel(Parcel in) {
			LicenseService_LicenseReaderFromHardwareResponse tmp = new LicenseService_LicenseReaderFromHardwareResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseReaderFromHardwareResponse[] newArray(int size) {
			return new LicenseService_LicenseReaderFromHardwareResponse[size];
		}
	};


	void readFromParcel(Parcel in)
	{
		// The row class's own loader is passed so readValue can resolve the type that writeValue
		// recorded for this value.
		_LicenseReaderFromHardwareResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
	}
}
