/*
 * Holds one paying company as the reply gives it: its id, its name and its tax number, all
 * read-only through getters.
 */
package com.peltenor.mobileclient.model;

/**
 * A company that pays the user through the pay manager.
 */
public class PayCompanyData {
    private String entInfoId;
    private String entName;
    private String taxNo;

    public String getEntInfoId() {
        return entInfoId;
    }

    public String getEntName() {
        return entName;
    }

    public String getTaxNo() {
        return taxNo;
    }
}
