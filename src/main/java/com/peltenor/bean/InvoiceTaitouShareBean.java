/*
 * Serializable bean with the same eight String fields as InvoiceTaitouBean plus SIGNAL and
 * SHARE_ID, each with a plain getter and setter. It does not extend that class, so the two share
 * no code, and a field added to one does not appear in the other. Converting between them means
 * copying each field by hand.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * 分享发票抬头
 */
public class InvoiceTaitouShareBean implements Serializable {
    private String FKF_MC;
    private String FKF_SBH;
    private String MOBILE;
    private String BANKCOUNT;
    private String BANKNAME;
    private String ID;
    private String FKF_DZ;
    private String TELEPHONE;
    /**
     * SIGNAL and SHARE_ID are free Strings, null until set; the class gives their values no
     * meaning and does not relate SHARE_ID to ID.
     */
    private String SIGNAL;
    private String SHARE_ID;

    public String getFKF_MC() {
        return FKF_MC;
    }

    public void setFKF_MC(String FKF_MC) {
        this.FKF_MC = FKF_MC;
    }

    public String getFKF_SBH() {
        return FKF_SBH;
    }

    public void setFKF_SBH(String FKF_SBH) {
        this.FKF_SBH = FKF_SBH;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getBANKCOUNT() {
        return BANKCOUNT;
    }

    public void setBANKCOUNT(String BANKCOUNT) {
        this.BANKCOUNT = BANKCOUNT;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFKF_DZ() {
        return FKF_DZ;
    }

    public void setFKF_DZ(String FKF_DZ) {
        this.FKF_DZ = FKF_DZ;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public void setTELEPHONE(String TELEPHONE) {
        this.TELEPHONE = TELEPHONE;
    }

    public String getSIGNAL() {
        return SIGNAL;
    }

    public void setSIGNAL(String SIGNAL) {
        this.SIGNAL = SIGNAL;
    }

    public String getSHARE_ID() {
        return SHARE_ID;
    }

    public void setSHARE_ID(String SHARE_ID) {
        this.SHARE_ID = SHARE_ID;
    }
}
