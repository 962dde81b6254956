/*
 * Checked FCException subtype holding a message and nothing else.
 */
package com.dalnedor.android.namirialfea.exceptions;

public class FCDocumentError extends FCException {
    private static final long serialVersionUID = 1;

    public FCDocumentError(String message){
        super(message);
    }
}
