/*
 * Reuses SearchDateData's ListBean as data, so one invoice has the fields of a paged row.
 */
package com.peltenor.mobileclient.model.KaiPiaoData;

/**
 * One invoice issued through the cloud key.
 */
public class YunKeyInvoiceDetailData extends YunKeyHttpResult {
    private SearchDateData.DataBean.ListBean data;

    public SearchDateData.DataBean.ListBean getData() {
        return data;
    }
}
