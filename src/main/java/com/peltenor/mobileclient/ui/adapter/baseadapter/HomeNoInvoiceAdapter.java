package com.peltenor.mobileclient.ui.adapter.baseadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.HomeNoInvoiceData;

/**
 * 首页没有发票的View
 */

public class HomeNoInvoiceAdapter extends BaseQuickAdapter<HomeNoInvoiceData,BaseViewHolder> {
    public HomeNoInvoiceAdapter() {
        super(R.layout.adapter_home_no_invoice);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNoInvoiceData item) {
        // Sets the title text, then shows the item's id as the icon's image resource; both calls
        // chain on the same holder.
        helper.setText(R.id.tv_title_detail, item.getTitle()).setImageResource(R.id.iv_title, item.getId());
    }
}
