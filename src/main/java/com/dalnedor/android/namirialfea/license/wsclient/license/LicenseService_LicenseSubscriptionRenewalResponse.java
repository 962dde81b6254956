/*
 * Wraps the Integer result of a LicenseSubscriptionRenewal call. loadFrom builds the object from
 * an XML element, and load parses the single LicenseSubscriptionRenewalResult child with
 * WSHelper.getInteger. fillXML writes the number back as one ns4-prefixed child, converted with
 * String.valueOf. The parcel methods carry just that one boxed value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseSubscriptionRenewalResponse  extends WSObject implements Parcelable
{
	private Integer _LicenseSubscriptionRenewalResult;

	public Integer getLicenseSubscriptionRenewalResult(){ return _LicenseSubscriptionRenewalResult; }
	public void setLicenseSubscriptionRenewalResult(Integer value)
	{
		_LicenseSubscriptionRenewalResult = value;
	}

	/**
	 * A root that WSHelper.isNull treats as null gives null; otherwise load fills a new instance.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseSubscriptionRenewalResponse loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseSubscriptionRenewalResponse result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseSubscriptionRenewalResponse();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		// The field is boxed, so it can hold null as well as a number from the unprefixed child.
		setLicenseSubscriptionRenewalResult(WSHelper.getInteger(root, "LicenseSubscriptionRenewalResult",false ));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseSubscriptionRenewalResponse");
		fillXML(ws,e);
		return e;
	}

	@Override public void fillXML(WSHelper ws, Element e)
	{
		// The result child is always added; a value such as 3 is written as the text "3".
		ws.addChild(e,"ns4:LicenseSubscriptionRenewalResult",String.valueOf(_LicenseSubscriptionRenewalResult),false);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Writing the boxed Integer through writeValue also records a null field, which readValue
	 * later returns as null.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_LicenseSubscriptionRenewalResult);
	}


	public static final Parcelable.Creator<LicenseService_LicenseSubscriptionRenewalResponse> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseSubscriptionRenewalResponse>()
	{
		// Looked up by name when the parcel is read; it builds an empty instance and hands the
		// parcel to readFromParcel.
		@Override public LicenseService_LicenseSubscriptionRenewalResponse createFromParcel(Parcel in) {
			LicenseService_LicenseSubscriptionRenewalResponse tmp = new LicenseService_LicenseSubscriptionRenewalResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseSubscriptionRenewalResponse[] newArray(int size) {
			return new LicenseService_LicenseSubscriptionRenewalResponse[size];
		}
	};


	void readFromParcel(Parcel in)
	{
		// Reads the one value written by writeToParcel; the null loader is enough for Integer.
		_LicenseSubscriptionRenewalResult = (Integer)in.readValue(null);
	}
}
