/*
 * Adds to HttpResultNoData's reply fields a data object holding a numeric status and a
 * description.
 */
package com.peltenor.mobileclient.model;

/**
 * The answer to the version check.
 */
public class GetNewVersionData extends HttpResultNoData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 2 when a newer version must be installed. */
        private int status;

        /** What the new version brings. */
        private String describe;

        /**
         * An int, so a missing status reads as 0, never 2.
         */
        public int getStatus() {
            return status;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
