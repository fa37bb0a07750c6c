/*
 * Wraps one title's full details in TitleInfoBean, alongside the title's share link. Both the
 * outer class and TitleInfoBean implement Serializable, and both must: serializing the outer
 * object also writes titleInfo, which throws NotSerializableException if its class lacks the
 * interface. Every field is a String or an int, so the whole graph serializes as it stands.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

/**
 * One invoice title with everything printed on an invoice (handed to the edit forms as it is).
 */
public class InvoiceTitleDetailData implements Serializable {
    private TitleInfoBean titleInfo;

    /** The title's share page, under the share host. */
    private String shareUrl;

    public TitleInfoBean getTitleInfo() {
        return titleInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Static, so it holds no hidden reference to an outer instance that would also have to be
     * serialized.
     */
    public static class TitleInfoBean implements Serializable {
        private String titleId;

        /** 1 company, 2 person. */
        private int titleType;

        private String titleName;

        /** The company's tax number. */
        private String invoiceNum;

        private String companyAddress;
        private String phone;
        private String mobilePhone;
        private String openingBank;
        private String bankAccount;
        /**
         * Text, as in InvoiceTitleData, compared as a string rather than a boolean.
         */
        private String whetherDefault;

        /** The text its QR code carries. */
        private String imageUrl;

        public String getTitleId() {
            return titleId;
        }

        public int getTitleType() {
            return titleType;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getInvoiceNum() {
            return invoiceNum;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getWhetherDefault() {
            return whetherDefault;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
