/*
 * Holds one expense category's amount with the month's total expense and the colour it is drawn
 * in. Every field has a setter, so callers build and fill these objects in code; only the category
 * name, amount, total and colour can be read back.
 */
package com.peltenor.mobileclient.model.JiZhang;

/**
 * An expense category of the month's statistics (pie chart and breakdown).
 */
public class JiZhangTongJiData {
    private String id;
    private String userId;
    private int tallyType;
    private String tallyClazz;

    /** The category's amount. */
    private double taxRate;

    private String billingDate;
    private String message;

    /** The month's expenses, the whole the category is a share of. */
    private double expend;

    /** The category's colour in the chart. */
    private int color;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTallyType(int tallyType) {
        this.tallyType = tallyType;
    }

    public String getTallyClazz() {
        return tallyClazz;
    }

    public void setTallyClazz(String tallyClazz) {
        this.tallyClazz = tallyClazz;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The category's share is taxRate / expend: 30 of 120 gives 0.25. With expend 0 the double
     * division gives Infinity, or NaN when the amount is 0 too, instead of throwing.
     */
    public double getExpend() {
        return expend;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
