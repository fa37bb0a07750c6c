/*
 * Implements Serializable with only String fields, so Java serialization can copy a whole order.
 * Any field added later must be serializable too, or writing the object fails with
 * NotSerializableException.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

/**
 * A service-fee order paid to the user (handed to the order screen as it is).
 */
public class FuWuFeiYongData implements Serializable {
    private String id;

    /** The company that pays. */
    private String entName;

    private String serviceContent;
    private String serviceTime;

    /** The amount, as text. */
    private String receiveAmt;

    /**
     * "10" card missing, "11" can be claimed, "20" in review, "21" refused, "22" can be withdrawn,
     * "31" withdrawal failed, "40" withdrawing, "42" withdrawn.
     */
    private String minorStatus;

    public String getId() {
        return id;
    }

    public String getEntName() {
        return entName;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    /**
     * The amount is a string, so sums or comparisons need parsing first.
     */
    public String getReceiveAmt() {
        return receiveAmt;
    }

    /**
     * The codes are strings, so compare them as strings, for example
     * "22".equals(getMinorStatus()).
     */
    public String getMinorStatus() {
        return minorStatus;
    }
}
