/*
 * Holds three strings for one voucher record, each labelled by its field comment, with getters and
 * setters and no other logic. createDate is a string here, so any formatting or parsing of the
 * time happens outside this class.
 */
package com.peltenor.mobileclient.model.JinXiang;

/**
 * 支出凭证
 */
public class ZhiChuPingZhengData {
    //creatName    创建人
    private String creatName;
    //createDate    创建时间
    private String createDate;
    //vouchersNo    凭证编号
    private String vouchersNo;

    public String getVouchersNo() {
        return vouchersNo;
    }

    public void setVouchersNo(String vouchersNo) {
        this.vouchersNo = vouchersNo;
    }

    public String getCreatName() {
        return creatName;
    }

    public void setCreatName(String creatName) {
        this.creatName = creatName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
