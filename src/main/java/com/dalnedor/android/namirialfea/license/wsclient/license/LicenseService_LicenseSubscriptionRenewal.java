/*
 * Request for a LicenseSubscriptionRenewal call, made of three string fields and a start and end
 * date. loadFrom builds the object from XML by delegating to load, which reads each field from an
 * unprefixed child. fillXML emits the five fields as ns4-prefixed children in the same order.
 * writeToParcel and readFromParcel carry the fields through an Android Parcel, and both must keep
 * that order for values to land in the right fields.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseSubscriptionRenewal extends WSObject implements Parcelable
{
	private String _AuthCode;
	private String _LicenseCode;
	private String _OrderID;
	private java.util.Date _DateStart;
	private java.util.Date _DateEnd;

	public String getAuthCode(){ return _AuthCode; }
	public void setAuthCode(String value)
	{
		_AuthCode = value;
	}

	public String getLicenseCode(){ return _LicenseCode; }
	public void setLicenseCode(String value)
	{
		_LicenseCode = value;
	}

	public String getOrderID(){ return _OrderID; }
	public void setOrderID(String value)
	{
		_OrderID = value;
	}

	public java.util.Date getDateStart(){ return _DateStart; }
	public void setDateStart(java.util.Date value)
	{
		_DateStart = value;
	}

	public java.util.Date getDateEnd(){ return _DateEnd; }
	public void setDateEnd(java.util.Date value)
	{
		_DateEnd = value;
	}

	/**
	 * Returns null when WSHelper.isNull reports the root as null; otherwise it returns an instance
	 * filled from the root's children.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseSubscriptionRenewal loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseSubscriptionRenewal result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseSubscriptionRenewal();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		setAuthCode(WSHelper.getString(root, "AuthCode",false ));
		setLicenseCode(WSHelper.getString(root, "LicenseCode",false ));
		setOrderID(WSHelper.getString(root, "OrderID",false ));
		// Date text is parsed by WSHelper.getDate, so it must use the format that ws.stringValueOf
		// writes in fillXML.
		setDateStart(WSHelper.getDate(root, "DateStart",false ));
		setDateEnd(WSHelper.getDate(root, "DateEnd",false ));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseSubscriptionRenewal");
		fillXML(ws,e);
		return e;
	}

	/**
	 * All five children are always added; the two dates go through ws.stringValueOf rather than
	 * String.valueOf.
	 */
	@Override public void fillXML(WSHelper ws, Element e)
	{
		ws.addChild(e,"ns4:AuthCode",String.valueOf(_AuthCode),false);
		ws.addChild(e,"ns4:LicenseCode",String.valueOf(_LicenseCode),false);
		ws.addChild(e,"ns4:OrderID",String.valueOf(_OrderID),false);
		ws.addChild(e,"ns4:DateStart",ws.stringValueOf(_DateStart),false);
		ws.addChild(e,"ns4:DateEnd",ws.stringValueOf(_DateEnd),false);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Order is AuthCode, LicenseCode, OrderID, DateStart, DateEnd; the dates pass through
	 * writeValue as Serializable objects.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseCode);
		out.writeValue(_OrderID);
		out.writeValue(_DateStart);
		out.writeValue(_DateEnd);
	}


	/**
	 * Android looks this field up by name; createFromParcel builds an empty instance and fills it
	 * through readFromParcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseSubscriptionRenewal> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseSubscriptionRenewal>()
	{
		@Override public LicenseService_LicenseSubscriptionRenewal createFromParcel(Parcel in) {
			LicenseService_LicenseSubscriptionRenewal tmp = new LicenseService_LicenseSubscriptionRenewal();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseSubscriptionRenewal[] newArray(int size) {
			return new LicenseService_LicenseSubscriptionRenewal[size];
		}
	};


	/**
	 * Must read in the exact order writeToParcel wrote; a null written by writeValue comes back as
	 * null.
	 */
	void readFromParcel(Parcel in)
	{
		_AuthCode = (String)in.readValue(null);
		_LicenseCode = (String)in.readValue(null);
		_OrderID = (String)in.readValue(null);
		// java.util.Date is a platform class, so the null loader lets readValue deserialize it.
		_DateStart = (java.util.Date)in.readValue(null);
		_DateEnd = (java.util.Date)in.readValue(null);
	}
}
