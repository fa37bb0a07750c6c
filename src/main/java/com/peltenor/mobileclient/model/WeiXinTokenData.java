/*
 * Holds the access_token WeChat returns, read through its getter.
 */
package com.peltenor.mobileclient.model;

/**
 * WeChat's answer to the access-token request.
 */
public class WeiXinTokenData {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
