/*
 * No setters exist. A reply that lacks the status leaves it null, so compare as "0".equals(status)
 * to avoid a NullPointerException.
 */
package com.peltenor.mobileclient.model;

/**
 * Whether the user has granted the collection for one bill type.
 */
public class AuthorizationStatus {
    /** "0" not granted, anything else granted. */
    private String authorizationStatus;

    /** The phone number the collection runs under. */
    private String account;

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public String getAccount() {
        return account;
    }
}
