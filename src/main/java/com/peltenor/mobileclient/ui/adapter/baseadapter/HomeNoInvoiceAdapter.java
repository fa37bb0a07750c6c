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
        // Sets the title text, then passes the item's id with the icon view to the helper's d
        // method; both calls chain on the same holder.
        helper.setText(R.id.tv_title_detail, item.getTitle()).d(R.id.iv_title, item.getId());
    }
}
