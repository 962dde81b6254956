/*
 * Holds one row of package data and converts it between service XML, a new outgoing XML element
 * and an Android Parcel. The row carries brand and product links, fields named for the latest
 * release, and seven Integer figures named for licenses. Reading starts at loadFrom, which builds
 * a row and calls load. load, fillXML, writeToParcel and readFromParcel each run the base class
 * step first, then walk this class's twenty-three fields in one fixed order. writeToParcel and
 * readFromParcel must keep that order aligned, since the Parcel keeps values only by position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * View'Container data for package:get pane
 */
public class mrjLicSePackageRowData extends mrjDAERowColumnsContainerBase
{
	//region Private vars
	/**
	 * Sequence of X-references, starting with the master table and ending with the base table
	 */
	private String _LnkBrands;
	/**
	 * Like LnkBrands, this is kept as an opaque string: it is only copied to and from XML and the
	 * Parcel, never split or parsed here.
	 */
	private String _LnkProducts;
	/**
	 * XREF to the First Subscription
	 */
	private Integer _FirstSubScription;
	/**
	 * Package Serial release
	 */
	private Integer _wfnzIDSerial;
	/**
	 * The wfnz fields are plain values filled from the service element. Nothing in this class
	 * derives one from another or checks them against each other.
	 */
	private String _wfnzProductName;
	private String _wfnzBrandName;
	private String _wfnzProductPrefix;
	private String _wfnzBrandPrefix;
	/**
	 * Together with the five fields below, this repeats the shape of a release row: one Date,
	 * three Integer version parts and three strings, stored under wfnzLastRelease element names.
	 */
	private Date _wfnzLastReleaseDate;
	private Integer _wfnzLastReleaseVerMajor;
	private Integer _wfnzLastReleaseVerMinor;
	private Integer _wfnzLastReleaseVerBuild;
	private String _wfnzLastReleaseUrlDownload;
	private String _wfnzLastReleaseUrlNote;
	private String _wfnzLastReleaseNote;
	/**
	 * Seven boxed Integer figures, each of which may be null when not set; null survives both XML
	 * reading and the Parcel round trip. The class keeps no rule linking them, so nothing makes
	 * the other six add up to wfnzLicensesAll.
	 */
	private Integer _wfnzLicensesAll;
	private Integer _wfnzLicensesActive;
	private Integer _wfnzLicensesToActivate;
	private Integer _wfnzLicensesFrozen;
	private Integer _wfnzLicensesExpired;
	private Integer _wfnzLicensesDemo;
	private Integer _wfnzLicensesDemoExpired;
	/**
	 * Text - locked on the specified value
	 */
	private String _LockedVersion;
	//endregion

	//region Public properties
	/**
	 * Sequence of X-references, starting with the master table and ending with the base table
	 */
	public String getLnkBrands()
	{
		return _LnkBrands;
	}

	public void setLnkBrands(String value)
	{
		this._LnkBrands = value;
	}

	public String getLnkProducts()
	{
		return _LnkProducts;
	}

	public void setLnkProducts(String value)
	{
		this._LnkProducts = value;
	}

	/**
	 * XREF to the First Subscription
	 */
	public Integer getFirstSubScription()
	{
		return _FirstSubScription;
	}

	public void setFirstSubScription(Integer value)
	{
		this._FirstSubScription = value;
	}

	/**
	 * Package Serial release
	 */
	public Integer getwfnzIDSerial()
	{
		return _wfnzIDSerial;
	}

	public void setwfnzIDSerial(Integer value)
	{
		this._wfnzIDSerial = value;
	}

	public String getwfnzProductName()
	{
		return _wfnzProductName;
	}

	public void setwfnzProductName(String value)
	{
		this._wfnzProductName = value;
	}

	public String getwfnzBrandName()
	{
		return _wfnzBrandName;
	}

	public void setwfnzBrandName(String value)
	{
		this._wfnzBrandName = value;
	}

