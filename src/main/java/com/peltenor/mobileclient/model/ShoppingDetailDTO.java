/*
 * Describes one line of an invoice issued through the cloud key. A screen fills it through the
 * setters, and it travels as JSON inside the invoice's fpmx list. Money and rate values are kept
 * as strings; only count is an int.
 */
package com.peltenor.mobileclient.model;

/**
 * A line of an invoice to issue through the cloud key (sent as JSON in the invoice's fpmx).
 */
public class ShoppingDetailDTO {
    /** The goods' number. */
    private String xmId;

    /** The goods' name. */
    private String xmmc;

    /** The tax classification code. */
    private String spbm;

    /** The specification. */
    private String ggxh;

    /** The unit. */
    private String dw;

    /** The tax rate. */
    private String sl;

    /** The unit price with tax. */
    private String dj;

    /**
     * How many units; as an int it cannot hold a fractional quantity.
     */
    private int count;

    /** The amount with tax. */
    private String je;

    /** The tax. */
    private String shuiTotal;

    /**
     * xmId, spbm, ggxh, dw and sl have setters but no getters, so they are written for the request
     * and never read back in this code.
     */
    public void setXmId(String xmId) {
        this.xmId = xmId;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public void setSpbm(String spbm) {
        this.spbm = spbm;
    }

    public void setGgxh(String ggxh) {
        this.ggxh = ggxh;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getJe() {
        return je;
    }

    /**
     * Stored as given; nothing here checks it against dj times count.
     */
    public void setJe(String je) {
        this.je = je;
    }

    public String getShuiTotal() {
        return shuiTotal;
    }

    /**
     * Stored as given, with no link to sl or je enforced here.
     */
    public void setShuiTotal(String shuiTotal) {
        this.shuiTotal = shuiTotal;
    }
}
