/*
 * Holds the plain data carriers used by DalnedorFEA: SignatureData, with its points and area size,
 * feeds the signing methods, while SignatureFieldEmpty and SignatureFieldSigned receive values
 * copied from the PDF field readers. Empty fields are sorted by page, then by descending y, then
 * by ascending x.
 */
package com.dalnedor.android.namirialfea;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Date;

public class DalnedorFEAData {

    /**
     * Only points with pressure above zero count when signAreaCrop measures the stroke bounds,
     * though every point is still passed on.
     */
    static class SignaturePoint {
        public float x;
        public float y;
        public long eventtime;
        public float pressure;

        public SignaturePoint(float x, float y, long eventtime, float pressure) {
            this.x = x;
            this.y = y;
            this.eventtime = eventtime;
            this.pressure = pressure;
        }
    }

    public static class SignatureFieldEmpty implements Comparable<DalnedorFEAData.SignatureFieldEmpty> {
        public String name;
        public String description;
        public boolean required;
        public float width;
        public float height;
        public int page = -1;
        public float x;
        public float y;

        @Override
        public int compareTo(SignatureFieldEmpty other) {
            // Example: two fields on page 1 at y 700 and y 100 sort with the y 700 field first;
            // equal page and y fall back to the smaller x first.
            return page < other.page ? -1 : (page > other.page ? 1 : y > other.y ? -1 : y < other.y ? 1 : x < other.x ? -1 : x > other.x ? 1 : 0);
        }
    }

    public static class SignatureFieldSigned {
        public boolean valid;
        public String name;
        public String hashAlgorithm;
        public boolean coverWholeDocument;
        public Date date;
        public Date certNotBefore;
        public Date certNotAfter;
        public String certAlgorithm;
        public String certRootState;
        public String certRootOrganization;
        public String certRootOrganizationUnity;
        public String certRootAuthority;
        public String certUserState;
        public String certUserOrganization;
        public String certUserName;
        public String certUserSerialNumber;
        public String location;
        public String reason;
        public String contactInfo;
        public int page;
    }


    /**
     * signAreaWidth and signAreaHeight give the area the points were drawn in, and signAreaCrop
     * divides them by the target width and height to get its scale.
     */
    public static class SignatureData {
        FCUtils.Device device;

        String contactInfo = "Firma Grafometrica";
        public static final String DEFAULT_CONTACT_INFO = "Firma Grafometrica";

        /**
         * A null argument keeps the current value, which starts as the default.
         */
        public void setContactInfo(String contactInfo) {
            if(contactInfo != null) {
                this.contactInfo = contactInfo;
            }
        }

        String reason = "DalnedorFEA SDK Android";
        public static final String DEFAULT_REASON = "DalnedorFEA SDK Android";

        public void setReason(String reason) {
            if(reason != null) {
                this.reason = reason;
            }
        }

        String location = "";

        int inkColor = Color.BLACK;

        public void setInkColor(int inkColor) {
            this.inkColor = inkColor;
        }

        /**
         * This has no default and is iterated while signing, so it must be set first.
         */
        ArrayList<DalnedorFEAData.SignaturePoint> points;
        int signAreaWidth, signAreaHeight;
    }





}
