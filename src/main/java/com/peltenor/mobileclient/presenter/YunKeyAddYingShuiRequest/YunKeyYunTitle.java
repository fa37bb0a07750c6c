/*
 * Plain holder for one gmfMc string, stored as set with no checks.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

public class YunKeyYunTitle {
    private String gmfMc;

    public String getGmfMc() {
        return gmfMc;
    }

    public void setGmfMc(String gmfMc) {
        this.gmfMc = gmfMc;
    }
}
