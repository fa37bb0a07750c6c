/*
 * Binds each transaction record to one list row showing the company, the operation time, a note
 * line and an amount. The sign and colour of the amount depend only on the record's operate type.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JiaoYiRecordData;

public class JiaoYiRecordAdapter extends BaseQuickAdapter<JiaoYiRecordData,BaseViewHolder>{

   public JiaoYiRecordAdapter(){
       super(R.layout.adapter_jiao_yi_record);
   }


    @Override
    protected void convert(BaseViewHolder helper, JiaoYiRecordData item) {
        helper.setText(R.id.tv_name,"公司："+item.getEntName())
        .setText(R.id.tv_date,item.getOperateTime());
        TextView tv_bei_zhu=helper.getView(R.id.tv_bei_zhu);
        // A null note still shows the label on its own, so the row keeps the same text shape.
        if(item.getServiceContent()!=null){
            tv_bei_zhu.setText("备注："+item.getServiceContent());
        }else{
            tv_bei_zhu.setText("备注：");
        }
        TextView tv_count=helper.getView(R.id.tv_count);
        // A TRANSFER_SUCCESS record shows the amount as given, in the purple colour. Any other
        // type gets a leading minus in the record colour, so 12.50 reads -12.50. The operate type
        // must be non-null, because equals is called on it.
        if (item.getOperateType().equals("TRANSFER_SUCCESS")){
            tv_count.setText(item.getOperateMoney());
            tv_count.setTextColor(mContext.getResources().getColor(R.color.purple_55));
        }else {
            tv_count.setText("-"+item.getOperateMoney());
            tv_count.setTextColor(mContext.getResources().getColor(R.color.jiao_yi_record));
        }
    }
}
