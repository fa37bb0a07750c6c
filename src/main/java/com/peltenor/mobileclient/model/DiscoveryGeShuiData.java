/*
 * Read-only holder of one id string. It stays null when the reply omits it.
 */
package com.peltenor.mobileclient.model;

/**
 * The personal-tax brief of a month, shown as a web page.
 */
public class DiscoveryGeShuiData {
    /** The brief's id, handed to the page. */
    private String mongoId;

    public String getMongoId() {
        return mongoId;
    }
}
