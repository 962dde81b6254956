/*
 * Wraps a list of mrjLicSeBrandRowData rows for XML and Parcel transfer. load collects every child
 * element named mrjLicSeBrandRowData and builds each one through that type's loadFrom. fillXML
 * writes the list inline under the ns4:ArrayOfMrjLicSeBrandRowData element that toXMLElement
 * creates. Parceling writes the rows as a typed list and reads them back through
 * mrjLicSeBrandRowData.CREATOR.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArrayOfMrjLicSeBrandRowData  extends WSObject implements Parcelable {
	
	/**
	 * Starts empty rather than null, so load and readFromParcel can append to it directly on a new
	 * instance.
	 */
	private Vector<mrjLicSeBrandRowData> _mrjLicSeBrandRowData = new Vector<mrjLicSeBrandRowData>();

	public Vector<mrjLicSeBrandRowData> getmrjLicSeBrandRowData() {
		return _mrjLicSeBrandRowData;
	}

	public void setmrjLicSeBrandRowData(Vector<mrjLicSeBrandRowData> value) {
		this._mrjLicSeBrandRowData = value;
	}

	public static ArrayOfMrjLicSeBrandRowData loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ArrayOfMrjLicSeBrandRowData result = new ArrayOfMrjLicSeBrandRowData();
		result.load(root);
		return result;
	}


	/**
	 * Appends to the existing vector. A child for which loadFrom returns null is stored as a null
	 * entry, and when getChildren returns null nothing is added.
	 */
	protected void load(org.w3c.dom.Element root) throws Exception {
         NodeList list = WSHelper.getChildren(root,"mrjLicSeBrandRowData");
		Element nc;
		if(list!= null){
			for (int i =0;i< list.getLength(); i++){
				nc = (Element) list.item(i);
				_mrjLicSeBrandRowData.addElement(mrjLicSeBrandRowData.loadFrom(nc));
			}
		}

	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ArrayOfMrjLicSeBrandRowData");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		// The setter accepts null, so this check skips writing the array instead of passing null
		// on.
		if(_mrjLicSeBrandRowData!= null)
			ws.addChildArrayInline(e,"ns4:mrjLicSeBrandRowData",null,_mrjLicSeBrandRowData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(_mrjLicSeBrandRowData);
	}

	public static final Parcelable.Creator<ArrayOfMrjLicSeBrandRowData> CREATOR
		= new Parcelable.Creator<ArrayOfMrjLicSeBrandRowData>() {
		public ArrayOfMrjLicSeBrandRowData createFromParcel(Parcel in) {
			ArrayOfMrjLicSeBrandRowData tmp = new ArrayOfMrjLicSeBrandRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ArrayOfMrjLicSeBrandRowData[] newArray(int size) {
			return new ArrayOfMrjLicSeBrandRowData[size];
		}
	};

	void readFromParcel(Parcel in) {
		in.readTypedList(_mrjLicSeBrandRowData,mrjLicSeBrandRowData.CREATOR);
	}
}
