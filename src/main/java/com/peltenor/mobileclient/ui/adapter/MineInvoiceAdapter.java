/*
 * Binds each invoice detail to a row showing the seller, the purchaser, an amount and the billing
 * date.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.InvoiceDetailData;

public class MineInvoiceAdapter extends BaseQuickAdapter<InvoiceDetailData,BaseViewHolder> {

    public MineInvoiceAdapter() {
        super(R.layout.adapter_invoice);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceDetailData item) {
        // The amount view is filled from getTaxRate, parsed as a double and printed with two
        // decimals, so "8" shows as 8.00. A null or non-numeric value makes Double.valueOf throw.
        helper.setText(R.id.tv_title,item.getSalesPart())
        .setText(R.id.consume_company,item.getPurchaser())
         .setText(R.id.home_amount,String.format("%.2f",Double.valueOf(item.getTaxRate())))
        .setText(R.id.tv_date,item.getBillingDate());
    }
}
