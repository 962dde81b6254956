/*
 * Custom-field update record that pairs each of three dates and three texts with a Boolean flag.
 * It moves between a DOM Element and the object, and between processes through Parcel. Every path
 * handles the fields in one interleaved order: a slot's flag, then its value, from CustomDate01
 * through CustomText03. load reads the twelve children, fillXML writes them back with the ns4
 * prefix, and writeToParcel and readFromParcel use the same order, so a new slot must go in at the
 * same position in all four.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class mrjLicSeLicenseCustomFieldsUpdate extends WSObject implements
	Parcelable {

	/**
	 * Builds an empty instance and fills it with readFromParcel, so that method's order defines
	 * decoding.
	 */
	public static final Creator<mrjLicSeLicenseCustomFieldsUpdate> CREATOR = new Creator<mrjLicSeLicenseCustomFieldsUpdate>() {

		public mrjLicSeLicenseCustomFieldsUpdate createFromParcel(Parcel in) {
			mrjLicSeLicenseCustomFieldsUpdate tmp = new mrjLicSeLicenseCustomFieldsUpdate();
			tmp.readFromParcel(in);
			return tmp;
		}

		public mrjLicSeLicenseCustomFieldsUpdate[] newArray(int size) {
			return new mrjLicSeLicenseCustomFieldsUpdate[size];
		}
	};

	/**
	 * Flags are Boolean objects and start as null on a new instance; fillXML unboxes them, so they
	 * must be set before converting to XML.
	 */
	private Boolean _CustomDate01Update;

	public Boolean getCustomDate01Update() {
		return _CustomDate01Update;
	}

	public void setCustomDate01Update(Boolean value) {
		_CustomDate01Update = value;
	}

	/**
	 * WSHelper.getDate parses dates and ws.stringValueOf formats them, so their text form is
	 * decided in WSHelper, not here.
	 */
	private Date _CustomDate01;

	public Date getCustomDate01() {
		return _CustomDate01;
	}

	public void setCustomDate01(Date value) {
		_CustomDate01 = value;
	}

	private Boolean _CustomDate02Update;

	public Boolean getCustomDate02Update() {
		return _CustomDate02Update;
	}

	public void setCustomDate02Update(Boolean value) {
		_CustomDate02Update = value;
	}

	private Date _CustomDate02;

	public Date getCustomDate02() {
		return _CustomDate02;
	}

	public void setCustomDate02(Date value) {
		_CustomDate02 = value;
	}

	private Boolean _CustomDate03Update;

	public Boolean getCustomDate03Update() {
		return _CustomDate03Update;
	}

	public void setCustomDate03Update(Boolean value) {
		_CustomDate03Update = value;
	}

	private Date _CustomDate03;

	public Date getCustomDate03() {
		return _CustomDate03;
	}

	public void setCustomDate03(Date value) {
		_CustomDate03 = value;
	}

	private Boolean _CustomText01Update;

	public Boolean getCustomText01Update() {
		return _CustomText01Update;
	}

	public void setCustomText01Update(Boolean value) {
		_CustomText01Update = value;
	}

	private String _CustomText01;

	public String getCustomText01() {
		return _CustomText01;
	}

	public void setCustomText01(String value) {
		_CustomText01 = value;
	}

	private Boolean _CustomText02Update;

	public Boolean getCustomText02Update() {
		return _CustomText02Update;
	}

	public void setCustomText02Update(Boolean value) {
		_CustomText02Update = value;
	}

	private String _CustomText02;

	public String getCustomText02() {
		return _CustomText02;
	}

	public void setCustomText02(String value) {
		_CustomText02 = value;
	}

	private Boolean _CustomText03Update;

	public Boolean getCustomText03Update() {
		return _CustomText03Update;
	}

	public void setCustomText03Update(Boolean value) {
		_CustomText03Update = value;
	}

	private String _CustomText03;

	public String getCustomText03() {
		return _CustomText03;
	}

	public void setCustomText03(String value) {
		_CustomText03 = value;
	}

	/**
	 * Returns null when WSHelper.isNull flags the element; otherwise load fills a new instance.
	 */
	public static mrjLicSeLicenseCustomFieldsUpdate loadFrom(Element root)
		throws Exception {
		mrjLicSeLicenseCustomFieldsUpdate result = null;
		if (WSHelper.isNull(root))
			return null;
		result = new mrjLicSeLicenseCustomFieldsUpdate();
		result.load(root);
		return result;
	}

	/**
	 * Order matches fillXML, flag then value per slot with dates before texts; the flag passed to
	 * WSHelper is false for all twelve reads.
	 */
	protected void load(Element root) throws Exception {
		setCustomDate01Update(WSHelper.getBoolean(root, "CustomDate01Update",
			false));
		setCustomDate01(WSHelper.getDate(root, "CustomDate01", false));
		setCustomDate02Update(WSHelper.getBoolean(root, "CustomDate02Update",
			false));
		setCustomDate02(WSHelper.getDate(root, "CustomDate02", false));
		setCustomDate03Update(WSHelper.getBoolean(root, "CustomDate03Update",
			false));
		setCustomDate03(WSHelper.getDate(root, "CustomDate03", false));
		setCustomText01Update(WSHelper.getBoolean(root, "CustomText01Update",
			false));
		setCustomText01(WSHelper.getString(root, "CustomText01", false));
		setCustomText02Update(WSHelper.getBoolean(root, "CustomText02Update",
			false));
		setCustomText02(WSHelper.getString(root, "CustomText02", false));
		setCustomText03Update(WSHelper.getBoolean(root, "CustomText03Update",
			false));
		setCustomText03(WSHelper.getString(root, "CustomText03", false));
	}

	/**
	 * root is unused; the wrapper element is created from ws.
	 */
	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:mrjLicSeLicenseCustomFieldsUpdate");
		fillXML(ws, e);
		return e;
	}

	/**
	 * Each ternary unboxes its flag, so a null Update flag throws NullPointerException here.
	 * Example: a new instance with only CustomText01 and CustomText01Update set fails at
	 * CustomDate01Update, the first child written.
	 */
	public void fillXML(WSHelper ws, Element e) {
		ws.addChild(e, "ns4:CustomDate01Update",
			_CustomDate01Update ? "true" : "false", false);
		ws.addChild(e, "ns4:CustomDate01",
			ws.stringValueOf(_CustomDate01), false);
		ws.addChild(e, "ns4:CustomDate02Update",
			_CustomDate02Update ? "true" : "false", false);
		ws.addChild(e, "ns4:CustomDate02",
			ws.stringValueOf(_CustomDate02), false);
		ws.addChild(e, "ns4:CustomDate03Update",
			_CustomDate03Update ? "true" : "false", false);
		ws.addChild(e, "ns4:CustomDate03",
			ws.stringValueOf(_CustomDate03), false);
		ws.addChild(e, "ns4:CustomText01Update",
			_CustomText01Update ? "true" : "false", false);
		// Text values go through String.valueOf, so an unset text is written as the text null
		// rather than left out.
		ws.addChild(e, "ns4:CustomText01",
			String.valueOf(_CustomText01), false);
		ws.addChild(e, "ns4:CustomText02Update",
			_CustomText02Update ? "true" : "false", false);
		ws.addChild(e, "ns4:CustomText02",
			String.valueOf(_CustomText02), false);
		ws.addChild(e, "ns4:CustomText03Update",
			_CustomText03Update ? "true" : "false", false);
		ws.addChild(e, "ns4:CustomText03",
			String.valueOf(_CustomText03), false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes twelve values in flag-then-value order; the read side must cast each one to the
		// type written at the same position, for example Boolean first and Date second.
		out.writeValue(_CustomDate01Update);
		out.writeValue(_CustomDate01);
		out.writeValue(_CustomDate02Update);
		out.writeValue(_CustomDate02);
		out.writeValue(_CustomDate03Update);
		out.writeValue(_CustomDate03);
		out.writeValue(_CustomText01Update);
		out.writeValue(_CustomText01);
		out.writeValue(_CustomText02Update);
		out.writeValue(_CustomText02);
		out.writeValue(_CustomText03Update);
		out.writeValue(_CustomText03);
	}

	void readFromParcel(Parcel in) {
		// Each read must match the write at the same position. One read too few or too many shifts
		// every later field onto the wrong type, and the casts can then fail with
		// ClassCastException.
		_CustomDate01Update = (Boolean) in.readValue(null);
		_CustomDate01 = (Date) in.readValue(null);
		_CustomDate02Update = (Boolean) in.readValue(null);
		_CustomDate02 = (Date) in.readValue(null);
		_CustomDate03Update = (Boolean) in.readValue(null);
		_CustomDate03 = (Date) in.readValue(null);
		_CustomText01Update = (Boolean) in.readValue(null);
		_CustomText01 = (String) in.readValue(null);
		_CustomText02Update = (Boolean) in.readValue(null);
		_CustomText02 = (String) in.readValue(null);
		_CustomText03Update = (Boolean) in.readValue(null);
		_CustomText03 = (String) in.readValue(null);
	}
}
