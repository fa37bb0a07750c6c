/*
 * Holds one string key, hbaseKey, with a getter and a setter and nothing else.
 */
package com.peltenor.mobileclient.model.JinXiang;

public class GetOrderImageData {

    private String hbaseKey;

    public String getHbaseKey() {
        return hbaseKey;
    }

    public void setHbaseKey(String hbaseKey) {
        this.hbaseKey = hbaseKey;
    }
}
