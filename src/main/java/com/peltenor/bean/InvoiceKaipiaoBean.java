/*
 * Serializable bean of sixteen String fields, with a plain getter and setter for each and a
 * toString listing them all. Nothing is validated or normalized, so values such as mobile, email
 * or bankcount are stored exactly as passed, null included. No serialVersionUID is declared, so
 * the JVM derives one from the class shape. Adding, removing or retyping a field therefore breaks
 * reading of instances serialized before the change.
 */
package com.peltenor.bean;

import java.io.Serializable;

/*
*   发票抬头
*/
public class InvoiceKaipiaoBean implements Serializable {

    /**
     * Holds both an id and a separate uuid; the class does not relate them, so either may be set
     * without the other.
     */
    private String id;
    private String fkfMc;
    private String fkfSbh;
    private String fkflb;
    private String fkfdz;
    private String uuid;
    private String cjrq;
    private String mobile;
    private String bankcount;
    /**
     * A String rather than a boolean, so callers must compare its text to use it as a flag; it is
     * null when unset.
     */
    private String defaults;
    private String telephone;
    private String bankname;
    private String email;
    private String fpttlx;
    private String barcode;
    private String erwm;

    /**
     * Builds InvoiceKaipiaoBean{field='value', ...} in declaration order, wrapping each raw value
     * in single quotes; a null field appears as 'null', so an empty bean starts
     * InvoiceKaipiaoBean{id='null', fkfMc='null'.
     */
    @Override
    public String toString() {
        return "InvoiceKaipiaoBean{" +
                "id='" + id + '\'' +
                ", fkfMc='" + fkfMc + '\'' +
                ", fkfSbh='" + fkfSbh + '\'' +
                ", fkflb='" + fkflb + '\'' +
                ", fkfdz='" + fkfdz + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cjrq='" + cjrq + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bankcount='" + bankcount + '\'' +
                ", defaults='" + defaults + '\'' +
                ", telephone='" + telephone + '\'' +
                ", bankname='" + bankname + '\'' +
                ", email='" + email + '\'' +
                ", fpttlx='" + fpttlx + '\'' +
                ", barcode='" + barcode + '\'' +
                ", erwm='" + erwm + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFkfMc() {
        return fkfMc;
    }

    public void setFkfMc(String fkfMc) {
        this.fkfMc = fkfMc;
    }

    public String getFkfSbh() {
        return fkfSbh;
    }

    public void setFkfSbh(String fkfSbh) {
        this.fkfSbh = fkfSbh;
    }

    public String getFkflb() {
        return fkflb;
    }

    public void setFkflb(String fkflb) {
        this.fkflb = fkflb;
    }

    public String getFkfdz() {
        return fkfdz;
    }

    public void setFkfdz(String fkfdz) {
        this.fkfdz = fkfdz;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCjrq() {
        return cjrq;
    }

    public void setCjrq(String cjrq) {
        this.cjrq = cjrq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankcount() {
        return bankcount;
    }

    public void setBankcount(String bankcount) {
        this.bankcount = bankcount;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFpttlx() {
        return fpttlx;
    }

    public void setFpttlx(String fpttlx) {
        this.fpttlx = fpttlx;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getErwm() {
        return erwm;
    }

    public void setErwm(String erwm) {
        this.erwm = erwm;
    }
}
