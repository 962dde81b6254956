/*
 * Request body for a LicenseSerializer call, made of an auth code, a nested mrjLicSeLicenseRowData
 * row and an Encrypt flag. loadFrom builds the object from XML via load, and toXMLElement emits
 * the three fields as ns4-prefixed children via fillXML. writeToParcel and readFromParcel move the
 * same three fields through an Android Parcel. Both sides of each pair rely on one shared field
 * order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseSerializer extends WSObject implements Parcelable
{
	private String _AuthCode;
	private mrjLicSeLicenseRowData _LicenseRowData;
	private Boolean _Encrypt;

	public String getAuthCode(){ return _AuthCode; }
	public void setAuthCode(String value)
	{
		_AuthCode = value;
	}

	public mrjLicSeLicenseRowData getLicenseRowData(){ return _LicenseRowData; }
	public void setLicenseRowData(mrjLicSeLicenseRowData value)
	{
		_LicenseRowData = value;
	}

	public Boolean getEncrypt(){ return _Encrypt; }
	public void setEncrypt(Boolean value)
	{
		_Encrypt = value;
	}

	/**
	 * Returns null for a root that WSHelper.isNull treats as null; otherwise a new instance is
	 * filled by load.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseSerializer loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseSerializer result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseSerializer();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		// Fields are read from unprefixed child names; the row is parsed by its own loadFrom from
		// the LicenseRowData child.
		setAuthCode(WSHelper.getString(root, "AuthCode",false ));
		setLicenseRowData(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseRowData")));
		setEncrypt(WSHelper.getBoolean(root, "Encrypt",false ));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseSerializer");
		fillXML(ws,e);
		return e;
	}

	@Override public void fillXML(WSHelper ws, Element e)
	{
		// AuthCode is always emitted as a child, whereas the row below is added only when it is
		// non-null.
		ws.addChild(e,"ns4:AuthCode",String.valueOf(_AuthCode),false);
		if( _LicenseRowData != null )
			ws.addChildNode(e,"ns4:LicenseRowData",null,_LicenseRowData);
		ws.addChild(e,"ns4:Encrypt",_Encrypt?"true":"false",false);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The write order is AuthCode, row, Encrypt; readFromParcel reads in that same order, and
	 * reordering either method alone would shift every value.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseRowData);
		out.writeValue(_Encrypt);
	}


	/**
	 * Found by name during unmarshalling; createFromParcel builds an empty instance and lets
	 * readFromParcel assign all three fields.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseSerializer> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseSerializer>()
	{
		@Override public LicenseService_LicenseSerializer createFromParcel(Parcel in) {
			LicenseService_LicenseSerializer tmp = new LicenseService_LicenseSerializer();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseSerializer[] newArray(int size) {
			return new LicenseService_LicenseSerializer[size];
		}
	};


	void readFromParcel(Parcel in)
	{
		// A null loader is enough for String and Boolean; the row needs its own class loader to
		// resolve its recorded type.
		_AuthCode = (String)in.readValue(null);
		_LicenseRowData = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());
		_Encrypt = (Boolean)in.readValue(null);
	}
}
