/*
 * Holds a bound card's id, bank name and card number as read-only strings; receivers of the posted
 * object read them through these getters.
 */
package com.peltenor.mobileclient.model;

/**
 * A card the user has bound (passed along on the event bus when picked).
 */
public class MineBankListData {
    private String bankcardId;
    private String bankName;
    private String cardNo;

    public String getBankcardId() {
        return bankcardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
