/*
 * Holds a title's list-row fields, read-only, without the address, phone and bank details that
 * InvoiceTitleDetailData adds.
 */
package com.peltenor.mobileclient.model;

/**
 * An invoice title (buyer) of the user's list.
 */
public class InvoiceTitleData {
    private String titleId;

    /** 1 company, 2 person. */
    private int titleType;

    private String titleName;

    /** The company's tax number. */
    private String invoiceNum;

    /** Whether this is the user's default title. */
    private String whetherDefault;

    public String getTitleId() {
        return titleId;
    }

    /**
     * An unset titleType reads as 0.
     */
    public int getTitleType() {
        return titleType;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * A String rather than a boolean, so callers compare it as text.
     */
    public String getWhetherDefault() {
        return whetherDefault;
    }
}
