/*
 * Wraps a list of mrjLicSePackageReleasesRowData rows for exchange as XML and through an Android
 * Parcel. load walks the children named mrjLicSePackageReleasesRowData and converts each one with
 * that type's loadFrom. fillXML writes the list inline inside the
 * ns4:ArrayOfMrjLicSePackageReleasesRowData element made by toXMLElement. The parcel methods write
 * the vector as a typed list and restore it through the row type's CREATOR.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArrayOfMrjLicSePackageReleasesRowData  extends WSObject implements Parcelable {
	
	private Vector<mrjLicSePackageReleasesRowData> _mrjLicSePackageReleasesRowData = new Vector<mrjLicSePackageReleasesRowData>();

	public Vector<mrjLicSePackageReleasesRowData> getmrjLicSePackageReleasesRowData() {
		return _mrjLicSePackageReleasesRowData;
	}

	public void setmrjLicSePackageReleasesRowData(Vector<mrjLicSePackageReleasesRowData> value) {
		this._mrjLicSePackageReleasesRowData = value;
	}

	/**
	 * A null result means WSHelper.isNull judged the element absent; a present element with no
	 * matching children yields an instance with an empty vector.
	 */
	public static ArrayOfMrjLicSePackageReleasesRowData loadFrom(Element root)throws Exception
	{
		if (WSHelper.isNull(root))
			return null;
		ArrayOfMrjLicSePackageReleasesRowData result = new ArrayOfMrjLicSePackageReleasesRowData();
		result.load(root);
		return result;
	}


	protected void load(org.w3c.dom.Element root) throws Exception {
         // If load is called twice on one instance, the rows from both calls end up in the vector,
         // because it only appends.
         NodeList list = WSHelper.getChildren(root,"mrjLicSePackageReleasesRowData");
		Element nc;
		if(list!= null){
			for (int i =0;i< list.getLength(); i++){
				nc = (Element) list.item(i);
				_mrjLicSePackageReleasesRowData.addElement(mrjLicSePackageReleasesRowData.loadFrom(nc));
			}
		}

	}


	public org.w3c.dom.Element toXMLElement(WSHelper ws,org.w3c.dom.Element root)
	{
		org.w3c.dom.Element e =ws.createElement("ns4:ArrayOfMrjLicSePackageReleasesRowData");
		fillXML(ws,e);
		return e;
	}

	public void fillXML(WSHelper ws,org.w3c.dom.Element e)
	{

		if(_mrjLicSePackageReleasesRowData!= null)
			ws.addChildArrayInline(e,"ns4:mrjLicSePackageReleasesRowData",null,_mrjLicSePackageReleasesRowData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(_mrjLicSePackageReleasesRowData);
	}

	public static final Parcelable.Creator<ArrayOfMrjLicSePackageReleasesRowData> CREATOR
		= new Parcelable.Creator<ArrayOfMrjLicSePackageReleasesRowData>() {
		public ArrayOfMrjLicSePackageReleasesRowData createFromParcel(Parcel in) {
			ArrayOfMrjLicSePackageReleasesRowData tmp = new ArrayOfMrjLicSePackageReleasesRowData();
			tmp.readFromParcel(in);
			return tmp;
		}

		public ArrayOfMrjLicSePackageReleasesRowData[] newArray(int size) {
			return new ArrayOfMrjLicSePackageReleasesRowData[size];
		}
	};

	void readFromParcel(Parcel in) {
		// This works only when the parcel was written by writeToParcel, because the typed list
		// format must match on both sides.
		in.readTypedList(_mrjLicSePackageReleasesRowData,mrjLicSePackageReleasesRowData.CREATOR);
	}
}
