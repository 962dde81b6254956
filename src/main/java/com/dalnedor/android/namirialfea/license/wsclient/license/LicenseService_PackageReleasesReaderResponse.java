/*
 * Wraps the PackageReleasesReaderResult collection, an ArrayOfMrjLicSePackageReleasesRowData, and
 * moves it between XML, a Java object and Android Parcels. load picks the
 * PackageReleasesReaderResult child and lets the collection type parse it. fillXML hands the
 * collection to WSHelper.addChildNode under the ns4 prefix. The Parcel methods carry that one
 * value, and CREATOR restores it through readFromParcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReleasesReaderResponse extends WSObject implements Parcelable {


    public static final Parcelable.Creator<LicenseService_PackageReleasesReaderResponse> CREATOR = new Parcelable.Creator<LicenseService_PackageReleasesReaderResponse>() {
        public LicenseService_PackageReleasesReaderResponse createFromParcel(Parcel in) {
            LicenseService_PackageReleasesReaderResponse tmp = new LicenseService_PackageReleasesReaderResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReleasesReaderResponse[] newArray(int size) {
            return new LicenseService_PackageReleasesReaderResponse[size];
        }
    };


    /**
     * The collection object is held by reference; the getter and setter pass it through without
     * copying.
     */
    private ArrayOfMrjLicSePackageReleasesRowData _PackageReleasesReaderResult;

    public ArrayOfMrjLicSePackageReleasesRowData getPackageReleasesReaderResult() {
        return _PackageReleasesReaderResult;
    }

    public void setPackageReleasesReaderResult(ArrayOfMrjLicSePackageReleasesRowData value) {
        _PackageReleasesReaderResult = value;
    }



    public static LicenseService_PackageReleasesReaderResponse loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReleasesReaderResponse result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReleasesReaderResponse());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        // The element for the whole collection is passed to
        // ArrayOfMrjLicSePackageReleasesRowData.loadFrom, which does the per-row parsing, and its
        // return value is stored unchanged.
        this.setPackageReleasesReaderResult(ArrayOfMrjLicSePackageReleasesRowData.loadFrom(WSHelper.getElement(root, "PackageReleasesReaderResult")));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReleasesReaderResponse");
        this.fillXML(ws, e);
        return e;
    }

    public void fillXML(WSHelper ws, Element e) {
        // The child is skipped when no collection is set, so an empty response writes only its
        // wrapper element.
        if (this._PackageReleasesReaderResult != null)
            ws.addChildNode(e, "ns4:PackageReleasesReaderResult", null, this._PackageReleasesReaderResult);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._PackageReleasesReaderResult);
    }

    void readFromParcel(Parcel in) {
        // The collection class's own loader is given to readValue so Parcel can find that
        // application type when restoring it.
        this._PackageReleasesReaderResult = ((ArrayOfMrjLicSePackageReleasesRowData) in.readValue(ArrayOfMrjLicSePackageReleasesRowData.class.getClassLoader()));
    }


}
