/*
 * Wraps one mrjLicSePackageRowData result and moves it between XML, a Java object and Android
 * Parcels. load finds the PackageReaderPrefixResult child and delegates its parsing to
 * mrjLicSePackageRowData.loadFrom. fillXML hands the nested object to WSHelper.addChildNode for
 * writing. Parcel support stores that single nested value, and CREATOR restores it through
 * readFromParcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_PackageReaderPrefixResponse extends WSObject implements Parcelable {


    public static final Parcelable.Creator<LicenseService_PackageReaderPrefixResponse> CREATOR = new Parcelable.Creator<LicenseService_PackageReaderPrefixResponse>() {
        public LicenseService_PackageReaderPrefixResponse createFromParcel(Parcel in) {
            LicenseService_PackageReaderPrefixResponse tmp = new LicenseService_PackageReaderPrefixResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_PackageReaderPrefixResponse[] newArray(int size) {
            return new LicenseService_PackageReaderPrefixResponse[size];
        }
    };


    private mrjLicSePackageRowData _PackageReaderPrefixResult;

    public mrjLicSePackageRowData getPackageReaderPrefixResult() {
        return _PackageReaderPrefixResult;
    }

    public void setPackageReaderPrefixResult(mrjLicSePackageRowData value) {
        _PackageReaderPrefixResult = value;
    }



    public static LicenseService_PackageReaderPrefixResponse loadFrom(Element root)
            throws Exception {
        LicenseService_PackageReaderPrefixResponse result = (WSHelper.isNull(root) ? null
                : new LicenseService_PackageReaderPrefixResponse());
        if (result == null) return null;
        result.load(root);
        return result;
    }

    protected void load(Element root)
            throws Exception {
        // Parsing of the nested element is delegated to mrjLicSePackageRowData.loadFrom, and
        // whatever it returns, null included, is stored as the result.
        this.setPackageReaderPrefixResult(mrjLicSePackageRowData.loadFrom(WSHelper.getElement(root, "PackageReaderPrefixResult")));
    }

    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:PackageReaderPrefixResponse");
        this.fillXML(ws, e);
        return e;
    }

    /**
     * Unlike the request classes, this omits the child entirely when the result is null, so an
     * unset response produces a bare ns4:PackageReaderPrefixResponse element.
     */
    public void fillXML(WSHelper ws, Element e) {
        if (this._PackageReaderPrefixResult != null)
            ws.addChildNode(e, "ns4:PackageReaderPrefixResult", null, this._PackageReaderPrefixResult);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(this._PackageReaderPrefixResult);
    }

    void readFromParcel(Parcel in) {
        // Passing mrjLicSePackageRowData's own class loader lets Parcel locate that application
        // class while restoring the value.
        this._PackageReaderPrefixResult = ((mrjLicSePackageRowData) in.readValue(mrjLicSePackageRowData.class.getClassLoader()));
    }


}
