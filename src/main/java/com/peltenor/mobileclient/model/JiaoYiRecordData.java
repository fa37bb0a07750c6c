/*
 * Holds one pay-account transaction as read-only strings; being Serializable with only String
 * fields, it can be passed on whole with no extra work.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

/**
 * A transaction of the user's pay account (handed to the record screen as it is).
 */
public class JiaoYiRecordData implements Serializable {
    private String id;

    /** The company the money came from. */
    private String entName;

    private String serviceContent;
    /**
     * The amount is text; arithmetic needs parsing, which throws NumberFormatException on
     * non-numeric input.
     */
    private String operateMoney;
    private String operateTime;

    /** "TRANSFER_SUCCESS" for money received, anything else is a withdrawal. */
    private String operateType;

    public String getId() {
        return id;
    }

    public String getEntName() {
        return entName;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getOperateMoney() {
        return operateMoney;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperateType() {
        return operateType;
    }
}
