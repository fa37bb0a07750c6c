/*
 * Holds the account's name, phone and points total as read-only strings; the total needs parsing
 * before any arithmetic.
 */
package com.peltenor.mobileclient.model;

/**
 * The "mine" tab's account summary.
 */
public class MineData {
    private String username;
    private String phone;

    /** The points total, as text. */
    private String totalIntegral;

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }
}