	public String getwfnzProductPrefix()
	{
		return _wfnzProductPrefix;
	}

	public void setwfnzProductPrefix(String value)
	{
		this._wfnzProductPrefix = value;
	}

	public String getwfnzBrandPrefix()
	{
		return _wfnzBrandPrefix;
	}

	public void setwfnzBrandPrefix(String value)
	{
		this._wfnzBrandPrefix = value;
	}

	public Date getwfnzLastReleaseDate()
	{
		return _wfnzLastReleaseDate;
	}

	public void setwfnzLastReleaseDate(Date value)
	{
		this._wfnzLastReleaseDate = value;
	}

	public Integer getwfnzLastReleaseVerMajor()
	{
		return _wfnzLastReleaseVerMajor;
	}

	public void setwfnzLastReleaseVerMajor(Integer value)
	{
		this._wfnzLastReleaseVerMajor = value;
	}

	public Integer getwfnzLastReleaseVerMinor()
	{
		return _wfnzLastReleaseVerMinor;
	}

	public void setwfnzLastReleaseVerMinor(Integer value)
	{
		this._wfnzLastReleaseVerMinor = value;
	}

	public Integer getwfnzLastReleaseVerBuild()
	{
		return _wfnzLastReleaseVerBuild;
	}

	public void setwfnzLastReleaseVerBuild(Integer value)
	{
		this._wfnzLastReleaseVerBuild = value;
	}

	public String getwfnzLastReleaseUrlDownload()
	{
		return _wfnzLastReleaseUrlDownload;
	}

	public void setwfnzLastReleaseUrlDownload(String value)
	{
		this._wfnzLastReleaseUrlDownload = value;
	}

	public String getwfnzLastReleaseUrlNote()
	{
		return _wfnzLastReleaseUrlNote;
	}

	public void setwfnzLastReleaseUrlNote(String value)
	{
		this._wfnzLastReleaseUrlNote = value;
	}

	public String getwfnzLastReleaseNote()
	{
		return _wfnzLastReleaseNote;
	}

	public void setwfnzLastReleaseNote(String value)
	{
		this._wfnzLastReleaseNote = value;
	}

	public Integer getwfnzLicensesAll()
	{
		return _wfnzLicensesAll;
	}

	public void setwfnzLicensesAll(Integer value)
	{
		this._wfnzLicensesAll = value;
	}

	public Integer getwfnzLicensesActive()
	{
		return _wfnzLicensesActive;
	}

	public void setwfnzLicensesActive(Integer value)
	{
		this._wfnzLicensesActive = value;
	}

	public Integer getwfnzLicensesToActivate()
	{
		return _wfnzLicensesToActivate;
	}

	public void setwfnzLicensesToActivate(Integer value)
	{
		this._wfnzLicensesToActivate = value;
	}

	public Integer getwfnzLicensesFrozen()
	{
		return _wfnzLicensesFrozen;
	}

	public void setwfnzLicensesFrozen(Integer value)
	{
		this._wfnzLicensesFrozen = value;
	}

	public Integer getwfnzLicensesExpired()
	{
		return _wfnzLicensesExpired;
	}

	public void setwfnzLicensesExpired(Integer value)
	{
		this._wfnzLicensesExpired = value;
	}

	public Integer getwfnzLicensesDemo()
	{
		return _wfnzLicensesDemo;
	}

	public void setwfnzLicensesDemo(Integer value)
	{
		this._wfnzLicensesDemo = value;
	}

	public Integer getwfnzLicensesDemoExpired()
	{
		return _wfnzLicensesDemoExpired;
	}

	public void setwfnzLicensesDemoExpired(Integer value)
	{
		this._wfnzLicensesDemoExpired = value;
	}

	/**
	 * Text - locked on the specified value
	 */
	public String getLockedVersion()
	{
		return _LockedVersion;
	}

	public void setLockedVersion(String value)
	{
		this._LockedVersion = value;
	}

