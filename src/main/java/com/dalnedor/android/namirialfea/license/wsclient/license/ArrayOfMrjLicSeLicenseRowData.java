/*
 * Wraps a list of mrjLicSeLicenseRowData rows so they can pass between XML and an Android Parcel.
 * loadFrom creates the wrapper, and load turns each matching child element into a row through
 * mrjLicSeLicenseRowData.loadFrom. toXMLElement builds an ns4:ArrayOfMrjLicSeLicenseRowData
 * element and fillXML writes the rows inline beneath it. writeToParcel and readFromParcel carry
 * the same vector as a typed list.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArrayOfMrjLicSeLicenseRowData  extends WSObject implements Parcelable {
	
	private Vector<mrjLicSeLicenseRowData> _mrjLicSeLicenseRowData = new Vector<mrjLicSeLicenseRowData>();

	public Vector<mrjLicSeLicenseRowData> getmrjLicSeLicenseRowData() {
		return _mrjLicSeLicenseRowData;
	}

	public void setmrjLicSeLicenseRowData(Vector<mrjLicSeLicenseRowData> value) {
		this._mrjLicSeLicenseRowData = value;
	}

	public static ArrayOfMrjLicSeLicenseRowData loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ArrayOfMrjLicSeLicenseRowData result = new ArrayOfMrjLicSeLicenseRowData();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
         // Children are matched here by the unprefixed name, while fillXML writes them with the
         // ns4: prefix.
         NodeList list = WSHelper.getChildren(root,"mrjLicSeLicenseRowData");
		Element nc;
		if(list!= null){
			for (int i =0;i< list.getLength(); i++){
				nc = (Element) list.item(i);
				// Rows are added in document order. A child that loadFrom turns into null still
				// takes a slot, so the vector size equals the number of matching children.
				_mrjLicSeLicenseRowData.addElement(mrjLicSeLicenseRowData.loadFrom(nc));
			}
		}

	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ArrayOfMrjLicSeLicenseRowData");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		if(_mrjLicSeLicenseRowData!= null)
			ws.addChildArrayInline(e,"ns4:mrjLicSeLicenseRowData",null,_mrjLicSeLicenseRowData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(_mrjLicSeLicenseRowData);
	}

	public static final Parcelable.Creator<ArrayOfMrjLicSeLicenseRowData> CREATOR
		= new Parcelable.Creator<ArrayOfMrjLicSeLicenseRowData>() {
		public ArrayOfMrjLicSeLicenseRowData createFromParcel(Parcel in) {
			ArrayOfMrjLicSeLicenseRowData tmp = new ArrayOfMrjLicSeLicenseRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ArrayOfMrjLicSeLicenseRowData[] newArray(int size) {
			return new ArrayOfMrjLicSeLicenseRowData[size];
		}
	};

	void readFromParcel(Parcel in) {
		// readTypedList fills the vector made by the field initializer, building each row with the
		// row type's CREATOR. The count and order come from writeTypedList in writeToParcel.
		in.readTypedList(_mrjLicSeLicenseRowData,mrjLicSeLicenseRowData.CREATOR);
	}
}
