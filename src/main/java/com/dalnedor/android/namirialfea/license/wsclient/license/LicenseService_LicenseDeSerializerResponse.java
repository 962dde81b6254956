/*
 * Wraps the row-data object returned by a license deserialize call. loadFrom checks the element
 * and creates an instance. load then passes the "LicenseDeSerializerResult" child to
 * mrjLicSeLicenseRowData.loadFrom and stores whatever that returns. fillXML emits the child only
 * when the field is set, and the two parcel methods write and read the single value at the same
 * position.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseDeSerializerResponse extends WSObject implements Parcelable {

    /**
     * Shared by all conversions here; it may be null after construction, and the XML and parcel
     * paths both handle that.
     */
    private mrjLicSeLicenseRowData _LicenseDeSerializerResult;

    public mrjLicSeLicenseRowData getLicenseDeSerializerResult() {
        return _LicenseDeSerializerResult;
    }

    public void setLicenseDeSerializerResult(mrjLicSeLicenseRowData value) {
        _LicenseDeSerializerResult = value;
    }


    /**
     * A null root gives a null response rather than an empty one, so callers need a null check.
     */
    public static LicenseService_LicenseDeSerializerResponse loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseDeSerializerResponse result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseDeSerializerResponse();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // The lookup uses the unprefixed element name, while output uses the ns4 prefix. The
        // nested parser decides how a missing child is represented.
        setLicenseDeSerializerResult(mrjLicSeLicenseRowData.loadFrom(WSHelper.getElement(root, "LicenseDeSerializerResult")));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseDeSerializerResponse");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {
        // A null result omits the child entirely, unlike the request classes, which write every
        // field.
        if(_LicenseDeSerializerResult != null){
            ws.addChildNode(e,"ns4:LicenseDeSerializerResult",null, _LicenseDeSerializerResult);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {


        // Exactly one value is written, matching the single read in readFromParcel.
        out.writeValue( _LicenseDeSerializerResult);

    }

    public static final Parcelable.Creator<LicenseService_LicenseDeSerializerResponse> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseDeSerializerResponse>() {
        public LicenseService_LicenseDeSerializerResponse createFromParcel(Parcel in) {
            LicenseService_LicenseDeSerializerResponse tmp = new LicenseService_LicenseDeSerializerResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseDeSerializerResponse[] newArray(int size) {
            return new LicenseService_LicenseDeSerializerResponse[size];
        }
    };

    void readFromParcel(Parcel in) {


        // The row-data class loader lets readValue find that class while rebuilding it. A
        // mismatched type at this position throws ClassCastException on the cast.
        _LicenseDeSerializerResult = (mrjLicSeLicenseRowData)in.readValue(mrjLicSeLicenseRowData.class.getClassLoader());

    }


}
