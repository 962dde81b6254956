/*
 * Holds one product row (serial id, name, prefix) on top of the shared row-column base, and moves
 * it between a DOM element, an outgoing XML element and an Android Parcel. Each path calls the
 * superclass first, so base columns come before this row's own fields in load, fillXML and both
 * parcel methods.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import org.w3c.dom.Element;

public class mrjLicSeProductRowData extends mrjDAERowColumnsContainerBase 
{
	
	private java.lang.Integer _IDSerial;
	public java.lang.Integer getIDSerial() {
		return _IDSerial;
	}
	public void setIDSerial(java.lang.Integer value) {
		this._IDSerial = value;
	}
	private String _Name;
	public String getName() {
		return _Name;
	}
	public void setName(String value) {
		this._Name = value;
	}
	private String _Prefix;
	public String getPrefix() {
		return _Prefix;
	}
	public void setPrefix(String value) {
		this._Prefix = value;
	}
	
	/**
	 * Returns null without building an object when WSHelper.isNull judges the element absent;
	 * otherwise creates an empty row and lets load fill it, so callers must check the result for
	 * null.
	 */
	public static mrjLicSeProductRowData loadFrom(Element root) throws Exception
	{
		mrjLicSeProductRowData result = null;
		if(WSHelper.isNull(root))
        	result = null;
        else
        {
        	result = new mrjLicSeProductRowData();
        	result.load(root);
        }
        return result;
	}

	protected void load(Element root) throws Exception
	{
		super.load(root);
		this.setIDSerial(WSHelper.getInteger(root, "IDSerial", false));
		this.setName(WSHelper.getString(root, "Name", false));
		this.setPrefix(WSHelper.getString(root, "Prefix", false));
	}
	
	public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:mrjLicSeProductRowData");
		fillXML(ws, e);
		return e;
	}
	
	/**
	 * Appends one child per field after the base children; String.valueOf turns a null field into
	 * the text null instead of skipping the child.
	 */
	public void fillXML(WSHelper ws, Element e)
	{
		super.fillXML(ws, e);
		ws.addChild(e, "ns4:IDSerial", String.valueOf(this._IDSerial), false);
        ws.addChild(e, "ns4:Name", String.valueOf(this._Name), false);
        ws.addChild(e, "ns4:Prefix", String.valueOf(this._Prefix), false);
	}

	public int describeContents() { return 0; }

    public static final Parcelable.Creator<mrjLicSeProductRowData> CREATOR = new Parcelable.Creator<mrjLicSeProductRowData>() 
    {
        public mrjLicSeProductRowData createFromParcel(Parcel in) 
        {
            mrjLicSeProductRowData tmp = new mrjLicSeProductRowData();
            tmp.readFromParcel(in);
            return tmp;
        }

        public mrjLicSeProductRowData[] newArray(int size) 
        {
            return new mrjLicSeProductRowData[size];
        }
    };
    
	/**
	 * Field order here must match readFromParcel exactly, base columns first, because a Parcel is
	 * read back by position; writeValue records each value's type, so null fields survive the
	 * round trip.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeValue(this._IDSerial);
		out.writeValue(this._Name);
		out.writeValue(this._Prefix);
	}

	void readFromParcel(Parcel in) 
	{
		super.readFromParcel(in);
		this._IDSerial = (java.lang.Integer)in.readValue(null);
		this._Name = (String) in.readValue(null);
		this._Prefix = (String) in.readValue(null);
	}

}
