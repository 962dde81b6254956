/*
 * Wraps an ArrayOfMrjLicSePackageRowData collection under the PackagesReaderResult name and
 * converts it to and from XML and Android Parcels. Reading locates that child and delegates
 * parsing to the collection type's loadFrom. Writing attaches the collection through
 * WSHelper.addChildNode inside ns4:PackagesReaderResponse. The Parcel methods carry the single
 * collection value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackagesReaderResponse extends WSObject
		implements Parcelable
{


	public static final Parcelable.Creator<LicenseService_PackagesReaderResponse> CREATOR = new Parcelable.Creator<LicenseService_PackagesReaderResponse>() {
		public LicenseService_PackagesReaderResponse createFromParcel(Parcel in) {
			LicenseService_PackagesReaderResponse tmp = new LicenseService_PackagesReaderResponse(); tmp.readFromParcel(in); return tmp;
		}
		public LicenseService_PackagesReaderResponse[] newArray(int size) {
			return new LicenseService_PackagesReaderResponse[size];
		}
	};


	private ArrayOfMrjLicSePackageRowData _PackagesReaderResult;
	public ArrayOfMrjLicSePackageRowData getPackagesReaderResult() { return _PackagesReaderResult; }
	public void setPackagesReaderResult(ArrayOfMrjLicSePackageRowData value)
	{
		_PackagesReaderResult = value;
	}



	public static LicenseService_PackagesReaderResponse loadFrom(Element root)
			throws Exception
	{
		LicenseService_PackagesReaderResponse result = (WSHelper.isNull(root) ? null
				: new LicenseService_PackagesReaderResponse());
		if(result == null) return null;
		result.load(root);
		return result;
	}

	protected void load(Element root)
			throws Exception
	{
		// Only the PackagesReaderResult child is selected here; the collection type's loadFrom
		// parses its rows, and its result, null included, becomes the stored field.
		this.setPackagesReaderResult(ArrayOfMrjLicSePackageRowData.loadFrom(WSHelper.getElement(root, "PackagesReaderResult")));
	}

	public Element toXMLElement(WSHelper ws, Element root)
	{
		Element e = ws.createElement("ns4:PackagesReaderResponse");
		fillXML(ws, e);
		return e;
	}

	public void fillXML(WSHelper ws, Element e)
	{
		// With no collection set, no child is added and the response element stays empty.
		if(this._PackagesReaderResult != null)
			ws.addChildNode(e, "ns4:PackagesReaderResult",  null , this._PackagesReaderResult );
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeValue(this._PackagesReaderResult);
	}

	void readFromParcel(Parcel in)
	{
		// Passing ArrayOfMrjLicSePackageRowData's class loader lets Parcel resolve that
		// application class while reading the value back.
		this._PackagesReaderResult = ((ArrayOfMrjLicSePackageRowData)in.readValue(ArrayOfMrjLicSePackageRowData.class.getClassLoader()));
	}


}
