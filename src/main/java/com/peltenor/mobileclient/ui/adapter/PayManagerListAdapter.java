/*
 * Lists payee companies, one row each, showing the company name and its tax number.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PayCompanyData;

public class PayManagerListAdapter extends BaseQuickAdapter<PayCompanyData,BaseViewHolder> {
    /**
     * Shares this row layout with TiXianRecordAdapter.
     */
    public PayManagerListAdapter() {
        super(R.layout.adapter_pay_manager_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayCompanyData item) {
        helper.setText(R.id.tv_name,item.getEntName())
        .setText(R.id.tv_num,item.getTaxNo());

    }
}
