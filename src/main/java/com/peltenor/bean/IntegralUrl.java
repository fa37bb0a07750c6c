/*
 * Holds one URL string with a plain getter and setter.
 */
package com.peltenor.bean;

public class IntegralUrl {

    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
