/*
 * Holds the string result of a database-connection check and converts it in three directions.
 * loadFrom reads it from a DOM element, toXMLElement and fillXML wrap it in
 * ns4:CheckDatabaseConnectionResponse, and writeToParcel and CREATOR send it through an Android
 * Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_CheckDatabaseConnectionResponse extends WSObject implements Parcelable {

    public String getCheckDatabaseConnectionResult() {
        return _CheckDatabaseConnectionResult;
    }

    public void setCheckDatabaseConnectionResult(String value) {
        _CheckDatabaseConnectionResult = value;
    }

    private String _CheckDatabaseConnectionResult;

    /**
     * Returns null when WSHelper.isNull reports the root as null. Otherwise it returns an instance
     * filled by load, which may throw.
     */
    public static LicenseService_CheckDatabaseConnectionResponse loadFrom(Element root) throws Exception {
        LicenseService_CheckDatabaseConnectionResponse result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_CheckDatabaseConnectionResponse();
            result.load(root);
        }
        return result;
    }

    /**
     * The result text is taken from the child named CheckDatabaseConnectionResult.
     */
    protected void load(Element root) throws Exception {
        this.setCheckDatabaseConnectionResult(
            WSHelper.getString(root, "CheckDatabaseConnectionResult", false));
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:CheckDatabaseConnectionResponse");
        this.fillXML(ws, e);
        return e;
    }

    @Override
    public void fillXML(WSHelper ws, Element e) {
        // String.valueOf makes a null result appear as the text "null", so the child is present in
        // every output.
        ws.addChild(
            e, "ns4:CheckDatabaseConnectionResult", String.valueOf(this._CheckDatabaseConnectionResult), 
                false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A single value goes into the parcel, matched by the single read in readFromParcel.
        out.writeValue(this._CheckDatabaseConnectionResult);
    }

    /**
     * Static creator that Android calls to rebuild the response from a parcel.
     */
    public static final Parcelable.Creator<LicenseService_CheckDatabaseConnectionResponse> CREATOR = new Parcelable.Creator<LicenseService_CheckDatabaseConnectionResponse>() {
        @Override
        public LicenseService_CheckDatabaseConnectionResponse createFromParcel(Parcel in) {
            LicenseService_CheckDatabaseConnectionResponse tmp = new LicenseService_CheckDatabaseConnectionResponse();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_CheckDatabaseConnectionResponse[] newArray(int size) {
            return new LicenseService_CheckDatabaseConnectionResponse[size];
        }
    };

    /**
     * Casting to String relies on writeToParcel having stored exactly this one value.
     */
    void readFromParcel(Parcel in) {
        this._CheckDatabaseConnectionResult = (String)in.readValue(null);
    }

}
