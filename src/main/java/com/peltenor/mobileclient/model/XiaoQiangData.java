/*
 * Holds the address of the accountant's contact page.
 */
package com.peltenor.mobileclient.model;

/**
 * The accountant's contact page of the home tab.
 */
public class XiaoQiangData {
    private String url;

    public String getUrl() {
        return url;
    }
}
