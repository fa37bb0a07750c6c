/*
 * Provides MyBanner pages made of one cropped ImageView each, which Glide fills from the page's
 * URL.
 */
package com.peltenor.mobileclient.ui.weiget.ShowBanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.BannerViewHolder;

/**
 * A banner page that is its picture alone, filling the page (the picture's URL is the page's data).
 */
public class CustomViewHolder implements BannerViewHolder<String> {

    /**
     * Set by createView; onBind uses it, so each holder serves one page, and createView must come
     * first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page, cutting off edges rather than leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
