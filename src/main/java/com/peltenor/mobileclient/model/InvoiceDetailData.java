/*
 * Holds one invoice's identifiers, date, parties, amount, file location and check status as
 * read-only fields with getters only. The same shape serves every invoice list, so a change here
 * reaches the home, my-invoice and checked-invoice lists alike.
 */
package com.peltenor.mobileclient.model;

/**
 * An invoice of the user's list (home, my invoices, checked invoices).
 */
public class InvoiceDetailData {
    private String id;
    private String invoiceCode;
    private String invoiceNum;

    /** The amount shown with the invoice. */
    private double taxRate;

    /**
     * Kept as the reply's text; nothing here parses or validates it.
     */
    private String billingDate;
    private String purchaser;
    private String salesPart;
    private String invoiceFileUrl;

    /** "pdf" or a picture type. */
    private String fileType;

    private String shareUrl;

    /** "success" when the tax office confirmed the invoice. */
    private String checkStatus;

    public String getId() {
        return id;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * A double, so a missing value reads as 0.0, and decimal sums can carry binary rounding: 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double getTaxRate() {
        return taxRate;
    }

    public String getBillingDate() {
        return billingDate;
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

    public String getCheckStatus() {
        return checkStatus;
    }
}
