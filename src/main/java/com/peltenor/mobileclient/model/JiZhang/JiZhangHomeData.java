/*
 * Holds one month's expense and income totals beside its list of entries. The totals are fields of
 * their own rather than sums computed here, and nothing in the class checks them against the
 * entries' amounts. Each TallyListBean is Serializable so it can be handed on whole, while the
 * month object is not.
 */
package com.peltenor.mobileclient.model.JiZhang;

import java.io.Serializable;
import java.util.List;

/**
 * A month of the user's bookkeeping: the entries and the month's totals.
 */
public class JiZhangHomeData {
    /** The month's expenses. */
    private double expend;

    /** The month's income. */
    private double income;

    private List<TallyListBean> tallyList;

    public double getExpend() {
        return expend;
    }

    public double getIncome() {
        return income;
    }

    public List<TallyListBean> getTallyList() {
        return tallyList;
    }

    /**
     * One entry (handed to the entry screens as it is); an entry made from an invoice carries the
     * invoice's fields.
     */
    public static class TallyListBean implements Serializable {
        private String id;
        private String userId;

        /** 0 expense, 1 income. */
        private int tallyType;

        /** The category's name. */
        private String tallyClazz;

        /** The amount. */
        private double taxRate;

        /** "yyyy-MM-dd". */
        private String billingDate;

        /** The user's note. */
        private String message;

        /**
         * An entry not made from an invoice has nothing in these seven fields, so each reads as
         * null.
         */
        private String invoiceCode;
        private String invoiceNum;
        private String purchaser;
        private String salesPart;
        private String invoiceFileUrl;
        private String fileType;
        private String shareUrl;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * An int, so an entry lacking it reads as 0, which counts as an expense.
         */
        public int getTallyType() {
            return tallyType;
        }

        public String getTallyClazz() {
            return tallyClazz;
        }

        /**
         * A double: summing entries of 0.1 and 0.2 gives 0.30000000000000004, so round before
         * display.
         */
        public double getTaxRate() {
            return taxRate;
        }

        /**
         * Grouping by month needs string work: substring(0, 7) of a "yyyy-MM-dd" value keeps
         * "yyyy-MM".
         */
        public String getBillingDate() {
            return billingDate;
        }

        public String getMessage() {
            return message;
        }

        public String getInvoiceCode() {
            return invoiceCode;
        }

        public String getInvoiceNum() {
            return invoiceNum;
        }

        public String getPurchaser() {
            return purchaser;
        }

        public String getSalesPart() {
            return salesPart;
        }

        public String getInvoiceFileUrl() {
            return invoiceFileUrl;
        }

        public String getFileType() {
            return fileType;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
