/*
 * Holds the brand rows returned by a brands lookup, kept as an ArrayOfMrjLicSeBrandRowData. load
 * takes the BrandsReaderResult child element and hands it to that type's own loadFrom, so the
 * nested parsing lives in that class. fillXML writes it back as a child node only when present,
 * and the Parcel methods pass it along using that class's loader.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_BrandsReaderResponse extends WSObject implements Parcelable {

    public ArrayOfMrjLicSeBrandRowData getBrandsReaderResult() {
        return _BrandsReaderResult;
    }

    public void setBrandsReaderResult(ArrayOfMrjLicSeBrandRowData value) {
        _BrandsReaderResult = value;
    }

    private ArrayOfMrjLicSeBrandRowData _BrandsReaderResult;

    /**
     * Yields null when WSHelper.isNull reports the root as null. Otherwise it delegates to load,
     * which may throw from the nested parse.
     */
    public static LicenseService_BrandsReaderResponse loadFrom(Element root) throws Exception {
        LicenseService_BrandsReaderResponse result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_BrandsReaderResponse();
            result.load(root);
        }
        return result;
    }

    /**
     * Fetches the BrandsReaderResult element and passes it whole to
     * ArrayOfMrjLicSeBrandRowData.loadFrom, which builds the nested result.
     */
    protected void load(Element root) throws Exception {
        this.setBrandsReaderResult(
            ArrayOfMrjLicSeBrandRowData.loadFrom(
                WSHelper.getElement(root, "BrandsReaderResult")));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:BrandsReaderResponse");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // Unlike the string and number results in this package, a null brand list adds no child at
        // all, so the output has no BrandsReaderResult element.
        if (this._BrandsReaderResult != null) {
            // addChildNode is given the object itself, so the object supplies the nested content
            // rather than a text value.
            ws.addChildNode(
                e, "ns4:BrandsReaderResult", null, this._BrandsReaderResult);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue records the value's type along with its data, which readFromParcel relies on
        // to cast it back.
        out.writeValue(this._BrandsReaderResult);
    }

    /**
     * Static creator that Android uses to rebuild the response from a parcel.
     */
    public static final Parcelable.Creator<LicenseService_BrandsReaderResponse> CREATOR = new Parcelable.Creator<LicenseService_BrandsReaderResponse>() {
        @Override
        public LicenseService_BrandsReaderResponse createFromParcel(Parcel in) {
            LicenseService_BrandsReaderResponse tmp = new LicenseService_BrandsReaderResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_BrandsReaderResponse[] newArray(int size) {
            return new LicenseService_BrandsReaderResponse[size];
        }
    };

    void readFromParcel(Parcel in) {
        // This class's loader is passed so readValue can resolve the nested type when it recreates
        // it.
        this._BrandsReaderResult = (ArrayOfMrjLicSeBrandRowData)in.readValue(ArrayOfMrjLicSeBrandRowData.class.getClassLoader());
    }

}
