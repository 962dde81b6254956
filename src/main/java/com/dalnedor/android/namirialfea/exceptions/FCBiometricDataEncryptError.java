/*
 * Checked FCException subtype that carries only a message, with no cause or extra state.
 */
package com.dalnedor.android.namirialfea.exceptions;

public class FCBiometricDataEncryptError extends FCException {
    private static final long serialVersionUID = 1;

    public FCBiometricDataEncryptError(String message){
        super(message);
    }
}
