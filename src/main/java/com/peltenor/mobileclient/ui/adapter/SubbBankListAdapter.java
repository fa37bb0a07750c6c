/*
 * Lists bank branches as one name per row, using the same row layout as PayBankListAdapter.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.SubbranchData;

public class SubbBankListAdapter extends BaseQuickAdapter<SubbranchData.DataBean, BaseViewHolder> {

    public SubbBankListAdapter() {
        super(R.layout.adapter_shopping_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, SubbranchData.DataBean item) {
        helper.setText(R.id.tv_name,item.getFkhmc1());
    }
}
