/*
 * Holds six values for one record, an int id, a double taxRate and four strings, with getters and
 * setters and no other logic. It implements Serializable. Every field is a primitive or a String,
 * so Java serialization can write instances without extra handling.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

public class SubmitAccountData implements Serializable{
    private int id;
    /**
     * billingDate and importTime are stored as strings, with no date parsing or format check.
     */
    private String billingDate;
    private String importTime;
    /**
     * Defaults to 0.0, and nothing restricts its range, so both 0.13 and 13 are accepted as given.
     */
    private double taxRate;
    private String purchaser;
    private String salesPart;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImportTime() {
        return importTime;
    }

    public void setImportTime(String importTime) {
        this.importTime = importTime;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public String getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(String purchaser) {
        this.purchaser = purchaser;
    }

    public String getSalesPart() {
        return salesPart;
    }

    public void setSalesPart(String salesPart) {
        this.salesPart = salesPart;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }
}
