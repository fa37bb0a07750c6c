/*
 * Shows each saved bank card as its bank name, a masked card number from AppUtils and a
 * savings-card label ending in the card's last four digits.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.utils.AppUtils;

public class MineBankListAdapter extends BaseQuickAdapter<MineBankListData,BaseViewHolder> {

    public MineBankListAdapter() {
        super(R.layout.adapter_mine_bank);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBankListData item) {
        // The label takes the last four characters, so 6222001234 gives 储蓄卡(1234). The card number
        // must be non-null and at least four characters long, or substring throws.
        helper.setText(R.id.tv_name,item.getBankName())
            .setText(R.id.tv_num, AppUtils.getHideBankCardNum(item.getCardNo()))
            .setText(R.id.tv_card_type,"储蓄卡("+item.getCardNo().substring(item.getCardNo().length()-4,item.getCardNo().length())+")");

    }
}
