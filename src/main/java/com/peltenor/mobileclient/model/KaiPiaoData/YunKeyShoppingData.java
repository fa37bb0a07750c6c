/*
 * Holds the seller's goods as a list of names only; one item's other invoicing details come from
 * YunKeySelectShoppingData.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

import java.util.List;

/**
 * The goods the seller has set up for invoicing.
 */
public class YunKeyShoppingData extends YunKeyHttpResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** The goods' name. */
        private String spmc;

        public String getSpmc() {
            return spmc;
        }
    }
}
