/*
 * Wraps a list of mrjLicSePackageRowData rows for XML and Parcel transfer. load gathers the
 * children named mrjLicSePackageRowData and builds each row with that type's loadFrom.
 * toXMLElement creates an ns4:ArrayOfMrjLicSePackageRowData element, and fillXML adds the rows
 * inline under it. Parceling writes the rows as a typed list and reads them back with
 * mrjLicSePackageRowData.CREATOR.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArrayOfMrjLicSePackageRowData  extends WSObject implements Parcelable {
	
	/**
	 * The getter returns this same vector, so a caller's changes to it show up in later fillXML
	 * and writeToParcel output.
	 */
	private Vector<mrjLicSePackageRowData> _mrjLicSePackageRowData = new Vector<mrjLicSePackageRowData>();

	public Vector<mrjLicSePackageRowData> getmrjLicSePackageRowData() {
		return _mrjLicSePackageRowData;
	}

	public void setmrjLicSePackageRowData(Vector<mrjLicSePackageRowData> value) {
		this._mrjLicSePackageRowData = value;
	}

	public static ArrayOfMrjLicSePackageRowData loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ArrayOfMrjLicSePackageRowData result = new ArrayOfMrjLicSePackageRowData();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
         NodeList list = WSHelper.getChildren(root,"mrjLicSePackageRowData");
		Element nc;
		if(list!= null){
			for (int i =0;i< list.getLength(); i++){
				nc = (Element) list.item(i);
				// Each row's loadFrom may throw, and the exception leaves load with the rows added
				// so far already in the vector.
				_mrjLicSePackageRowData.addElement(mrjLicSePackageRowData.loadFrom(nc));
			}
		}

	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ArrayOfMrjLicSePackageRowData");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		if(_mrjLicSePackageRowData!= null)
			ws.addChildArrayInline(e,"ns4:mrjLicSePackageRowData",null,_mrjLicSePackageRowData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The rows must be Parcelable for writeTypedList; readFromParcel reads them back in the
		// same order.
		out.writeTypedList(_mrjLicSePackageRowData);
	}

	public static final Parcelable.Creator<ArrayOfMrjLicSePackageRowData> CREATOR
		= new Parcelable.Creator<ArrayOfMrjLicSePackageRowData>() {
		public ArrayOfMrjLicSePackageRowData createFromParcel(Parcel in) {
			ArrayOfMrjLicSePackageRowData tmp = new ArrayOfMrjLicSePackageRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ArrayOfMrjLicSePackageRowData[] newArray(int size) {
			return new ArrayOfMrjLicSePackageRowData[size];
		}
	};

	void readFromParcel(Parcel in) {
		in.readTypedList(_mrjLicSePackageRowData,mrjLicSePackageRowData.CREATOR);
	}
}
