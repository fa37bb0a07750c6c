package com.peltenor.mobileclient.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ShoppingScoreData;

public class ShoppingScoreAdapter extends BaseQuickAdapter<ShoppingScoreData.ListBean,BaseViewHolder> {

    public ShoppingScoreAdapter() {
        super(R.layout.adapter_shopping_score);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingScoreData.ListBean item) {
        helper.setText(R.id.tv_name,item.getName())
        .setText(R.id.tv_score,""+item.getIntegralValue());
        ImageView imageView=helper.getView(R.id.iv_title);
        if (item.getCoverImgUrl()!=null) {
            // The image loads only when the URL is non-null. Otherwise any pending load is
            // cleared and the image is emptied. The image gets rounded corners with radius 3.
            Glide.with(mContext).load(item.getCoverImgUrl()).centerCrop().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 3)}).into(imageView);

        } else {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

    }
}
