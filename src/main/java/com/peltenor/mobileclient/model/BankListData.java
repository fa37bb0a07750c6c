/*
 * Read-only pair of a bank code and a display name with no setters. Both stay null unless the
 * reply fills them.
 */
package com.peltenor.mobileclient.model;

/**
 * A bank a card can be bound at.
 */
public class BankListData {
    /** The bank's code. */
    private String hanbdm;

    private String bankName;

    public String getHanbdm() {
        return hanbdm;
    }

    public String getBankName() {
        return bankName;
    }
}
