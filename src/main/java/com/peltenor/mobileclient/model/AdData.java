/*
 * No code in the class assigns landingURL, so it stays null unless reflective parsing fills it.
 */
package com.peltenor.mobileclient.model;

/**
 * An ad descriptor fetched from a ".json" link of a banner or grid item.
 */
public class AdData {
    /** The page the ad opens. */
    private String landingURL;

    public String getLandingURL() {
        return landingURL;
    }
}
