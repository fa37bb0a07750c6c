/*
 * Holds one page of a list reply and is generic in its row type, so every list screen shares it.
 * Besides the rows and the page counts, it carries extras that only some lists fill: banners,
 * titles to add, and points or amount totals. Fields a given list does not send are never assigned
 * here, so they keep Java's defaults: null for lists and strings, zero for the ints.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * A page of a list reply: the rows (invoiceInfo) and the page counts, with the extra totals some
 * lists carry.
 */
public class PageDTO<T> {
    /** The rows of this page. */
    private List<T> invoiceInfo;

    /**
     * The page count most lists give; the withdrawal and order lists give theirs in count instead.
     */
    private int totalPage;

    /** How many rows there are in all. */
    private int totalNum;

    /** How many pages the withdrawal and order lists have. */
    private int count;

    /** The check screen's banners. */
    private List<BannersBean> banners;

    /** Titles shared with the user that can be added to the list. */
    private List<InvoiceTitleData> toAddTitle;

    /** The points total of the points history. */
    private String totalIngegral;

    /** The amount received in the withdrawal record's range. */
    private String receiveAmt;

    /** The amount withdrawn in that range. */
    private String withdrawAmt;

    public List<T> getInvoiceInfo() {
        return invoiceInfo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getCount() {
        return count;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<InvoiceTitleData> getToAddTitle() {
        return toAddTitle;
    }

    public String getTotalIngegral() {
        return totalIngegral;
    }

    public String getReceiveAmt() {
        return receiveAmt;
    }

    public String getWithdrawAmt() {
        return withdrawAmt;
    }

    /**
     * One banner of the check screen: the image to show and the path a tap on it leads to.
     */
    public static class BannersBean {
        private String imageUrlX;
        private String linkPath;

        public String getImageUrlX() {
            return imageUrlX;
        }

        public String getLinkPath() {
            return linkPath;
        }
    }
}
