/*
 * BaseQuickAdapter over InvoiceDetailData. convert picks a title and formats the amount. It also
 * sets the result text and colour from whether checkStatus equals "success".
 */
package com.peltenor.mobileclient.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.InvoiceDetailData;

/**
 * Rows of the checked invoices: the seller (the invoice number when the check found no invoice),
 * the amount, the billing date and whether the check passed.
 */
public class InvoiceCheckAdapter extends BaseQuickAdapter<InvoiceDetailData, BaseViewHolder> {

    public InvoiceCheckAdapter() {
        super(R.layout.adapter_invoice_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceDetailData item) {
        // Any other status, null included, is shown as failed.
        boolean passed = "success".equals(item.getCheckStatus());
        // A null or empty seller falls back to the code and number: code A and number B give "A
        // B".
        String title = item.getSalesPart() == null || item.getSalesPart().equals("")
                ? item.getInvoiceCode() + " " + item.getInvoiceNum() : item.getSalesPart();
        // The amount cell shows getTaxRate with two decimals in the default locale, so 3.456 shows
        // as 3.46.
        helper.setText(R.id.tv_title, title)
                .setText(R.id.home_amount, String.format("%.2f", item.getTaxRate()))
                .setText(R.id.tv_date, item.getBillingDate())
                .setText(R.id.tv_check_status, mContext.getString(passed ? R.string.check_success : R.string.check_failed));
        TextView status = helper.getView(R.id.tv_check_status);
        status.setTextColor(mContext.getResources().getColor(passed ? R.color.colorPrimary : R.color.cn));
    }
}
