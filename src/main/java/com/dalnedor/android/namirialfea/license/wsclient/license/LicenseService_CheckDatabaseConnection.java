/*
 * Represents a database-connection check request that carries no data. loadFrom only checks
 * whether the root is null, toXMLElement produces an empty ns4:CheckDatabaseConnection element,
 * and the Parcel methods write and read nothing.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_CheckDatabaseConnection extends WSObject implements Parcelable {

    /**
     * The only outcome that depends on the input is null versus a new empty instance, since load
     * reads nothing.
     */
    public static LicenseService_CheckDatabaseConnection loadFrom(Element root) throws Exception {
        LicenseService_CheckDatabaseConnection result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_CheckDatabaseConnection();
            result.load(root);
        }
        return result;
    }

    /**
     * Empty because the request has no fields. Any field added later needs matching steps here, in
     * fillXML and in both Parcel methods.
     */
    protected void load(Element root) throws Exception {
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:CheckDatabaseConnection");
        this.fillXML(ws, e);
        return e;
    }

    /**
     * Adds no children, so the element built by toXMLElement stays empty.
     */
    @Override
    public void fillXML(WSHelper ws, Element e) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, which matches readFromParcel reading nothing; any future field has to be
     * added to both.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<LicenseService_CheckDatabaseConnection> CREATOR = new Parcelable.Creator<LicenseService_CheckDatabaseConnection>() {
        @Override
        public LicenseService_CheckDatabaseConnection createFromParcel(Parcel in) {
            LicenseService_CheckDatabaseConnection tmp = new LicenseService_CheckDatabaseConnection();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_CheckDatabaseConnection[] newArray(int size) {
            return new LicenseService_CheckDatabaseConnection[size];
        }
    };

    /**
     * Reads nothing, consistent with the empty writeToParcel.
     */
    void readFromParcel(Parcel in) {
    }

}