	//endregion

	//region Utility methods
	public static mrjLicSePackageRowData loadFrom(Element root) throws Exception
	{
		mrjLicSePackageRowData result;
		// When WSHelper.isNull reports the element as null, the method returns null instead of an
		// empty row, so callers must check before use.
		if (WSHelper.isNull(root)) {
			result = null;
		} else {
			result = new mrjLicSePackageRowData();
			// load can throw; the exception passes to the caller, and the half-filled row is
			// dropped.
			result.load(root);
		}
		return result;
	}
	//endregion

	//region XMLRepresentable interface implementation
	@Override
	protected void load(Element root) throws Exception
	{
		// The base class consumes its own columns before this class reads the twenty-three fields
		// below by element name.
		super.load(root);
		// Element names here must match the service XML exactly and match the names written in
		// fillXML, or a value written out will not be read back.
		setLnkBrands(WSHelper.getString(root, "LnkBrands", false));
		setLnkProducts(WSHelper.getString(root, "LnkProducts", false));
		setFirstSubScription(WSHelper.getInteger(root, "FirstSubScription", false));
		setwfnzIDSerial(WSHelper.getInteger(root, "wfnzIDSerial", false));
		setwfnzProductName(WSHelper.getString(root, "wfnzProductName", false));
		setwfnzBrandName(WSHelper.getString(root, "wfnzBrandName", false));
		setwfnzProductPrefix(WSHelper.getString(root, "wfnzProductPrefix", false));
		setwfnzBrandPrefix(WSHelper.getString(root, "wfnzBrandPrefix", false));
		// This is the only date here: it is read with getDate, and fillXML writes it with
		// ws.stringValueOf, so both directions go through WSHelper's date handling.
		setwfnzLastReleaseDate(WSHelper.getDate(root, "wfnzLastReleaseDate", false));
		setwfnzLastReleaseVerMajor(WSHelper.getInteger(root, "wfnzLastReleaseVerMajor", false));
		setwfnzLastReleaseVerMinor(WSHelper.getInteger(root, "wfnzLastReleaseVerMinor", false));
		setwfnzLastReleaseVerBuild(WSHelper.getInteger(root, "wfnzLastReleaseVerBuild", false));
		setwfnzLastReleaseUrlDownload(WSHelper.getString(root, "wfnzLastReleaseUrlDownload", false));
		setwfnzLastReleaseUrlNote(WSHelper.getString(root, "wfnzLastReleaseUrlNote", false));
		setwfnzLastReleaseNote(WSHelper.getString(root, "wfnzLastReleaseNote", false));
		// The seven license figures are read with getInteger, so each lands as an Integer or null,
		// never as a string.
		setwfnzLicensesAll(WSHelper.getInteger(root, "wfnzLicensesAll", false));
		setwfnzLicensesActive(WSHelper.getInteger(root, "wfnzLicensesActive", false));
		setwfnzLicensesToActivate(WSHelper.getInteger(root, "wfnzLicensesToActivate", false));
		setwfnzLicensesFrozen(WSHelper.getInteger(root, "wfnzLicensesFrozen", false));
		setwfnzLicensesExpired(WSHelper.getInteger(root, "wfnzLicensesExpired", false));
		setwfnzLicensesDemo(WSHelper.getInteger(root, "wfnzLicensesDemo", false));
		setwfnzLicensesDemoExpired(WSHelper.getInteger(root, "wfnzLicensesDemoExpired", false));
		// LockedVersion is read last, but the order of lookups here does not affect the result,
		// since each is found by name; only the Parcel methods depend on order.
		setLockedVersion(WSHelper.getString(root, "LockedVersion", false));
	}

	@Override
	public Element toXMLElement(WSHelper ws, Element root)
	{
		// Creates a new element under the ns4 prefix; fillXML then appends the base columns and
		// this row's children to it.
		Element e = ws.createElement("ns4:mrjLicSePackageRowData");
		fillXML(ws, e);
		return e;
	}

