/*
 * Binds each InvoiceTitleData into adapter_invoice_title; the adapter's item child click listener
 * receives the edit and delete taps.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.InvoiceTitleData;

/**
 * 发票抬头列表: a title's name, its tax number (company titles), whether it is the default, and
 * its edit and delete actions (item child clicks).
 */
public class InvoiceTitleAdapter extends BaseQuickAdapter<InvoiceTitleData, BaseViewHolder> {

    public InvoiceTitleAdapter() {
        super(R.layout.adapter_invoice_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceTitleData item) {
        // Type 2 shows 个人 and hides the tax number; every other type shows 企业 with the number. The
        // default mark shows only when whetherDefault is "1".
        helper.setText(R.id.tv_title_name, item.getTitleName())
                .setText(R.id.tv_title_type, item.getTitleType() == 2 ? "个人" : "企业")
                .setText(R.id.tv_invoice_num, item.getInvoiceNum())
                .setVisible(R.id.tv_invoice_num, item.getTitleType() != 2)
                .setVisible(R.id.tv_default, "1".equals(item.getWhetherDefault()))
                .addOnClickListener(R.id.tv_edit, R.id.tv_delete);
    }
}
