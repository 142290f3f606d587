/*
 * Exception that carries a message plus an integer error code given at construction.
 */
package com.zenlerel.bibleinspiration;

public class RequestError extends Exception {
    private int errorCode;

    public RequestError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
