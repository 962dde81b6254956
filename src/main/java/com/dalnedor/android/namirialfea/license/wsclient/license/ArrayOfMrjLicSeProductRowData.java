/*
 * Wraps a list of mrjLicSeProductRowData rows so they can move between XML and an Android Parcel.
 * load reads each child element named mrjLicSeProductRowData through that type's loadFrom. fillXML
 * writes the rows inline into the ns4:ArrayOfMrjLicSeProductRowData element that toXMLElement
 * makes. writeToParcel and readFromParcel carry the vector as a typed list, using
 * mrjLicSeProductRowData.CREATOR to rebuild each row.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArrayOfMrjLicSeProductRowData  extends WSObject implements Parcelable {
	
	private Vector<mrjLicSeProductRowData> _mrjLicSeProductRowData = new Vector<mrjLicSeProductRowData>();

	public Vector<mrjLicSeProductRowData> getmrjLicSeProductRowData() {
		return _mrjLicSeProductRowData;
	}

	public void setmrjLicSeProductRowData(Vector<mrjLicSeProductRowData> value) {
		this._mrjLicSeProductRowData = value;
	}

	public static ArrayOfMrjLicSeProductRowData loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ArrayOfMrjLicSeProductRowData result = new ArrayOfMrjLicSeProductRowData();
		result.load(root);
		return result;
	}


	/**
	 * For example, three matching children give three rows at indexes 0 to 2 in document order.
	 * Zero children, or a null list from getChildren, leave the vector empty.
	 */
	protected void load(org.w3c.dom.Element root) throws Exception {
         NodeList list = WSHelper.getChildren(root,"mrjLicSeProductRowData");
		Element nc;
		if(list!= null){
			for (int i =0;i< list.getLength(); i++){
				nc = (Element) list.item(i);
				_mrjLicSeProductRowData.addElement(mrjLicSeProductRowData.loadFrom(nc));
			}
		}

	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ArrayOfMrjLicSeProductRowData");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		// A null vector, which is possible only through the setter, skips the array; an empty
		// vector is still passed to addChildArrayInline.
		if(_mrjLicSeProductRowData!= null)
			ws.addChildArrayInline(e,"ns4:mrjLicSeProductRowData",null,_mrjLicSeProductRowData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(_mrjLicSeProductRowData);
	}

	public static final Parcelable.Creator<ArrayOfMrjLicSeProductRowData> CREATOR
		= new Parcelable.Creator<ArrayOfMrjLicSeProductRowData>() {
		public ArrayOfMrjLicSeProductRowData createFromParcel(Parcel in) {
			ArrayOfMrjLicSeProductRowData tmp = new ArrayOfMrjLicSeProductRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ArrayOfMrjLicSeProductRowData[] newArray(int size) {
			return new ArrayOfMrjLicSeProductRowData[size];
		}
	};

	void readFromParcel(Parcel in) {
		// readTypedList reads the row count written by writeTypedList and fills the existing
		// vector with that many rows made by CREATOR.
		in.readTypedList(_mrjLicSeProductRowData,mrjLicSeProductRowData.CREATOR);
	}
}
