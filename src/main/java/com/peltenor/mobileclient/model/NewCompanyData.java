/*
 * Carries the reply that lists the companies paying the user. It has the inherited reply fields
 * plus a DataBean that holds the confirmation flag and the company list together.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The companies that want to pay the user, and whether the user has confirmed them (errorCode
 * 50000: no real-name check yet).
 */
public class NewCompanyData extends HttpResultNoData {
    /**
     * Read only through getData, which returns the object as it was filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Pairs the status with the list so that one object answers both questions.
     */
    public static class DataBean {
        /** 0 not confirmed yet, 1 confirmed. */
        private int acknowledgeStatus;

        /** The companies. */
        private List<PayCompanyData> data;

        public int getAcknowledgeStatus() {
            return acknowledgeStatus;
        }

        public List<PayCompanyData> getData() {
            return data;
        }
    }
}
