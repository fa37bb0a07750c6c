/*
 * Plain holder for one xsfNsrsbh string. The setter stores any value, null included, without
 * checks.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

public class YunKeyGetShoppingDTO {
    private String xsfNsrsbh;

    public String getXsfNsrsbh() {
        return xsfNsrsbh;
    }

    public void setXsfNsrsbh(String xsfNsrsbh) {
        this.xsfNsrsbh = xsfNsrsbh;
    }
}
