/*
 * Holds the points shop's reply: the user's points as text, the shop's banners, and the products
 * on offer. Each product has a name, a cover image and an int cost.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The points shop: the user's points, its banners and its products.
 */
public class ShoppingScoreData {
    /** The user's points, as text. */
    private String integralAll;

    /**
     * Each banner pairs an image with the name of the product it leads to.
     */
    private List<IntegralBannerBean> integralBanner;
    /**
     * The products on offer, in the order the reply lists them.
     */
    private List<ListBean> list;

    public String getIntegralAll() {
        return integralAll;
    }

    public List<IntegralBannerBean> getIntegralBanner() {
        return integralBanner;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class IntegralBannerBean {
        private String imageUrl;

        /** The product the banner leads to. */
        private String name;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A product.
     */
    public static class ListBean {
        private String name;

        /** The points it costs. */
        private int integralValue;

        private String coverImgUrl;

        public String getName() {
            return name;
        }

        /**
         * An int, while the user's total integralAll is a string, so comparing the two needs
         * integralAll parsed first.
         */
        public int getIntegralValue() {
            return integralValue;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }
    }
}
