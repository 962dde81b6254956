package com.dalnedor.android.namirialfea;

/**
 * This class is a layout for the signature
 */
class FCSignatureLayout {
    /**
     * Sent as-is to FCAndroid.setSignatureLayout.
     */
    int x, y, width, height;
    int page;
    String fieldName;
}
