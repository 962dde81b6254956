/*
 * Holds the single result object of a custom-fields-update response. It moves that object between
 * a parsed DOM element, an outgoing XML element and an Android Parcel. loadFrom creates an
 * instance, and load fills its one field from the "LicenseCustomFieldsUpdateCtorResult" child.
 * fillXML writes the field back under the ns4 prefix. writeToParcel and readFromParcel, reached
 * through CREATOR, carry the same field, so a parsed response can be passed between Android
 * components.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

public class LicenseService_LicenseCustomFieldsUpdateCtorResponse extends WSObject implements Parcelable {

    /**
     * Null until load, the setter or readFromParcel supplies a value; both fillXML and
     * writeToParcel accept a null here.
     */
    private mrjLicSeLicenseCustomFieldsUpdate _LicenseCustomFieldsUpdateCtorResult;

    public mrjLicSeLicenseCustomFieldsUpdate getLicenseCustomFieldsUpdateCtorResult() {
        return _LicenseCustomFieldsUpdateCtorResult;
    }

    public void setLicenseCustomFieldsUpdateCtorResult(mrjLicSeLicenseCustomFieldsUpdate value) {
        _LicenseCustomFieldsUpdateCtorResult = value;
    }


    /**
     * Returns null rather than an empty instance when WSHelper.isNull reports the root as null, so
     * callers must check the result before using it.
     */
    public static LicenseService_LicenseCustomFieldsUpdateCtorResponse loadFrom(org.w3c.dom.Element root) throws Exception {
        LicenseService_LicenseCustomFieldsUpdateCtorResponse result = null;
        if (WSHelper.isNull(root)) {
            return null;
        }
        result = new LicenseService_LicenseCustomFieldsUpdateCtorResponse();
        result.load(root);
        return result;
    }

    protected void load(org.w3c.dom.Element root) throws Exception {


        // The child is looked up by its unprefixed name, while fillXML writes it with the ns4
        // prefix. What an absent child yields is decided by the nested type's loadFrom.
        setLicenseCustomFieldsUpdateCtorResult(mrjLicSeLicenseCustomFieldsUpdate.loadFrom(WSHelper.getElement(root, "LicenseCustomFieldsUpdateCtorResult")));
    }

    public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
        org.w3c.dom.Element e = ws.createElement("ns4:LicenseCustomFieldsUpdateCtorResponse");
        fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, org.w3c.dom.Element e) {
        // A null result produces no child element, leaving only the wrapper element in the output.
        if(_LicenseCustomFieldsUpdateCtorResult != null){
            ws.addChildNode(e,"ns4:LicenseCustomFieldsUpdateCtorResult",null, _LicenseCustomFieldsUpdateCtorResult);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {


        // Must stay in step with readFromParcel, which reads back exactly one value.
        out.writeValue( _LicenseCustomFieldsUpdateCtorResult);

    }

    public static final Parcelable.Creator<LicenseService_LicenseCustomFieldsUpdateCtorResponse> CREATOR
            = new Parcelable.Creator<LicenseService_LicenseCustomFieldsUpdateCtorResponse>() {
        public LicenseService_LicenseCustomFieldsUpdateCtorResponse createFromParcel(Parcel in) {
            LicenseService_LicenseCustomFieldsUpdateCtorResponse tmp = new LicenseService_LicenseCustomFieldsUpdateCtorResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        public LicenseService_LicenseCustomFieldsUpdateCtorResponse[] newArray(int size) {
            return new LicenseService_LicenseCustomFieldsUpdateCtorResponse[size];
        }
    };

    void readFromParcel(Parcel in) {


        // The result type's class loader is passed so readValue can load that class when it
        // rebuilds the object. The cast throws ClassCastException if the parcel held a different
        // type at this position.
        _LicenseCustomFieldsUpdateCtorResult = (mrjLicSeLicenseCustomFieldsUpdate)in.readValue(mrjLicSeLicenseCustomFieldsUpdate.class.getClassLoader());

    }


}
