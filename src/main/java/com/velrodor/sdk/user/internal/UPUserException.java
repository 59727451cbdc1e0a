/*
 * Checked exception that carries an integer error code, read back through getCode, with or without
 * a message.
 */
package com.velrodor.sdk.user.internal;

public class UPUserException extends Exception {
    private int errorCode;

    public int getCode() {
        return errorCode;
    }

    public UPUserException(int errorCode) {
        this.errorCode = errorCode;
    }

    public UPUserException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
