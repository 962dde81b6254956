/*
 * Checked FCException subtype that only passes its message up to Exception.
 */
package com.dalnedor.android.namirialfea.exceptions;

public class FCCertificateIssuerError extends FCException {
    private static final long serialVersionUID = 1;

    public FCCertificateIssuerError(String message){
        super(message);
    }
}
