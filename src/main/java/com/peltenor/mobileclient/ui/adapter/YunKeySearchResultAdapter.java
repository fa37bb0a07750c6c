/*
 * Shows invoice search results with the code, the number, the purchaser, a ¥ total, and the issue
 * date split into year, month and day.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.SearchDateData;

public class YunKeySearchResultAdapter extends BaseQuickAdapter<SearchDateData.DataBean.ListBean,BaseViewHolder> {
   private boolean isEdit=false;
    public YunKeySearchResultAdapter() {
        super(R.layout.adapter_yun_key_search_result);
    }
    public void setEdit(boolean isEdit){
        this.isEdit=isEdit;
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchDateData.DataBean.ListBean item) {
        String year=null;
        String month=null;
        String day=null;
        // The date string is cut at fixed positions: characters 0–4 are the year, 5–7 the month
        // and 8–10 the day. This fits a yyyy-MM-dd style value, and the string must be at least
        // ten characters long or substring throws.
        if (item.getKprq()!=null){
             year=item.getKprq().substring(0,4);
             month=item.getKprq().substring(5,7);
             day=item.getKprq().substring(8,10);
        }
        helper.setText(R.id.tv_code,item.getFpDm())
        .setText(R.id.tv_num,item.getFpHm())
        .setText(R.id.tv_purchaser,item.getGmfMc())
        .setText(R.id.tv_count,"¥"+String.format("%.2f",Double.valueOf(item.getJshj())))
                .setText(R.id.tv_date,year+"年"+month+"月"+day+"日");

    }
}
