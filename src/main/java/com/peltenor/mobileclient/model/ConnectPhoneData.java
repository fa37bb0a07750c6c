/*
 * One entry of the bound phone list, holding only the number.
 */
package com.peltenor.mobileclient.model;

/**
 * A phone bound to the account, whose invoices are collected into it.
 */
public class ConnectPhoneData {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
