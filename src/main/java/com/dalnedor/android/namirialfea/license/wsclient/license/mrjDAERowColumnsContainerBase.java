/*
 * Base row type with a row id and a RowGC string. Subclasses such as mrjLicSeBrandRowData call
 * super in load, fillXML, writeToParcel and readFromParcel, so these two fields come before their
 * own. Conversion runs from Element to object through loadFrom and load, and from object to
 * Element through toXMLElement and fillXML.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class mrjDAERowColumnsContainerBase extends WSObject implements
	Parcelable {

	public static final Creator<mrjDAERowColumnsContainerBase> CREATOR = new Creator<mrjDAERowColumnsContainerBase>() {

		public mrjDAERowColumnsContainerBase createFromParcel(Parcel in) {
			mrjDAERowColumnsContainerBase tmp = new mrjDAERowColumnsContainerBase();
			tmp.readFromParcel(in);
			return tmp;
		}

		public mrjDAERowColumnsContainerBase[] newArray(int size) {
			return new mrjDAERowColumnsContainerBase[size];
		}
	};

	private Integer _RowID;

	public Integer getRowID() {
		return _RowID;
	}

	public void setRowID(Integer value) {
		_RowID = value;
	}

	private String _RowGC;

	public String getRowGC() {
		return _RowGC;
	}

	public void setRowGC(String value) {
		_RowGC = value;
	}

	/**
	 * Returns null when WSHelper.isNull flags the element, else a base instance filled by load.
	 */
	public static mrjDAERowColumnsContainerBase loadFrom(Element root)
		throws Exception {
		mrjDAERowColumnsContainerBase result = null;
		if (WSHelper.isNull(root))
			return null;
		result = new mrjDAERowColumnsContainerBase();
		result.load(root);
		return result;
	}

	protected void load(Element root) throws Exception {
		setRowID(WSHelper.getInteger(root, "RowID", false));
		setRowGC(WSHelper.getString(root, "RowGC", false));
	}

	public Element toXMLElement(WSHelper ws, Element root) {
		Element e = ws.createElement("ns4:mrjDAERowColumnsContainerBase");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e) {
		// Both children are always added; a null id or RowGC becomes the text null via
		// String.valueOf.
		ws.addChild(e, "ns4:RowID", String.valueOf(_RowID), false);
		ws.addChild(e, "ns4:RowGC", String.valueOf(_RowGC), false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// These two values lead a subclass parcel, since a subclass writeToParcel calls this
		// before writing its own fields.
		out.writeValue(_RowID);
		out.writeValue(_RowGC);
	}

	/**
	 * Package-private, yet overridden by same-package subclasses, which call it first to consume
	 * these two values.
	 */
	void readFromParcel(Parcel in) {
		_RowID = (Integer) in.readValue(null);
		_RowGC = (String) in.readValue(null);
	}
}
