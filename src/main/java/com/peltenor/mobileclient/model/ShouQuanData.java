/*
 * Holds the bill types the user may authorize, one string per grid cell, each passed as is to the
 * status request.
 */
package com.peltenor.mobileclient.model;

import java.util.List;

/**
 * The platforms whose invoices the user may let the app collect (the grid of sign-ups).
 */
public class ShouQuanData {
    /** One bill type per grid cell, as the status request takes it. */
    private List<String> authorizationSign;

    public List<String> getAuthorizationSign() {
        return authorizationSign;
    }
}
