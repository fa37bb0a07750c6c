/*
 * Fills one row per voucher entry with how many invoices were recognised, the creation date, the
 * voucher number and a submit status. The status text and its colour come from the operator status
 * string. "0" shows not submitted; any other value shows submitted.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.utils.AppUtils;

public class JinXiangMineInvoiceAdapter extends BaseQuickAdapter<JinXiangInvoiceListData.VouchersPageBean.RowsBean,BaseViewHolder> {

    public JinXiangMineInvoiceAdapter() {
        super(R.layout.adapter_jin_xiang_mine_invoice);
    }


    @Override
    protected void convert(BaseViewHolder helper, JinXiangInvoiceListData.VouchersPageBean.RowsBean item) {

        if (item.getTotalTax()!=null){
            helper.setText(R.id.tv_invoice_total,item.getInvoiceCount()+"张票据识别成功");
        }else {
            helper.setText(R.id.tv_invoice_total,item.getInvoiceCount()+"张票据识别成功");
        }
        // The creation timestamp is turned into display text by AppUtils.timeStamp2Date, which is
        // passed an empty format string.
        helper.setText(R.id.tv_date, AppUtils.timeStamp2Date(item.getCreateDate(),""));

        TextView tv_status=helper.getView(R.id.tv_order_status);
        TextView tv_order_id=helper.getView(R.id.tv_order_id);
        tv_order_id.setText("凭证单"+item.getVouchersNo());
        // The operator status must be non-null, since equals is called on it. A value such as "1"
        // takes the submitted branch in the primary colour. Both branches set the order id
        // visible, so a recycled row that reaches either branch shows the order id.
        if (item.getOperatorStatus().equals("0")){
            tv_status.setText("未提交");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.jiao_yi_record));
            tv_order_id.setVisibility(View.VISIBLE);
        }else {
            tv_status.setText("已提交");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tv_order_id.setVisibility(View.VISIBLE);


        }
    }
}
