/*
 * Wraps the exchange history in one list of ListBean rows. Each row holds a product name, a status
 * text, the points spent and a creation time. The list is null when the reply omits it.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The user's points-shop exchanges.
 */
public class ExchangeRecordData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One exchange.
     */
    public static class ListBean {
        private String productName;

        /** "发放成功" once the product has been handed out. */
        private String status;

        /** The points it took. */
        private int integralValue;
        private String createTime;

        /**
         * An int, so an absent value reads as 0.
         */
        public int getIntegralValue() {
            return integralValue;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProductName() {
            return productName;
        }

        public String getStatus() {
            return status;
        }
    }
}
