/*
 * Checked FCException subtype whose only content is the message string.
 */
package com.dalnedor.android.namirialfea.exceptions;

public class FCEncryptionError extends FCException {
    private static final long serialVersionUID = 1;

    public FCEncryptionError(String message){
        super(message);
    }
}
