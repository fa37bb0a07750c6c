/*
 * BaseQuickAdapter over fee orders with no selection. convert writes the company, service, date
 * and amount, and showState maps the minorStatus code to a label and a colour. showState is
 * package-visible, so the checkable list draws states the same way.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.FuWuFeiYongData;

/**
 * The service fee orders already claimed or withdrawn, read only: company, service, date, amount
 * and the order's state.
 */
public class FuWuFeiYongNoCheckAdapter extends BaseQuickAdapter<FuWuFeiYongData, BaseViewHolder> {

    public FuWuFeiYongNoCheckAdapter() {
        super(R.layout.adapter_fu_wu_fei_yong);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuWuFeiYongData item) {
        helper.setText(R.id.tv_name, item.getEntName())
                .setText(R.id.tv_content, item.getServiceContent())
                .setText(R.id.tv_date, item.getServiceTime())
                .setText(R.id.tv_count, item.getReceiveAmt());
        showState((TextView) helper.getView(R.id.tv_status), item.getMinorStatus());
    }

    /**
     * An order's state (minorStatus) as the order detail screen names and colours it.
     */
    static void showState(TextView view, String minorStatus) {
        // This default colour is kept for 11, 20, 21, 42 and any code not listed.
        int color = R.color.fu_wu_order_ling_qu;
        String text;
        if ("10".equals(minorStatus)) {
            text = "缺少绑卡";
            color = R.color.purple_55;
        } else if ("11".equals(minorStatus)) {
            text = "可领取";
        } else if ("20".equals(minorStatus)) {
            text = "领取中";
        } else if ("21".equals(minorStatus)) {
            text = "领取失败";
        } else if ("22".equals(minorStatus)) {
            text = "待提现";
            color = R.color.fu_wu_order_no_ti_xian_zhong;
        } else if ("40".equals(minorStatus)) {
            text = "提现中";
            color = R.color.fu_wu_order_no_ling_qu;
        } else if ("31".equals(minorStatus)) {
            text = "提现异常";
            color = R.color.fu_wu_order_no_ling_qu;
        } else if ("42".equals(minorStatus)) {
            text = "提现成功";
        } else {
            // An unknown or null code gives an empty label in the default colour.
            text = "";
        }
        view.setText(text);
        // Applies the colour resource picked above; for example, code 22 gives 待提现 in
        // fu_wu_order_no_ti_xian_zhong.
        view.setTextColor(view.getResources().getColor(color));
    }
}