	@Override
	public void fillXML(WSHelper ws, Element e)
	{
		// The base class writes its columns first, so this row's children follow them inside the
		// element.
		super.fillXML(ws, e);
		ws.addChild(e, "ns4:LnkBrands", String.valueOf(_LnkBrands), false);
		ws.addChild(e, "ns4:LnkProducts", String.valueOf(_LnkProducts), false);
		// For Integer fields, String.valueOf gives, for example, "42" for 42 and the text "null"
		// for a null field.
		ws.addChild(e, "ns4:FirstSubScription", String.valueOf(_FirstSubScription), false);
		ws.addChild(e, "ns4:wfnzIDSerial", String.valueOf(_wfnzIDSerial), false);
		ws.addChild(e, "ns4:wfnzProductName", String.valueOf(_wfnzProductName), false);
		ws.addChild(e, "ns4:wfnzBrandName", String.valueOf(_wfnzBrandName), false);
		ws.addChild(e, "ns4:wfnzProductPrefix", String.valueOf(_wfnzProductPrefix), false);
		ws.addChild(e, "ns4:wfnzBrandPrefix", String.valueOf(_wfnzBrandPrefix), false);
		// The date goes through ws.stringValueOf rather than String.valueOf, so its text form
		// matches what WSHelper.getDate reads.
		ws.addChild(e, "ns4:wfnzLastReleaseDate", ws.stringValueOf(_wfnzLastReleaseDate), false);
		ws.addChild(e, "ns4:wfnzLastReleaseVerMajor", String.valueOf(_wfnzLastReleaseVerMajor), false);
		ws.addChild(e, "ns4:wfnzLastReleaseVerMinor", String.valueOf(_wfnzLastReleaseVerMinor), false);
		ws.addChild(e, "ns4:wfnzLastReleaseVerBuild", String.valueOf(_wfnzLastReleaseVerBuild), false);
		ws.addChild(e, "ns4:wfnzLastReleaseUrlDownload", String.valueOf(_wfnzLastReleaseUrlDownload), false);
		ws.addChild(e, "ns4:wfnzLastReleaseUrlNote", String.valueOf(_wfnzLastReleaseUrlNote), false);
		ws.addChild(e, "ns4:wfnzLastReleaseNote", String.valueOf(_wfnzLastReleaseNote), false);
		ws.addChild(e, "ns4:wfnzLicensesAll", String.valueOf(_wfnzLicensesAll), false);
		ws.addChild(e, "ns4:wfnzLicensesActive", String.valueOf(_wfnzLicensesActive), false);
		ws.addChild(e, "ns4:wfnzLicensesToActivate", String.valueOf(_wfnzLicensesToActivate), false);
		ws.addChild(e, "ns4:wfnzLicensesFrozen", String.valueOf(_wfnzLicensesFrozen), false);
		ws.addChild(e, "ns4:wfnzLicensesExpired", String.valueOf(_wfnzLicensesExpired), false);
		ws.addChild(e, "ns4:wfnzLicensesDemo", String.valueOf(_wfnzLicensesDemo), false);
		ws.addChild(e, "ns4:wfnzLicensesDemoExpired", String.valueOf(_wfnzLicensesDemoExpired), false);
		ws.addChild(e, "ns4:LockedVersion", String.valueOf(_LockedVersion), false);
	}
	//endregion

	//region Parcelable interface implementation
	@Override
	public int describeContents() {
		// 0 tells Android that the Parcel content holds no file descriptors.
		return 0;
	}

