/*
 * Pairs a text line with an int icon resource id; both are read-only, with no setter or
 * constructor in the class.
 */
package com.peltenor.mobileclient.model;

/**
 * An entry of the home tab's list when the user has no invoice yet: a line of text and its icon.
 */
public class HomeNoInvoiceData {
    private String title;

    /** The icon's drawable resource. */
    private int id;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
