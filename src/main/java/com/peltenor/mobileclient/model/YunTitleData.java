/*
 * Holds six contact and tax-identification strings, each described by its own field comment, with
 * paired getters and setters. Accessor names keep the underscores of the fields, as in
 * getGmf_NSRSBH. It implements Serializable and holds only Strings, so Java serialization can
 * write it directly. No value is checked for format, so any string, null included, is stored as
 * given.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

public class YunTitleData implements Serializable {

    private String gmf_NSRSBH;  //纳税人识别码
    private String gmf_MC;      //单位名称
    private String mobile;      //手机
    private String gmf_DZDH;   //地址电话
    private String email;       //邮箱
    private String gmf_YHZH;    //银行账号

    public String getGmf_NSRSBH() {
        return gmf_NSRSBH;
    }

    public void setGmf_NSRSBH(String gmf_NSRSBH) {
        this.gmf_NSRSBH = gmf_NSRSBH;
    }

    public String getGmf_MC() {
        return gmf_MC;
    }

    public void setGmf_MC(String gmf_MC) {
        this.gmf_MC = gmf_MC;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGmf_DZDH() {
        return gmf_DZDH;
    }

    public void setGmf_DZDH(String gmf_DZDH) {
        this.gmf_DZDH = gmf_DZDH;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGmf_YHZH() {
        return gmf_YHZH;
    }

    public void setGmf_YHZH(String gmf_YHZH) {
        this.gmf_YHZH = gmf_YHZH;
    }
}
