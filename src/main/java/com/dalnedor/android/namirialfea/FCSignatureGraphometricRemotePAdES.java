/*
 * Adds remote PKCS#1 signing to the PAdES flow: before the base checks run, this object registers
 * itself with FCAndroid as the signer.
 */
package com.dalnedor.android.namirialfea;

abstract class FCSignatureGraphometricRemotePAdES extends FCSignatureGraphometricPAdES implements FCSignPKCS1 {

    public FCSignatureGraphometricRemotePAdES(FCUtils.Device di) {
        super(di);
    }

    @Override
    protected boolean doBeforeSign() {
        //Set remote sign
        FCAndroid.setSignPKCS1(this);

        return super.doBeforeSign();
    }
}
