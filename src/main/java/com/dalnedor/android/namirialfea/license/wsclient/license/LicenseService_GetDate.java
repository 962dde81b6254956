/*
 * Represents a date request that has no fields. It yields an empty ns4:GetDate element, loads
 * nothing from XML, and writes nothing to a Parcel.
 */
package com.dalnedor.android.namirialfea.license.wsclient.license;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class LicenseService_GetDate extends WSObject implements Parcelable {

    /**
     * Returns null or a new empty instance, depending only on WSHelper.isNull(root).
     */
    public static LicenseService_GetDate loadFrom(Element root) throws Exception {
        LicenseService_GetDate result;
        if (WSHelper.isNull(root)) {
            result = null;
        } else {
            result = new LicenseService_GetDate();
            result.load(root);
        }
        return result;
    }

    /**
     * Nothing to read because the request has no fields.
     */
    protected void load(Element root) throws Exception {
    }

    @Override
    public Element toXMLElement(WSHelper ws, Element root) {
        Element e = ws.createElement("ns4:GetDate");
        this.fillXML(ws, e);
        return e;
    }

    /**
     * The element stays empty because there are no fields to add.
     */
    @Override
    public void fillXML(WSHelper ws, Element e) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which pairs with the empty readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<LicenseService_GetDate> CREATOR = new Parcelable.Creator<LicenseService_GetDate>() {
        @Override
        public LicenseService_GetDate createFromParcel(Parcel in) {
            LicenseService_GetDate tmp = new LicenseService_GetDate();
            tmp.readFromParcel(in);
            return tmp;
        }

        @Override
        public LicenseService_GetDate[] newArray(int size) {
            return new LicenseService_GetDate[size];
        }
    };

    /**
     * Must stay empty while writeToParcel writes nothing.
     */
    void readFromParcel(Parcel in) {
    }

}
