/*
 * Creates one row per PayManagerListData item, using the pay manager list row layout that
 * PayManagerListAdapter also uses.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PayManagerListData;

public class TiXianRecordAdapter extends BaseQuickAdapter<PayManagerListData,BaseViewHolder> {
    public TiXianRecordAdapter() {
        super(R.layout.adapter_pay_manager_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayManagerListData item) {


    }
}
