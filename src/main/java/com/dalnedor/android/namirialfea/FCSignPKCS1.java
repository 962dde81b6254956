package com.dalnedor.android.namirialfea;

/**
 * Marks a signer that does the PKCS#1 signature itself (a remote signature); it is handed to the
 * signing engine through FCAndroid.setSignPKCS1.
 */
interface FCSignPKCS1 {
}
