/*
 * Wraps the string returned by a LicenseSerializer call. loadFrom builds the object from XML, with
 * load reading the LicenseSerializerResult child. fillXML writes the value back as one
 * ns4-prefixed child. The parcel methods carry that one string.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseSerializerResponse extends WSObject implements Parcelable
{
	private String _LicenseSerializerResult;

	public String getLicenseSerializerResult(){ return _LicenseSerializerResult; }
	public void setLicenseSerializerResult(String value)
	{
		_LicenseSerializerResult = value;
	}

	/**
	 * A null root, as judged by WSHelper.isNull, gives a null result instead of an empty object.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseSerializerResponse loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseSerializerResponse result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseSerializerResponse();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		// The text is taken from the unprefixed LicenseSerializerResult child through
		// WSHelper.getString.
		setLicenseSerializerResult(WSHelper.getString(root, "LicenseSerializerResult",false ));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseSerializerResponse");
		fillXML(ws,e);
		return e;
	}

	@Override public void fillXML(WSHelper ws, Element e)
	{
		// The result child is always added, whether or not a value has been set.
		ws.addChild(e,"ns4:LicenseSerializerResult",String.valueOf(_LicenseSerializerResult),false);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Writes one value, matching the single readValue call in readFromParcel.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_LicenseSerializerResult);
	}


	/**
	 * createFromParcel returns a fresh instance whose only field is filled by readFromParcel;
	 * newArray just allocates the typed array.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseSerializerResponse> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseSerializerResponse>()
	{
		@Override public LicenseService_LicenseSerializerResponse createFromParcel(Parcel in) {
			LicenseService_LicenseSerializerResponse tmp = new LicenseService_LicenseSerializerResponse();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseSerializerResponse[] newArray(int size) {
			return new LicenseService_LicenseSerializerResponse[size];
		}
	};


	void readFromParcel(Parcel in)
	{
		// Strings need no special loader, so null is passed.
		_LicenseSerializerResult = (String)in.readValue(null);
	}
}
