/*
 * One entry of the bound mailbox list, holding only the address.
 */
package com.peltenor.mobileclient.model;

/**
 * A mailbox bound to the account, whose invoices are collected into it.
 */
public class BindMailboxListData {
    private String email;

    public String getEmail() {
        return email;
    }
}
