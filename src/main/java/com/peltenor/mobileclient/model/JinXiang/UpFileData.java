/*
 * Holds two strings, taxrefresh and taxnumber, with a getter and setter each. Both stay null until
 * set and are stored exactly as passed.
 */
package com.peltenor.mobileclient.model.JinXiang;

public class UpFileData {

    private String taxrefresh;
    private String taxnumber;

    public String getTaxrefresh() {
        return taxrefresh;
    }

    public void setTaxrefresh(String taxrefresh) {
        this.taxrefresh = taxrefresh;
    }

    public String getTaxnumber() {
        return taxnumber;
    }

    public void setTaxnumber(String taxnumber) {
        this.taxnumber = taxnumber;
    }
}
