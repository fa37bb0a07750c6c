/*
 * Holds the session a WeChat or QQ sign-in opens, plus a flag telling whether a phone number must
 * still be bound.
 */
package com.peltenor.mobileclient.model;

/**
 * The session a WeChat or QQ sign-in opens.
 */
public class ThirdUserResisterData {
    private UserResisterData userInfo;

    /** 1 when no phone number is bound to the account yet. */
    private int boundStatus;

    public UserResisterData getUserInfo() {
        return userInfo;
    }

    /**
     * Compare with 1 to decide whether to ask for a phone number.
     */
    public int getBoundStatus() {
        return boundStatus;
    }
}
