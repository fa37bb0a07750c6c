/*
 * Carries the provinces the bank-branch lookup offers, each a numeric id paired with its name, on
 * top of the inherited reply fields.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The provinces a bank branch can be looked up in.
 */
public class ProvinceData extends HttpResultNoData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int provId;
        private String provName;

        public int getProvId() {
            return provId;
        }

        public String getProvName() {
            return provName;
        }
    }
}
