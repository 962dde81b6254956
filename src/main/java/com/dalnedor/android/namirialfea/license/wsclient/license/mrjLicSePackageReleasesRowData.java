/*
 * Holds one row of a package's published releases and converts it between three forms: an XML
 * element from the web service, a new XML element to send, and an Android Parcel. Reading starts
 * at loadFrom, which creates a row and calls load. load, fillXML, writeToParcel and readFromParcel
 * each let the base class handle its own columns first, then handle this class's eleven fields.
 * writeToParcel and readFromParcel must keep the same field order, since a Parcel holds values by
 * position, not by name.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * Specifies the Table containing the published releases for a given package
 */
public class mrjLicSePackageReleasesRowData extends mrjDAERowColumnsContainerBase
{
	//region Private vars
	/**
	 * Sequence of X-references, starting with the master table and ending with the base table
	 */
	private String _LnkPackages;
	/**
	 * This is the only Date field. XML reading goes through WSHelper.getDate and writing through
	 * ws.stringValueOf, while the other fields use getString or getInteger and String.valueOf.
	 */
	private Date _RefDate;
	/**
	 * Boxed Integer rather than int, so the field can stay null; Parcel.writeValue and readValue
	 * carry a null through the round trip.
	 */
	private Integer _VerMajor;
	private Integer _VerMinor;
	private Integer _VerBuild;
	private String _UrlDownload;
	private String _UrlNote;
	private String _Note;
	/**
	 * Package releases
	 */
	private String _wfnzGetPackageRelease;
	private String _wfnzBrandPrefix;
	private String _wfnzProductPrefix;
	//endregion

	//region Public properties
	/**
	 * Sequence of X-references, starting with the master table and ending with the base table
	 */
	public String getLnkPackages()
	{
		return _LnkPackages;
	}

	public void setLnkPackages(String value)
	{
		this._LnkPackages = value;
	}

	public Date getRefDate()
	{
		return _RefDate;
	}

	public void setRefDate(Date value)
	{
		this._RefDate = value;
	}

	public Integer getVerMajor()
	{
		return _VerMajor;
	}

	public void setVerMajor(Integer value)
	{
		this._VerMajor = value;
	}

	public Integer getVerMinor()
	{
		return _VerMinor;
	}

	public void setVerMinor(Integer value)
	{
		this._VerMinor = value;
	}

	public Integer getVerBuild()
	{
		return _VerBuild;
	}

	public void setVerBuild(Integer value)
	{
		this._VerBuild = value;
	}

	public String getUrlDownload()
	{
		return _UrlDownload;
	}

	public void setUrlDownload(String value)
	{
		this._UrlDownload = value;
	}

	public String getUrlNote()
	{
		return _UrlNote;
	}

	public void setUrlNote(String value)
	{
		this._UrlNote = value;
	}

	public String getNote()
	{
		return _Note;
	}

	public void setNote(String value)
	{
		this._Note = value;
	}

	/**
	 * Package releases
	 */
	public String getwfnzGetPackageRelease()
	{
		return _wfnzGetPackageRelease;
	}

	public void setwfnzGetPackageRelease(String value)
	{
		this._wfnzGetPackageRelease = value;
	}

	public String getwfnzBrandPrefix()
	{
		return _wfnzBrandPrefix;
	}

	public void setwfnzBrandPrefix(String value)
	{
		this._wfnzBrandPrefix = value;
	}

	public String getwfnzProductPrefix()
	{
		return _wfnzProductPrefix;
	}

	public void setwfnzProductPrefix(String value)
	{
		this._wfnzProductPrefix = value;
	}

	//endregion

	//region Utility methods
	public static mrjLicSePackageReleasesRowData loadFrom(Element root) throws Exception
	{
		// Gives null when WSHelper.isNull reports the element as null, so callers must check the
		// result. Otherwise a fresh row is filled by load, and any exception from load reaches the
		// caller.
		mrjLicSePackageReleasesRowData result;
		if (WSHelper.isNull(root)) {
			result = null;
		} else {
			result = new mrjLicSePackageReleasesRowData();
			result.load(root);
		}
		return result;
	}
	//endregion

