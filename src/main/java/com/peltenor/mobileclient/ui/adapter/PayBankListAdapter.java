/*
 * Shows each bank from a search result as a single row holding the bank name.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.BankListBlurData;

public class PayBankListAdapter extends BaseQuickAdapter<BankListBlurData.DataBean,BaseViewHolder> {

    /**
     * Uses the same row layout as SubbBankListAdapter.
     */
    public PayBankListAdapter() {
        super(R.layout.adapter_shopping_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, BankListBlurData.DataBean item) {
        helper.setText(R.id.tv_name,item.getBankName());
    }
}
