/*
 * Holds one user-certificate row of five text fields on top of the shared row-column base. The
 * same object travels three ways: loadFrom and load read it from a DOM element, toXMLElement and
 * fillXML write it back as ns4 child elements, and writeToParcel with CREATOR carry it across an
 * Android Parcel. Every path handles the superclass columns before this class's own fields, so
 * base and subclass stay in step.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;

import org.w3c.dom.Element;

public class mrjLicSeUserCertificatesRowData extends mrjDAERowColumnsContainerBase 
{

	private String _Key;
	public String getKey() {
		return _Key;
	}
	public void setKey(String value) {
		this._Key = value;
	}
	private String _BrandPrefix;
	public String getBrandPrefix() {
		return _BrandPrefix;
	}
	public void setBrandPrefix(String value) {
		this._BrandPrefix = value;
	}
	private String _ProductPrefix;
	public String getProductPrefix() {
		return _ProductPrefix;
	}
	public void setProductPrefix(String value) {
		this._ProductPrefix = value;
	}
	private String _Info;
	public String getInfo() {
		return _Info;
	}
	public void setInfo(String value) {
		this._Info = value;
	}
	private String _Certificate;
	public String getCertificate() {
		return _Certificate;
	}
	public void setCertificate(String value) {
		this._Certificate = value;
	}
	
	/**
	 * An element that WSHelper.isNull rejects yields null rather than an empty row, so callers
	 * must check the result.
	 */
	public static mrjLicSeUserCertificatesRowData loadFrom(Element root) throws Exception
	{
		mrjLicSeUserCertificatesRowData result = null;
		if(WSHelper.isNull(root))
        	result = null;
        else
        {
        	result = new mrjLicSeUserCertificatesRowData();
        	result.load(root);
        }
        return result;
	}

	/**
	 * Reads the base columns first, then each field from the child tag of the same name.
	 */
	protected void load(Element root) throws Exception
	{
		super.load(root);
		this.setKey(WSHelper.getString(root, "Key", false));
		this.setBrandPrefix(WSHelper.getString(root, "BrandPrefix", false));
		this.setProductPrefix(WSHelper.getString(root, "ProductPrefix", false));
		this.setInfo(WSHelper.getString(root, "Info", false));
		this.setCertificate(WSHelper.getString(root, "Certificate", false));
	}
	
	public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:mrjLicSeUserCertificatesRowData");
		fillXML(ws, e);
		return e;
	}
	
	/**
	 * Children follow the order Key, BrandPrefix, ProductPrefix, Info, Certificate after the base
	 * children; a null field is written as the text null by String.valueOf.
	 */
	public void fillXML(WSHelper ws, Element e)
	{
		super.fillXML(ws, e);
		ws.addChild(e, "ns4:Key", String.valueOf(this._Key), false);
        ws.addChild(e, "ns4:BrandPrefix", String.valueOf(this._BrandPrefix), false);
        ws.addChild(e, "ns4:ProductPrefix", String.valueOf(this._ProductPrefix), false);
        ws.addChild(e, "ns4:Info", String.valueOf(this._Info), false);
        ws.addChild(e, "ns4:Certificate", String.valueOf(this._Certificate), false);
	}

	public int describeContents() { return 0; }

    public static final Parcelable.Creator<mrjLicSeUserCertificatesRowData> CREATOR = new Parcelable.Creator<mrjLicSeUserCertificatesRowData>() 
    {
        // Builds an empty row and fills it from the parcel, the reverse of writeToParcel.
        public mrjLicSeUserCertificatesRowData createFromParcel(Parcel in) 
        {
            mrjLicSeUserCertificatesRowData tmp = new mrjLicSeUserCertificatesRowData();
            tmp.readFromParcel(in);
            return tmp;
        }

        public mrjLicSeUserCertificatesRowData[] newArray(int size) 
        {
            return new mrjLicSeUserCertificatesRowData[size];
        }
    };
    
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeValue(this._Key);
		out.writeValue(this._BrandPrefix);
		out.writeValue(this._ProductPrefix);
		out.writeValue(this._Info);
		out.writeValue(this._Certificate);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote, base fields and then Key through
	 * Certificate; a new field must go at the same position in both methods or every later value
	 * shifts.
	 */
	void readFromParcel(Parcel in) 
	{
		super.readFromParcel(in);
		this._Key = (String) in.readValue(null);
		this._BrandPrefix = (String) in.readValue(null);
		this._ProductPrefix = (String) in.readValue(null);
		this._Info = (String) in.readValue(null);
		this._Certificate = (String) in.readValue(null);
	}

}