	//region XMLRepresentable interface implementation
	@Override
	protected void load(Element root) throws Exception
	{
		// The base class reads its columns first. Each field is then found by its element name, so
		// changing a name here breaks matching with the service XML.
		super.load(root);
		setLnkPackages(WSHelper.getString(root, "LnkPackages", false));
		setRefDate(WSHelper.getDate(root, "RefDate", false));
		setVerMajor(WSHelper.getInteger(root, "VerMajor", false));
		setVerMinor(WSHelper.getInteger(root, "VerMinor", false));
		setVerBuild(WSHelper.getInteger(root, "VerBuild", false));
		setUrlDownload(WSHelper.getString(root, "UrlDownload", false));
		setUrlNote(WSHelper.getString(root, "UrlNote", false));
		setNote(WSHelper.getString(root, "Note", false));
		setwfnzGetPackageRelease(WSHelper.getString(root, "wfnzGetPackageRelease", false));
		setwfnzBrandPrefix(WSHelper.getString(root, "wfnzBrandPrefix", false));
		setwfnzProductPrefix(WSHelper.getString(root, "wfnzProductPrefix", false));
	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root)
	{
		// Builds a new element under the ns4 prefix and passes it to fillXML, which adds the base
		// columns and then this row's fields.
		Element e = ws.createElement("ns4:mrjLicSePackageReleasesRowData");
		fillXML(ws, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws, Element e)
	{
		super.fillXML(ws, e);
		// String.valueOf turns each field into text: an Integer 3 gives "3", and a null field
		// gives the text "null" rather than an empty string.
		ws.addChild(e, "ns4:LnkPackages", String.valueOf(_LnkPackages), false);
		ws.addChild(e, "ns4:RefDate", ws.stringValueOf(_RefDate), false);
		ws.addChild(e, "ns4:VerMajor", String.valueOf(_VerMajor), false);
		ws.addChild(e, "ns4:VerMinor", String.valueOf(_VerMinor), false);
		ws.addChild(e, "ns4:VerBuild", String.valueOf(_VerBuild), false);
		ws.addChild(e, "ns4:UrlDownload", String.valueOf(_UrlDownload), false);
		ws.addChild(e, "ns4:UrlNote", String.valueOf(_UrlNote), false);
		ws.addChild(e, "ns4:Note", String.valueOf(_Note), false);
		ws.addChild(e, "ns4:wfnzGetPackageRelease", String.valueOf(_wfnzGetPackageRelease), false);
		ws.addChild(e, "ns4:wfnzBrandPrefix", String.valueOf(_wfnzBrandPrefix), false);
		ws.addChild(e, "ns4:wfnzProductPrefix", String.valueOf(_wfnzProductPrefix), false);
	}
	//endregion

	//region Parcelable interface implementation
	@Override
	public int describeContents()
	{
		// 0 tells Android that the Parcel content holds no file descriptors.
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild rows from a Parcel: a blank row comes from the
	 * no-argument constructor and readFromParcel fills it.
	 */
	public static final Parcelable.Creator<mrjLicSePackageReleasesRowData> CREATOR = new Parcelable.Creator<mrjLicSePackageReleasesRowData>() {
		@Override
		public mrjLicSePackageReleasesRowData createFromParcel(Parcel in) {
			mrjLicSePackageReleasesRowData tmp = new mrjLicSePackageReleasesRowData();
			tmp.readFromParcel(in);
			return tmp;
		}
		@Override
		public mrjLicSePackageReleasesRowData[] newArray(int size) {
			return new mrjLicSePackageReleasesRowData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		// Values follow the base class's values in this exact order. readFromParcel reads them
		// back in the same sequence, so adding or moving a field here needs the same change there.
		out.writeValue(_LnkPackages);
		out.writeValue(_RefDate);
		out.writeValue(_VerMajor);
		out.writeValue(_VerMinor);
		out.writeValue(_VerBuild);
		out.writeValue(_UrlDownload);
		out.writeValue(_UrlNote);
		out.writeValue(_Note);
		out.writeValue(_wfnzGetPackageRelease);
		out.writeValue(_wfnzBrandPrefix);
		out.writeValue(_wfnzProductPrefix);
	}

	@Override
	void readFromParcel(Parcel in)
	{
		super.readFromParcel(in);
		// Values come back in write order. Each cast must match the type written at the same
		// position, or a ClassCastException is thrown.
		_LnkPackages = (String)in.readValue(null);
		_RefDate = (Date)in.readValue(null);
		_VerMajor = (Integer)in.readValue(null);
		_VerMinor = (Integer)in.readValue(null);
		_VerBuild = (Integer)in.readValue(null);
		_UrlDownload = (String)in.readValue(null);
		_UrlNote = (String)in.readValue(null);
		_Note = (String)in.readValue(null);
		_wfnzGetPackageRelease = (String)in.readValue(null);
		_wfnzBrandPrefix = (String)in.readValue(null);
		_wfnzProductPrefix = (String)in.readValue(null);
	}
	//endregion
}
