/*
 * Request for a LicenseTrace call, carrying an auth code, a license code, three integer version
 * parts and a note. loadFrom builds the object from XML, and load reads each field from an
 * unprefixed child. toXMLElement creates the ns4 element and fillXML adds all six fields as
 * children in declaration order. writeToParcel and readFromParcel move the six fields through an
 * Android Parcel in the same fixed order, which both methods must keep.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_LicenseTrace extends WSObject implements Parcelable
{
	private String _AuthCode;
	private String _LicenseCode;
	/**
	 * The version is held as three separate boxed parts, so each may be null on its own.
	 */
	private Integer _VerMajor;
	private Integer _VerMinor;
	private Integer _VerBuild;
	private String _Note;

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

	public Integer getVerMajor(){ return _VerMajor; }
	public void setVerMajor(Integer value)
	{
		_VerMajor = value;
	}

	public Integer getVerMinor(){ return _VerMinor; }
	public void setVerMinor(Integer value)
	{
		_VerMinor = value;
	}

	public Integer getVerBuild(){ return _VerBuild; }
	public void setVerBuild(Integer value)
	{
		_VerBuild = value;
	}

	public String getNote(){ return _Note; }
	public void setNote(String value)
	{
		_Note = value;
	}

	/**
	 * Returns null for a root that WSHelper.isNull reports as null; otherwise it builds the object
	 * and calls load on it.
	 */
	@SuppressWarnings("unused")
	public static LicenseService_LicenseTrace loadFrom(Element root) throws Exception
	{
		LicenseService_LicenseTrace result;
		if( WSHelper.isNull(root) )
		{
			result = null;
		}
		else
		{
			result = new LicenseService_LicenseTrace();
			result.load(root);
		}
		return result;
	}

	protected void load(Element root) throws Exception
	{
		setAuthCode(WSHelper.getString(root, "AuthCode",false ));
		setLicenseCode(WSHelper.getString(root, "LicenseCode",false ));
		// Each version part is parsed separately with WSHelper.getInteger from its own child
		// element.
		setVerMajor(WSHelper.getInteger(root, "VerMajor",false ));
		setVerMinor(WSHelper.getInteger(root, "VerMinor",false ));
		setVerBuild(WSHelper.getInteger(root, "VerBuild",false ));
		setNote(WSHelper.getString(root, "Note",false ));
	}

	@Override  public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:LicenseTrace");
		fillXML(ws,e);
		return e;
	}

	/**
	 * Every field becomes a child on each call, even when unset; for example, a version of 2, 1
	 * and 40 yields VerMajor "2", VerMinor "1" and VerBuild "40".
	 */
	@Override public void fillXML(WSHelper ws, Element e)
	{
		ws.addChild(e,"ns4:AuthCode",String.valueOf(_AuthCode),false);
		ws.addChild(e,"ns4:LicenseCode",String.valueOf(_LicenseCode),false);
		ws.addChild(e,"ns4:VerMajor",String.valueOf(_VerMajor),false);
		ws.addChild(e,"ns4:VerMinor",String.valueOf(_VerMinor),false);
		ws.addChild(e,"ns4:VerBuild",String.valueOf(_VerBuild),false);
		ws.addChild(e,"ns4:Note",String.valueOf(_Note),false);
	}


	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Order here is AuthCode, LicenseCode, VerMajor, VerMinor, VerBuild, Note; adding a field
	 * means adding it at the same position in readFromParcel.
	 */
	@Override public void writeToParcel(Parcel out, int flag)
	{
		out.writeValue(_AuthCode);
		out.writeValue(_LicenseCode);
		out.writeValue(_VerMajor);
		out.writeValue(_VerMinor);
		out.writeValue(_VerBuild);
		out.writeValue(_Note);
	}


	/**
	 * Android finds this field by name; createFromParcel fills a new instance through
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<LicenseService_LicenseTrace> CREATOR
		= new Parcelable.Creator<LicenseService_LicenseTrace>()
	{
		@Override public LicenseService_LicenseTrace createFromParcel(Parcel in) {
			LicenseService_LicenseTrace tmp = new LicenseService_LicenseTrace();
			tmp.readFromParcel(in);
			return tmp;
		}

		@Override public LicenseService_LicenseTrace[] newArray(int size) {
			return new LicenseService_LicenseTrace[size];
		}
	};


	/**
	 * Reads the six values back in write order; since every field is a String or Integer, a null
	 * loader is passed each time.
	 */
	void readFromParcel(Parcel in)
	{
		_AuthCode = (String)in.readValue(null);
		_LicenseCode = (String)in.readValue(null);
		_VerMajor = (Integer)in.readValue(null);
		_VerMinor = (Integer)in.readValue(null);
		_VerBuild = (Integer)in.readValue(null);
		_Note = (String)in.readValue(null);
	}
}
