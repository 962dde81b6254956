/*
 * Checked FCException subtype that stores just the message it is given.
 */
package com.dalnedor.android.namirialfea.exceptions;

public class FCSigningCertificateError extends FCException {
    private static final long serialVersionUID = 1;

    public FCSigningCertificateError(String message){
        super(message);
    }
}