	/**
	 * Android calls createFromParcel to rebuild a row: the no-argument constructor gives a blank
	 * row, and readFromParcel fills it in the order writeToParcel used.
	 */
	public static final Parcelable.Creator<mrjLicSePackageRowData> CREATOR = new Parcelable.Creator<mrjLicSePackageRowData>() {
		@Override
		public mrjLicSePackageRowData createFromParcel(Parcel in) {
			mrjLicSePackageRowData tmp = new mrjLicSePackageRowData();
			tmp.readFromParcel(in);
			return tmp;
		}
		@Override
		public mrjLicSePackageRowData[] newArray(int size) {
			return new mrjLicSePackageRowData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The base class writes first, so its readFromParcel must consume exactly what it wrote
		// here before this class's fields are read.
		super.writeToParcel(out, flags);
		// The write order below is the Parcel layout: readFromParcel must read the same
		// twenty-three values in the same order with matching casts.
		out.writeValue(_LnkBrands);
		out.writeValue(_LnkProducts);
		out.writeValue(_FirstSubScription);
		out.writeValue(_wfnzIDSerial);
		out.writeValue(_wfnzProductName);
		out.writeValue(_wfnzBrandName);
		out.writeValue(_wfnzProductPrefix);
		out.writeValue(_wfnzBrandPrefix);
		// A Date is not one of Parcel's primitive kinds; writeValue stores it as a Serializable
		// object, and readValue deserializes it.
		out.writeValue(_wfnzLastReleaseDate);
		out.writeValue(_wfnzLastReleaseVerMajor);
		out.writeValue(_wfnzLastReleaseVerMinor);
		out.writeValue(_wfnzLastReleaseVerBuild);
		out.writeValue(_wfnzLastReleaseUrlDownload);
		out.writeValue(_wfnzLastReleaseUrlNote);
		out.writeValue(_wfnzLastReleaseNote);
		out.writeValue(_wfnzLicensesAll);
		out.writeValue(_wfnzLicensesActive);
		out.writeValue(_wfnzLicensesToActivate);
		out.writeValue(_wfnzLicensesFrozen);
		out.writeValue(_wfnzLicensesExpired);
		out.writeValue(_wfnzLicensesDemo);
		out.writeValue(_wfnzLicensesDemoExpired);
		out.writeValue(_LockedVersion);
	}

	@Override
	void readFromParcel(Parcel in)
	{
		super.readFromParcel(in);
		// Each read takes the next value in write order, so a cast here must match the type
		// written at the same position.
		_LnkBrands = (String)in.readValue(null);
		_LnkProducts = (String)in.readValue(null);
		_FirstSubScription = (Integer)in.readValue(null);
		_wfnzIDSerial = (Integer)in.readValue(null);
		_wfnzProductName = (String)in.readValue(null);
		_wfnzBrandName = (String)in.readValue(null);
		_wfnzProductPrefix = (String)in.readValue(null);
		_wfnzBrandPrefix = (String)in.readValue(null);
		// This is the ninth value after the base columns, matching the ninth write, which is the
		// Date.
		_wfnzLastReleaseDate = (Date)in.readValue(null);
		_wfnzLastReleaseVerMajor = (Integer)in.readValue(null);
		_wfnzLastReleaseVerMinor = (Integer)in.readValue(null);
		_wfnzLastReleaseVerBuild = (Integer)in.readValue(null);
		_wfnzLastReleaseUrlDownload = (String)in.readValue(null);
		_wfnzLastReleaseUrlNote = (String)in.readValue(null);
		_wfnzLastReleaseNote = (String)in.readValue(null);
		_wfnzLicensesAll = (Integer)in.readValue(null);
		_wfnzLicensesActive = (Integer)in.readValue(null);
		_wfnzLicensesToActivate = (Integer)in.readValue(null);
		_wfnzLicensesFrozen = (Integer)in.readValue(null);
		_wfnzLicensesExpired = (Integer)in.readValue(null);
		_wfnzLicensesDemo = (Integer)in.readValue(null);
		_wfnzLicensesDemoExpired = (Integer)in.readValue(null);
		// LockedVersion is both the last write and the last read. If a read is dropped, that value
		// stays unread and is taken by whatever reads the Parcel next.
		_LockedVersion = (String)in.readValue(null);
	}
	//endregion
}
