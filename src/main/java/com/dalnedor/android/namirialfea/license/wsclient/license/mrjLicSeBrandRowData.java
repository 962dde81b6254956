/*
 * Brand row extending the base row with a serial, name, url, mail and prefix. Each conversion
 * first delegates to the base class, so the RowID and RowGC children and parcel values come before
 * the five brand fields. The reading side follows the same order.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import org.w3c.dom.Element;

public class mrjLicSeBrandRowData extends mrjDAERowColumnsContainerBase
	implements Parcelable {

	/**
	 * A separate CREATOR is needed because the inherited one would build a base instance and drop
	 * the brand fields.
	 */
	public static final Creator<mrjLicSeBrandRowData> CREATOR = new Creator<mrjLicSeBrandRowData>() {

		public mrjLicSeBrandRowData createFromParcel(Parcel in) {
			mrjLicSeBrandRowData tmp = new mrjLicSeBrandRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public mrjLicSeBrandRowData[] newArray(int size) {
			return new mrjLicSeBrandRowData[size];
		}
	};

	private Integer _IDSerial;

	public Integer getIDSerial() {
		return _IDSerial;
	}

	public void setIDSerial(Integer value) {
		_IDSerial = value;
	}

	private String _Name;

	public String getName() {
		return _Name;
	}

	public void setName(String value) {
		_Name = value;
	}

	private String _Url;

	public String getUrl() {
		return _Url;
	}

	public void setUrl(String value) {
		_Url = value;
	}

	private String _Mail;

	public String getMail() {
		return _Mail;
	}

	public void setMail(String value) {
		_Mail = value;
	}

	private String _Prefix;

	public String getPrefix() {
		return _Prefix;
	}

	public void setPrefix(String value) {
		_Prefix = value;
	}

	/**
	 * Hides the base loadFrom so the result is a brand row; returns null when WSHelper.isNull
	 * flags the element.
	 */
	public static mrjLicSeBrandRowData loadFrom(Element root) throws Exception {
		mrjLicSeBrandRowData result = null;
		if (WSHelper.isNull(root))
			return null;
		result = new mrjLicSeBrandRowData();
		result.load(root);
		return result;
	}

	protected void load(Element root) throws Exception {
		// The base fields are read from the same element before the brand children.
		super.load(root);
		setIDSerial(WSHelper.getInteger(root, "IDSerial", false));
		setName(WSHelper.getString(root, "Name", false));
		setUrl(WSHelper.getString(root, "Url", false));
		setMail(WSHelper.getString(root, "Mail", false));
		setPrefix(WSHelper.getString(root, "Prefix", false));
	}

	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:mrjLicSeBrandRowData");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e) {
		// Adds RowID and RowGC first, then the brand children in declaration order; a null field
		// is emitted as the text null.
		super.fillXML(ws, e);
		ws.addChild(e, "ns4:IDSerial", String.valueOf(_IDSerial), false);
		ws.addChild(e, "ns4:Name", String.valueOf(_Name), false);
		ws.addChild(e, "ns4:Url", String.valueOf(_Url), false);
		ws.addChild(e, "ns4:Mail", String.valueOf(_Mail), false);
		ws.addChild(e, "ns4:Prefix", String.valueOf(_Prefix), false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel layout is RowID, RowGC, IDSerial, Name, Url, Mail, Prefix, and readFromParcel
		// must use the same sequence.
		super.writeToParcel(out, flags);
		out.writeValue(_IDSerial);
		out.writeValue(_Name);
		out.writeValue(_Url);
		out.writeValue(_Mail);
		out.writeValue(_Prefix);
	}

	void readFromParcel(Parcel in) {
		// Consumes the two base values first so the reads below line up with the brand values.
		super.readFromParcel(in);
		_IDSerial = (Integer) in.readValue(null);
		_Name = (String) in.readValue(null);
		_Url = (String) in.readValue(null);
		_Mail = (String) in.readValue(null);
		_Prefix = (String) in.readValue(null);
	}
}
