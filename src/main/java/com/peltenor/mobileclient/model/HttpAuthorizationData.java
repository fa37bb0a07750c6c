/*
 * Adds a data object holding one result string to the errorCode and errorMessage it inherits from
 * HttpResultNoData.
 */
package com.peltenor.mobileclient.model;

/**
 * The reply to asking whether payment is authorised (errorCode 50000: no real-name check yet).
 */
public class HttpAuthorizationData extends HttpResultNoData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** "0" not authorised yet. */
        private String result;

        public String getResult() {
            return result;
        }
    }
}
