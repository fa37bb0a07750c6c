/*
 * Serializable bean of twelve String fields covering an invoice code and number, its type, payer
 * and payee names and register numbers, an amount, query and check codes, and a second NORMAL code
 * and number pair. It is built either empty and filled through setters, or all at once through the
 * twelve-argument constructor. It does no parsing or validation.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class InvoiceMesBean implements Serializable{

    /**
     * Fixed at 1, so adding or removing fields does not by itself break reading of earlier
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 默认构造方法
     */
    public InvoiceMesBean() {
        // Leaves every field null. Removing it would make new InvoiceMesBean() stop compiling,
        // because declaring the twelve-argument constructor suppresses Java's implicit default
        // constructor.
        super();
    }

    /**
     * 全参数构造方法
     *
     * @param INVOICE_CODE        发票代码
     * @param INVOICE_NO          发票号码
     * @param INVOICE_TYPE_CODE   发票类型
     * @param PAYER_NAME          购方名称
     * @param PAYER_REGISTER_NO   购方纳税号
     * @param PAYEE_NAME          销方名称
     * @param PAYEE_REGISTER_NO   销方纳税号
     * @param INVOICE_AMT         发票金额
     * @param QUERYCODE           查询码
     * @param CHECKCODE           校验码
     * @param NORMAL_INVOICE_CODE 正常发票代码
     * @param NORMAL_INVOICE_NO   正常发票号码
     */
    public InvoiceMesBean(String INVOICE_CODE, String INVOICE_NO, String INVOICE_TYPE_CODE, String PAYER_NAME,
                          String PAYER_REGISTER_NO, String PAYEE_NAME, String PAYEE_REGISTER_NO, String INVOICE_AMT,
                          String QUERYCODE, String CHECKCODE, String NORMAL_INVOICE_CODE, String NORMAL_INVOICE_NO) {
        // Arguments are assigned purely by position, and all of them are Strings. Swapping two,
        // for example passing PAYEE_NAME where PAYER_NAME goes, still compiles and silently stores
        // the wrong data. The order is code, number, type, payer name and register number, payee
        // name and register number, amount, query code, check code, then the normal code and
        // number.
        this.INVOICE_CODE = INVOICE_CODE;
        this.INVOICE_NO = INVOICE_NO;
        this.INVOICE_TYPE_CODE = INVOICE_TYPE_CODE;
        this.PAYER_NAME = PAYER_NAME;
        this.PAYER_REGISTER_NO = PAYER_REGISTER_NO;
        this.PAYEE_NAME = PAYEE_NAME;
        this.PAYEE_REGISTER_NO = PAYEE_REGISTER_NO;
        this.INVOICE_AMT = INVOICE_AMT;
        this.QUERYCODE = QUERYCODE;
        this.CHECKCODE = CHECKCODE;
        this.NORMAL_INVOICE_CODE = NORMAL_INVOICE_CODE;
        this.NORMAL_INVOICE_NO = NORMAL_INVOICE_NO;
    }

    /**
     * Fields are declared after the constructors; since none has an initializer, this placement
     * does not affect construction.
     */
    private String INVOICE_CODE;

    private String INVOICE_NO;

    private String INVOICE_TYPE_CODE;

    private String PAYER_NAME;

    private String PAYER_REGISTER_NO;

    private String PAYEE_NAME;

    private String PAYEE_REGISTER_NO;

    /**
     * The amount is held as text, so callers must parse it before any arithmetic, and it may carry
     * any formatting.
     */
    private String INVOICE_AMT;

    private String QUERYCODE;

    private String CHECKCODE;

    /**
     * Separate from INVOICE_CODE and INVOICE_NO; nothing here requires the normal pair to match or
     * differ from the main pair.
     */
    private String NORMAL_INVOICE_CODE;

    private String NORMAL_INVOICE_NO;

    public String getINVOICE_CODE() {
        return INVOICE_CODE;
    }

    public void setINVOICE_CODE(String INVOICE_CODE) {
        this.INVOICE_CODE = INVOICE_CODE;
    }

    public String getINVOICE_NO() {
        return INVOICE_NO;
    }

    public void setINVOICE_NO(String INVOICE_NO) {
        this.INVOICE_NO = INVOICE_NO;
    }

    public String getINVOICE_TYPE_CODE() {
        return INVOICE_TYPE_CODE;
    }

    public void setINVOICE_TYPE_CODE(String INVOICE_TYPE_CODE) {
        this.INVOICE_TYPE_CODE = INVOICE_TYPE_CODE;
    }

    public String getPAYER_NAME() {
        return PAYER_NAME;
    }

    public void setPAYER_NAME(String PAYER_NAME) {
        this.PAYER_NAME = PAYER_NAME;
    }

    public String getPAYER_REGISTER_NO() {
        return PAYER_REGISTER_NO;
    }

    public void setPAYER_REGISTER_NO(String PAYER_REGISTER_NO) {
        this.PAYER_REGISTER_NO = PAYER_REGISTER_NO;
    }

    public String getPAYEE_NAME() {
        return PAYEE_NAME;
    }

    public void setPAYEE_NAME(String PAYEE_NAME) {
        this.PAYEE_NAME = PAYEE_NAME;
    }

    public String getPAYEE_REGISTER_NO() {
        return PAYEE_REGISTER_NO;
    }

    public void setPAYEE_REGISTER_NO(String PAYEE_REGISTER_NO) {
        this.PAYEE_REGISTER_NO = PAYEE_REGISTER_NO;
    }

    public String getINVOICE_AMT() {
        return INVOICE_AMT;
    }

    public void setINVOICE_AMT(String INVOICE_AMT) {
        this.INVOICE_AMT = INVOICE_AMT;
    }

    public String getQUERYCODE() {
        return QUERYCODE;
    }

    public void setQUERYCODE(String QUERYCODE) {
        this.QUERYCODE = QUERYCODE;
    }

    public String getCHECKCODE() {
        return CHECKCODE;
    }

    public void setCHECKCODE(String CHECKCODE) {
        this.CHECKCODE = CHECKCODE;
    }

    public String getNORMAL_INVOICE_CODE() {
        return NORMAL_INVOICE_CODE;
    }

    public void setNORMAL_INVOICE_CODE(String NORMAL_INVOICE_CODE) {
        this.NORMAL_INVOICE_CODE = NORMAL_INVOICE_CODE;
    }

    public String getNORMAL_INVOICE_NO() {
        return NORMAL_INVOICE_NO;
    }

    public void setNORMAL_INVOICE_NO(String NORMAL_INVOICE_NO) {
        this.NORMAL_INVOICE_NO = NORMAL_INVOICE_NO;
    }

}
