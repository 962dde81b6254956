/*
 * Wraps the row-data object returned by a license lookup by hardware and prefixes. loadFrom
 * rejects a null root and creates an instance. load passes the
 * "LicenseReaderFromHardwarePrefixResult" child to mrjLicSeLicenseRowData.loadFrom and stores the
 * outcome. fillXML writes that child under the ns4 prefix only when the field is set. The parcel
 * pair writes and reads the single value so it can cross Android component boundaries.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseReaderFromHardwarePrefixResponse extends WSObject implements Parcelable {

    /**
     * May be null after construction; the XML output then has no result child, and the parcel
     * carries a null marker.
     */
    private mrjLicSeLicenseRowData _LicenseReaderFromHardwarePrefixResult;

    public mrjLicSeLicenseRowData getLicenseReaderFromHardwarePrefixResult() {
        return _LicenseReaderFromHardwarePrefixResult;
    }

    public void setLicenseReaderFromHardwarePrefixResult(mrjLicSeLicenseRowData value) {
        _LicenseReaderFromHardwarePrefixResult = value;
    }


    /**
     * Callers get null for a null root and must test for it before reading the result.
     */
    public static LicenseService_LicenseReaderFromHardwarePrefixResponse loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseReaderFromHardwarePrefixResponse result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseReaderFromHardwarePrefixResponse();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // The child is found by its unprefixed name; how an absent child turns into a value is up
        // to mrjLicSeLicenseRowData.loadFrom.
        setLicenseReaderFromHardwarePrefixResult(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseReaderFromHardwarePrefixResult")));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseReaderFromHardwarePrefixResponse");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {
        if(_LicenseReaderFromHardwarePrefixResult != null){
            ws.addChildNode(e,"ns4:LicenseReaderFromHardwarePrefixResult",null, _LicenseReaderFromHardwarePrefixResult);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {


        // Pairs with the single readValue in readFromParcel, so adding a field requires changing
        // both methods.
        out.writeValue( _LicenseReaderFromHardwarePrefixResult);

    }

    public static final Parcelable.Creator<LicenseService_LicenseReaderFromHardwarePrefixResponse> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseReaderFromHardwarePrefixResponse>() {
        public LicenseService_LicenseReaderFromHardwarePrefixResponse createFromParcel(Parcel in) {
            LicenseService_LicenseReaderFromHardwarePrefixResponse tmp = new LicenseService_LicenseReaderFromHardwarePrefixResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseReaderFromHardwarePrefixResponse[] newArray(int size) {
            return new LicenseService_LicenseReaderFromHardwarePrefixResponse[size];
        }
    };

    void readFromParcel(Parcel in) {


        // Passing the row-data class loader lets readValue load that class while rebuilding it. A
        // different type at this position makes the cast throw ClassCastException.
        _LicenseReaderFromHardwarePrefixResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());

    }


}
