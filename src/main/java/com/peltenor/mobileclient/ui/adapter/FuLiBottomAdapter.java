/*
 * A BaseQuickAdapter list of WelfareImage items: each row gets the title text, and the image URL
 * is loaded into iv_image.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.DescoveryData;

/**
 * The welfare tab's hot-recommend list: each welfare entry's picture and title.
 */
public class FuLiBottomAdapter extends BaseQuickAdapter<DescoveryData.WelfareImage, BaseViewHolder> {

    public FuLiBottomAdapter() {
        super(R.layout.adapter_fu_li_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, DescoveryData.WelfareImage item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView image = helper.getView(R.id.iv_image);
        // mContext is BaseQuickAdapter's own context field; loading into a recycled ImageView
        // replaces its earlier request.
        Glide.with(mContext).load(item.getImageUrl()).into(image);
    }
}
