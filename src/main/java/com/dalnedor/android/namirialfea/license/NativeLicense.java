/*
 * JNI bridge whose methods are all native, backed by a library loaded once at class
 * initialization. The license tasks use it for service URLs, auth code and product, and for
 * storing license JSON, certificate and brand under a suffix, which they pass as the license code.
 */
package com.dalnedor.android.namirialfea.license;

import android.content.Context;

class NativeLicense {

    static {
        // Loading in the static initializer runs before any native call; a missing library throws
        // UnsatisfiedLinkError.
        System.loadLibrary("DalnedorFEALicense");
    }

    static native void activate(Context context);

    static native boolean isActivated();

    static native String getWSAuthCode();

    static native String getProduct();

    static native String getWSBaseURL(Context context);

    static native String getWSURL(Context context);

    static native String getCertPWD();

    static native String[] getMultiLicenseCodes(Context context);

    static native String getMultiLicense(Context context, String suffix);

    static native String getMultiCertificate(Context context, String suffix);

    static native String getMultiCertificateBrand(Context context, String suffix);

    static native boolean saveMultiLicense(Context context, String suffix, String jsonLicense, String certificate, String brandPrefix);

    static native boolean cleanMultiLicense(Context context, String suffix);

    static native boolean cleanAllMultiLicenses(Context context);

}
