/*
 * All three values are strings with no setters. An instance carries only what the binding reply
 * contained, and any field the reply omits reads as null.
 */
package com.peltenor.mobileclient.model;

/**
 * The payment service's answer to binding a card, needed to confirm (or resend) its SMS code.
 */
public class BindBankData {
    /** The card's id at the payment service. */
    private String bankId;

    /** The binding's serial number. */
    private String ptnSrl;

    /** The activation flag the confirmation sends back. */
    private String actiFlag;

    public String getBankId() {
        return bankId;
    }

    public String getPtnSrl() {
        return ptnSrl;
    }

    public String getActiFlag() {
        return actiFlag;
    }
}
