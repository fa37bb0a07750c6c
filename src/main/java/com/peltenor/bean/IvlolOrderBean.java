/*
 * Holds one order record as plain fields: member and order identifiers, a name, a date kept as a
 * long, two invoice strings, the LUCKY_NO fields and an isHaveBit flag. The accessors only store
 * and return values, and nothing here links LUCKY_NOS_COUNT to LUCKY_NOS or checks either one.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * 幸运单
 *
 */
public class IvlolOrderBean implements Serializable {

    private String MEMBER_ID;
    private String OD_ID;// 订单编号
    private String NAME;// 礼品名
    /**
     * A primitive long, so it is 0 rather than null when never set; nothing here fixes which unit
     * it counts in.
     */
    private long OD_DATE;// 订单日期
    private String INVOICE_FPDM;// 发票代码
    private String INVOICE_FPHM;// 发票号码
    private String LUCKY_NO;// 幸运号
    /**
     * Kept as a String rather than a number, so a caller must parse it before doing arithmetic.
     */
    private String LUCKY_NOS_COUNT;// 幸运单期中的所有二维码数
    private String LUCKY_NOS;// 幸运单所有的二维码信息

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public void setMEMBER_ID(String MEMBER_ID) {
        this.MEMBER_ID = MEMBER_ID;
    }

    public String getOD_ID() {
        return OD_ID;
    }

    public void setOD_ID(String oD_ID) {
        OD_ID = oD_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public long getOD_DATE() {
        return OD_DATE;
    }

    public void setOD_DATE(long oD_DATE) {
        OD_DATE = oD_DATE;
    }

    public String getINVOICE_FPDM() {
        return INVOICE_FPDM;
    }

    public void setINVOICE_FPDM(String iNVOICE_FPDM) {
        INVOICE_FPDM = iNVOICE_FPDM;
    }

    public String getINVOICE_FPHM() {
        return INVOICE_FPHM;
    }

    public void setINVOICE_FPHM(String iNVOICE_FPHM) {
        INVOICE_FPHM = iNVOICE_FPHM;
    }

    public String getLUCKY_NO() {
        return LUCKY_NO;
    }

    public void setLUCKY_NO(String lUCKY_NO) {
        LUCKY_NO = lUCKY_NO;
    }

    /**
     * 是否有二维码信息
     */
    private boolean isHaveBit = true;

    /**
     * 是否有二维码
     */
    public boolean isHaveBit() {
        // The field initializer sets this to true, so a new instance reports true until
        // setHaveBit(false) is called.
        return isHaveBit;
    }

    /**
     * 是否有二维码
     */
    public void setHaveBit(boolean isHaveBit) {
        this.isHaveBit = isHaveBit;
    }

    public String getLUCKY_NOS_COUNT() {
        return LUCKY_NOS_COUNT;
    }

    public void setLUCKY_NOS_COUNT(String lUCKY_NOS_COUNT) {
        LUCKY_NOS_COUNT = lUCKY_NOS_COUNT;
    }

    public String getLUCKY_NOS() {
        return LUCKY_NOS;
    }

    public void setLUCKY_NOS(String lUCKY_NOS) {
        LUCKY_NOS = lUCKY_NOS;
    }




}
