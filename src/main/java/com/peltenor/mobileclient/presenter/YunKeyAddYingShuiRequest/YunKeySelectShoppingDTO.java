/*
 * Plain holder for two strings, xsfNsrsbh and spbh, each with a getter and setter. Values are
 * stored as given, null included.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

public class YunKeySelectShoppingDTO {

    private String xsfNsrsbh;
    private String spbh;

    public String getXsfNsrsbh() {
        return xsfNsrsbh;
    }

    public void setXsfNsrsbh(String xsfNsrsbh) {
        this.xsfNsrsbh = xsfNsrsbh;
    }

    public String getSpbh() {
        return spbh;
    }

    public void setSpbh(String spbh) {
        this.spbh = spbh;
    }
}
