/*
 * Splits a product's reply into three parts. integralDetail holds the name, id, point cost, market
 * price and picture. integralInfo holds the exchange state, and productDetial holds the title and
 * content rows. Nothing has setters, so every value comes from the reply.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * A points-shop product: what it costs and whether the user can take it.
 */
public class ExchangeDetailData {
    private IntegralDetailBean integralDetail;

    /** "0" not enough points, "1" sold out, "2" can be exchanged. */
    private String integralInfo;

    /** The product's description rows. */
    private List<ProductDetialBean> productDetial;

    public IntegralDetailBean getIntegralDetail() {
        return integralDetail;
    }

    /**
     * The state is a string code. Compare it with equals, since a missing field gives null.
     */
    public String getIntegralInfo() {
        return integralInfo;
    }

    public List<ProductDetialBean> getProductDetial() {
        return productDetial;
    }

    public static class IntegralDetailBean {
        private String name;
        private String uuid;

        /** The points it costs. */
        private int integralValue;

        /**
         * Kept as text, unlike the numeric point cost.
         */
        private String marketPrice;
        private String detailImgUrl;

        public String getName() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        public int getIntegralValue() {
            return integralValue;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getDetailImgUrl() {
            return detailImgUrl;
        }
    }

    /**
     * A description row of the product (shown by the detail adapter).
     */
    public static class ProductDetialBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
