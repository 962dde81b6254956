/*
 * Abstract checked base of the FC error types; every subclass here only forwards a message.
 */
package com.dalnedor.android.namirialfea.exceptions;

public abstract class FCException extends Exception {
    private static final long serialVersionUID = 1;

    public FCException(String message){
        super(message);
    }
}
