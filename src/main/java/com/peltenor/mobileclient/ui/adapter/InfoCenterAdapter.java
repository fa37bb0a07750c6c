/*
 * BaseQuickAdapter over messages. convert writes the texts and links the check box in both
 * directions to the message's checked flag. The selection therefore lives on the data items and
 * survives scrolling.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.InfoCenterData;

/**
 * The message centre's messages: title, text and time, with a box that checks the message for
 * deleting.
 */
public class InfoCenterAdapter extends BaseQuickAdapter<InfoCenterData, BaseViewHolder> {

    public InfoCenterAdapter() {
        super(R.layout.adapter_info_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoCenterData item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreateTime());
        CheckBox choice = helper.getView(R.id.cb_choice);
        // The row may be recycled: the old listener goes before the message's own state is shown.
        choice.setOnCheckedChangeListener(null);
        // The box is set from the item, so a recycled row shows this message's state, not the
        // previous one's.
        choice.setChecked(item.isChecked());
        choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written straight into the item, so the code that deletes messages
                // reads isChecked from the list.
                item.setChecked(isChecked);
            }
        });
    }
}
