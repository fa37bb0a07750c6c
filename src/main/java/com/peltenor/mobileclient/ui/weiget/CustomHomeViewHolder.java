/*
 * createView makes the ImageView and keeps it in a field, and onBind then loads that page's URL
 * into it, so onBind must follow createView on the same holder.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.peltenor.mobileclient.ui.adapter.GlideRoundTransform;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.BannerViewHolder;

/**
 * A banner page of the card-like banners (pages with a margin between them): the picture with
 * rounded corners (the picture's URL is the page's data).
 */
public class CustomHomeViewHolder implements BannerViewHolder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        // GlideRoundTransform runs after CenterCrop, on the already cropped bitmap that fills the
        // view.
        Glide.with(context).load(data).transform(new BitmapTransformation[]{new CenterCrop(context),
                new GlideRoundTransform(context, 6)}).into(imageView);
    }
}
