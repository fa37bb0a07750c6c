/*
 * Generic envelope whose type parameter T fixes the payload type per call; all three fields have
 * getters and setters, so an envelope can also be built or changed in code.
 */
package com.peltenor.mobileclient.model;

/**
 * The server's reply envelope: errorCode 0 means success and data holds the payload; any other
 * code comes with errorMessage (888888: the token has expired).
 */
public class HttpResult<T> {

    private int errorCode;
    private String errorMessage;
    private T data;

    /**
     * An unset errorCode is 0, the success value.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
