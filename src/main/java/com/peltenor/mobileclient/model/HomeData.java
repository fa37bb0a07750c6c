/*
 * Carries the home tab's reply as one object: lists of banners, invoices and tax tips, an unread
 * flag and a single title, each read through a getter with no setter. The nested BannersBean,
 * TitleBean and TaxKnowledgeInfoBean give each part its own shape, while the invoices reuse
 * InvoiceDetailData. A list that is never assigned is null, not empty, so callers test for null
 * before iterating.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The home tab: banners, the latest invoices, the common title and tax tips.
 */
public class HomeData {
    private List<BannersBean> banners;
    private List<InvoiceDetailData> invoices;

    /** "yes" when unread messages wait. */
    private String messageStatus;

    /** The user's common title; its fields are null when there is none. */
    private TitleBean title;

    private List<TaxKnowledgeInfoBean> taxKnowledgeInfo;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<InvoiceDetailData> getInvoices() {
        return invoices;
    }

    /**
     * Being a String, the flag needs an equals test against "yes"; calling "yes".equals on the
     * value keeps a null flag from throwing NullPointerException.
     */
    public String getMessageStatus() {
        return messageStatus;
    }

    /**
     * A non-null TitleBean does not by itself mean the user has a title, since its fields can all
     * be null; test titleId or titleName instead.
     */
    public TitleBean getTitle() {
        return title;
    }

    public List<TaxKnowledgeInfoBean> getTaxKnowledgeInfo() {
        return taxKnowledgeInfo;
    }

    public static class BannersBean {
        private String imageUrl;
        private String linkPath;

        /** "INNER" opens in the app, "OUTER" is an ad descriptor. */
        private String linkType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public String getLinkType() {
            return linkType;
        }
    }

    public static class TitleBean {
        private String titleId;
        private String titleName;

        /** 1 company (shows the tax number), 2 person (shows the phone). */
        private int titleType;

        private String invoiceNum;
        private String mobilePhone;

        public String getTitleId() {
            return titleId;
        }

        public String getTitleName() {
            return titleName;
        }

        /**
         * An unset titleType reads as 0, which is neither 1 nor 2.
         */
        public int getTitleType() {
            return titleType;
        }

        public String getInvoiceNum() {
            return invoiceNum;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }
    }

    /**
     * A tax tip.
     */
    public static class TaxKnowledgeInfoBean {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
