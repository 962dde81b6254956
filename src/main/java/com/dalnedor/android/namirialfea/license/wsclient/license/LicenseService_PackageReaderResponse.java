/*
 * Wraps one mrjLicSePackageRowData result under the PackageReaderResult name and converts it to
 * and from XML and Android Parcels. load looks up that child element and passes it to
 * mrjLicSePackageRowData.loadFrom. toXMLElement creates ns4:PackageReaderResponse and lets fillXML
 * attach the nested object through WSHelper.addChildNode. Parcels carry the single nested value.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReaderResponse extends WSObject implements Parcelable {


    public static final Parcelable.Creator<LicenseService_PackageReaderResponse> CREATOR = new Parcelable.Creator<LicenseService_PackageReaderResponse>() {
        public LicenseService_PackageReaderResponse createFromParcel(Parcel in) {
            LicenseService_PackageReaderResponse tmp = new LicenseService_PackageReaderResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReaderResponse[] newArray(int size) {
            return new LicenseService_PackageReaderResponse[size];
        }
    };


    private mrjLicSePackageRowData _PackageReaderResult;

    public mrjLicSePackageRowData getPackageReaderResult() {
        return _PackageReaderResult;
    }

    public void setPackageReaderResult(mrjLicSePackageRowData value) {
        _PackageReaderResult = value;
    }



    public static LicenseService_PackageReaderResponse loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReaderResponse result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReaderResponse());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        // The nested type parses its own element, so this class only chooses the
        // PackageReaderResult child and stores whatever that loadFrom returns.
        this.setPackageReaderResult(mrjLicSePackageRowData.loadFrom(WSHelper.getElement(root, "PackageReaderResult")));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReaderResponse");
        this.fillXML(ws, e);
        return e;
    }

    /**
     * A null result adds no child at all, rather than a placeholder text, so the written element
     * can be empty.
     */
    public void fillXML(WSHelper ws, Element e) {
        if (this._PackageReaderResult != null)
            ws.addChildNode(e, "ns4:PackageReaderResult", null, this._PackageReaderResult);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._PackageReaderResult);
    }

    void readFromParcel(Parcel in) {
        // The class loader of mrjLicSePackageRowData is supplied so Parcel can resolve that type
        // when reading it back.
        this._PackageReaderResult = ((mrjLicSePackageRowData) in.readValue(mrjLicSePackageRowData.class.getClassLoader()));
    }


}
