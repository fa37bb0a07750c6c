/*
 * Holds the user id and token that a sign-in or registration returns, read through getters.
 */
package com.peltenor.mobileclient.model;

/**
 * The session a sign-in or registration opens.
 */
public class UserResisterData {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
