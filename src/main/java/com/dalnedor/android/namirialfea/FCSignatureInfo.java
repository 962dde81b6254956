/*
 * Holds the contact, reason and location strings that doBeforeSign requires and forwards to
 * FCAndroid.setSignatureInfo in that order.
 */
package com.dalnedor.android.namirialfea;

/**
 * This class is info for the signature
 */
class FCSignatureInfo {
    protected String contactInfo;
    protected String reason;
    protected String location;

    public FCSignatureInfo(String contactInfo, String reason, String location) {
        super();

        this.contactInfo = contactInfo;
        this.reason = reason;
        this.location = location;
    }
}
