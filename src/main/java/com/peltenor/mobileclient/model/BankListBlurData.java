/*
 * Wraps the matches in a data list of id and name pairs. getData returns null, not an empty list,
 * when the reply has no data, so check before iterating.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The banks whose names match what the user typed.
 */
public class BankListBlurData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One matching bank.
     */
    public static class DataBean {
        private int id;
        private String bankName;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
