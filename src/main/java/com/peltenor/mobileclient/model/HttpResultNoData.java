/*
 * Envelope with only errorCode and errorMessage and no setters; HttpAuthorizationData and
 * JiXiangSubmitData extend it to share these two fields.
 */
package com.peltenor.mobileclient.model;

/**
 * A reply that carries no payload: errorCode 0 is success, any other code comes with errorMessage
 * (888888: the token has expired).
 */
public class HttpResultNoData {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
