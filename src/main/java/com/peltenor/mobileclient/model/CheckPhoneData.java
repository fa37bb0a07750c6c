/*
 * Read-only holder of a single URL. It is null when the reply carries no url field.
 */
package com.peltenor.mobileclient.model;

/**
 * The answer to the phone check before a code sign-in.
 */
public class CheckPhoneData {
    /** Where the picture code for this phone is loaded from. */
    private String url;

    public String getUrl() {
        return url;
    }
}
