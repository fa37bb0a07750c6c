/*
 * Mutable, serializable record of one member entry: name, member id, a lucky-number string, a win
 * time as a primitive long, amount, times, sub-amount and a nullable current-date Long. No setter
 * validates its argument; each stores it as given.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class IndainaStatusBean  implements Serializable {
    private String NAME;
    private String MEMBER_ID;
    private String LUCKY_NO;
    private long WIN_DATE;
    private int AMOUNT;
    private int TIMES;
    private int SUB_AMOUNT;
    /**
     * Boxed Long, unlike WIN_DATE, so it stays null until set and getCURR_DATE can return null.
     */
    private Long CURR_DATE;
    public int getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(int AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public long getWIN_DATE() {
        return WIN_DATE;
    }

    /**
     * Overload taking a boxed Long that unboxes into the primitive field, so passing null throws
     * NullPointerException; a primitive long argument picks the long overload below instead.
     */
    public void setWIN_DATE(Long WIN_DATE) {
        this.WIN_DATE = WIN_DATE;
    }
    public Long getCURR_DATE() {
        return CURR_DATE;
    }

    public void setCURR_DATE(Long CURR_DATE) {
        this.CURR_DATE = CURR_DATE;
    }

    public int getSUB_AMOUNT() {
        return SUB_AMOUNT;
    }

    public void setSUB_AMOUNT(int SUB_AMOUNT) {
        this.SUB_AMOUNT = SUB_AMOUNT;
    }

    public void setWIN_DATE(long WIN_DATE) {
        this.WIN_DATE = WIN_DATE;
    }

    public int getTIMES() {
        return TIMES;
    }

    public void setTIMES(int TIMES) {
        this.TIMES = TIMES;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getLUCKY_NO() {
        return LUCKY_NO;
    }

    public void setLUCKY_NO(String LUCKY_NO) {
        this.LUCKY_NO = LUCKY_NO;
    }

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public void setMEMBER_ID(String MEMBER_ID) {
        this.MEMBER_ID = MEMBER_ID;
    }
}
