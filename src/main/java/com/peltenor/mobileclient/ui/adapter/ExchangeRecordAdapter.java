/*
 * Binds each exchange record into adapter_exchange_record; BaseQuickAdapter holds the list and
 * calls convert once per shown row.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ExchangeRecordData;

/**
 * The user's points-shop exchanges: the product, the points it took, when, and its state.
 */
public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordData.ListBean, BaseViewHolder> {

    public ExchangeRecordAdapter() {
        super(R.layout.adapter_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecordData.ListBean item) {
        // The points are shown as spent, so a value of 30 is written as "-30". The status text
        // appears exactly as getStatus returns it.
        helper.setText(R.id.tv_name, item.getProductName())
                .setText(R.id.tv_score, "-" + item.getIntegralValue())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_status, item.getStatus());
    }
}
