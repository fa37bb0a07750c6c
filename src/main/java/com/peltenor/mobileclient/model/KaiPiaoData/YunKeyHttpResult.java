/*
 * Base of the cloud key replies, which add their own data beside code.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

/**
 * A reply of the cloud invoicing key: code "0000" is success.
 */
public class YunKeyHttpResult {
    private String code;

    public String getCode() {
        return code;
    }
}
