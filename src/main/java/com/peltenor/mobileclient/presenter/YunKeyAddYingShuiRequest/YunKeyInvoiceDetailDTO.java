/*
 * Names one issued invoice by code, number and seller tax number; it is filled through setters and
 * sent as the body of the cloud-key detail request.
 */
package com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest;

/**
 * The JSON body asking the cloud key for one issued invoice.
 */
public class YunKeyInvoiceDetailDTO {
    /** The invoice code. */
    private String fpDm;

    /** The invoice number. */
    private String fpHm;

    /** The seller's tax number. */
    private String xsfNsrsbh;

    public void setFpDm(String fpDm) {
        this.fpDm = fpDm;
    }

    public void setFpHm(String fpHm) {
        this.fpHm = fpHm;
    }

    public void setXsfNsrsbh(String xsfNsrsbh) {
        this.xsfNsrsbh = xsfNsrsbh;
    }
}
