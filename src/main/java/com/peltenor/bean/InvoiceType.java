/*
 * Plain, non-serializable bean of six String fields, each with a getter and setter. INVOICE_AMT
 * and COUNT are text, so callers must parse them before summing or counting. TYPE_ID and TYPE are
 * stored independently, with nothing keeping them consistent.
 */
package com.peltenor.bean;

public class InvoiceType {

    private String TYPE_ID;
    /**
     * Stored as given; the class neither builds nor checks the URL.
     */
    private String PICTURE_URL;
    private String INVOICE_AMT;
    private String COUNT;
    private String TYPE;
    private String NAME;

    public String getTYPE_ID() {
        return TYPE_ID;
    }

    public void setTYPE_ID(String TYPE_ID) {
        this.TYPE_ID = TYPE_ID;
    }

    public String getPICTURE_URL() {
        return PICTURE_URL;
    }

    public void setPICTURE_URL(String PICTURE_URL) {
        this.PICTURE_URL = PICTURE_URL;
    }

    public String getINVOICE_AMT() {
        return INVOICE_AMT;
    }

    public void setINVOICE_AMT(String INVOICE_AMT) {
        this.INVOICE_AMT = INVOICE_AMT;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
