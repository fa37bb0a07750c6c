/*
 * Holds one record as string fields plus an isChecked flag, and defines when two records count as
 * equal. equals tries three keys in turn: record_id when both records have one, otherwise fpdm
 * joined with fphm when both have an fpdm, otherwise invoice_fm when both have one; if no key is
 * present on both sides, the records are unequal. toString prints only some of the fields, and
 * isChecked takes no part in either method.
 */
package com.peltenor.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @desc 上传记录信息
 */
public class RecordMes implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized records stay readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String record_id;
    private String file_id;
    private String fpdm;
    private String fphm;
    private String invoice_date;
    private String is_read;
    private String pdetails;
    private String money;
    private String payer;
    private String trade_code;
    private String invoice_type;
    private String invoice_fm;
    private String invoice_mx;
    private String maker_name;
    private String payee;
    private String file_type;
    private String remark;
    private String create_date;
    private String is_bx;
    private String mx_id;
    private String type_name;
    private String maker_taxno;
    // 是否被选中的标记
    private boolean isChecked = false;


    /**
     * ref_date, ref_type_name and ref_trip_date are plain strings that neither equals nor toString
     * reads.
     */
    private String ref_date;//请款日期

    private String ref_type_name;

    private String ref_trip_date;//出差时间

    public String getMaker_taxno() {
        return maker_taxno;
    }

    public void setMaker_taxno(String maker_taxno) {
        this.maker_taxno = maker_taxno;
    }

    public String getInvoice_fm() {
        return invoice_fm;
    }

    public void setInvoice_fm(String invoice_fm) {
        this.invoice_fm = invoice_fm;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMx_id() {
        return mx_id;
    }

    public String getIs_bx() {
        return is_bx;
    }

    public void setIs_bx(String is_bx) {
        this.is_bx = is_bx;
    }

    public void setMx_id(String mx_id) {
        this.mx_id = mx_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getMaker_name() {
        return maker_name;
    }

    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFpdm() {
        return fpdm;
    }

    public void setFpdm(String fpdm) {
        this.fpdm = fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getPdetails() {
        return pdetails;
    }

    public void setPdetails(String pdetails) {
        this.pdetails = pdetails;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public String getTrade_code() {
        return trade_code;
    }

    public void setTrade_code(String trade_code) {
        this.trade_code = trade_code;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_mx() {
        return invoice_mx;
    }

    public void setInvoice_mx(String invoice_mx) {
        this.invoice_mx = invoice_mx;
    }

    /**
     * Selection state that defaults to false; equals and toString ignore it, so two records that
     * differ only here still compare equal.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getRef_date() {
        return ref_date;
    }

    public void setRef_date(String ref_date) {
        this.ref_date = ref_date;
    }

    public String getRef_type_name() {
        return ref_type_name;
    }

    public void setRef_type_name(String ref_type_name) {
        this.ref_type_name = ref_type_name;
    }

    public String getRef_trip_date() {
        return ref_trip_date;
    }

    public void setRef_trip_date(String ref_trip_date) {
        this.ref_trip_date = ref_trip_date;
    }

    @Override
    public String toString() {
        // Prints fifteen fields; remark, create_date, invoice_fm, is_bx, mx_id, type_name,
        // maker_taxno, the ref_ fields and isChecked are left out, so two printed records can look
        // the same yet hold different values.
        return "RecordMes [record_id=" + record_id + ", file_id=" + file_id
                + ", fpdm=" + fpdm + ", fphm=" + fphm + ", invoice_date="
                + invoice_date + ", is_read=" + is_read + ", pdetails="
                + pdetails + ", money=" + money + ", payer=" + payer
                + ", trade_code=" + trade_code + ", invoice_type="
                + invoice_type + ", invoice_mx=" + invoice_mx
                + ", maker_name=" + maker_name + ", payee=" + payee
                + ", file_type=" + file_type + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Starts false, and only a matching key turns it true.
        boolean flag = false;
        if (obj == null) {
            return false;
        } else {
            // Requires exactly the same runtime class, so an instance of a subclass never equals a
            // plain RecordMes.
            if (getClass() == obj.getClass()) {
                RecordMes r = (RecordMes) obj;
                // TextUtils.isEmpty treats null and "" alike. When both record_id values are
                // non-empty, they alone decide: equal ids give true, different ids give false, and
                // fpdm is never consulted even if it matches.
                if (!TextUtils.isEmpty(getRecord_id()) && !TextUtils.isEmpty(r.getRecord_id())) {
                    if (getRecord_id().equals(r.getRecord_id())) {
                        flag = true;
                    }
                } else if (!TextUtils.isEmpty(getFpdm()) && !TextUtils.isEmpty(r.getFpdm())) {
                    // Reached when either record_id is empty and both fpdm values are non-empty;
                    // fphm is appended without a check, so with fpdm 1234 and fphm 5678 on both
                    // sides each string is 12345678 and they match.
                    String thisFphm = getFpdm() + getFphm();
                    String thatFphm = r.getFpdm() + r.getFphm();
                    if (thisFphm.equals(thatFphm)) {
                        flag = true;
                    }
                } else if (!TextUtils.isEmpty(getInvoice_fm()) && !TextUtils.isEmpty(r.getInvoice_fm())) {
                    // Last key, used only when neither earlier key is present on both records; if
                    // invoice_fm is empty on either side, the result stays false.
                    if (getInvoice_fm().equals(r.getInvoice_fm())) {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }
}
