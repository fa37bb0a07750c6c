/*
 * Shows rows of points history with the task name, the time and a signed point amount.
 */
package com.peltenor.mobileclient.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ScoreDetailData;

public class ScoreActiveAdapter extends BaseQuickAdapter<ScoreDetailData,BaseViewHolder> {

    public ScoreActiveAdapter() {
        super(R.layout.adapter_score_active);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreDetailData item) {
        // Type "1" is a gain and gets a plus; anything else gets a minus, so 20 points read +20 or
        // -20. getType must be non-null, because equals is called on it.
        if (item.getType().equals("1")){
            helper.setText(R.id.tv_title,item.getTaskName())
                    .setText(R.id.tv_time,item.getDateTime())
                    .setText(R.id.tv_score,"+"+item.getIntegral());

        }else {
            helper.setText(R.id.tv_title,item.getTaskName())
                    .setText(R.id.tv_time,item.getDateTime())
                    .setText(R.id.tv_score,"-"+item.getIntegral());

        }

    }
}
