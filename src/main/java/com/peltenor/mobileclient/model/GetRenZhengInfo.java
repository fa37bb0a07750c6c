/*
 * Holds a user's real-name record as four read-only strings; nothing in the class assigns them, so
 * each stays null unless filled reflectively.
 */
package com.peltenor.mobileclient.model;

/**
 * The real-name details the user passed the check with.
 */
public class GetRenZhengInfo {
    private String name;
    private String idNumber;
    private String mobilePhone;
    private String email;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }
}
