/*
 * Binds a feed card with one small thumbnail beside the title, plus a video tag for certain
 * display types. bind() first settles which URL to use, then switches between the no-image and
 * image layouts, moving the header's top padding to match, and finally sets the video tag's
 * visibility.
 */
package com.wellatro.newssdk.widget.cardview.newscard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;

/**
 * 小图单标题
 */
public class SmallImageCardViewHolder extends WeMediaFeedCardBaseViewHolder {
    private View imageFrame = null;
    private ImageView imageView;
    private ImageView videoTagView = null;
    private ImageView multiImgTagView = null;

    public SmallImageCardViewHolder(Context context, MultipleItemQuickAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.imageFrame = findView(R.id.news_image_frame);
        imageView = (ImageView) findView(R.id.news_image);
        videoTagView = (ImageView) findView(R.id.video_tag);
        multiImgTagView = (ImageView) findView(R.id.multi_img_tag);
        findView(R.id.channel_news_normal_item).setOnClickListener(this);
    }

    /**
     * Changes only the header's top padding and keeps the other three sides; it does nothing when
     * there is no header view.
     */
    private void setTopPadding(int dimension) {
        if (headerView != null) {
            headerView.setPadding(headerView.getPaddingLeft(), dimension,
                    headerView.getPaddingRight(), headerView.getPaddingBottom());
        }
    }

    @Override
    public void bind() {
        // Falls back to the cover image when the card has no image URL, and writes it into the
        // card itself, so later binds of the same item already carry it.
        if (TextUtils.isEmpty(card.imageUrl)
                && !TextUtils.isEmpty(card.coverImageUrl)) {
            card.imageUrl = card.coverImageUrl;
        }
        // In no-image mode the frame is removed and the header gets the title top padding from
        // resources. The image path resets that padding to zero, so a rebound holder does not keep
        // it.
        if (isNoImageMode()) {
            setTopPadding(context.getResources().getDimensionPixelOffset(R.dimen.ydsdk_title_top_padding));
            imageFrame.setVisibility(View.GONE);
        } else {
            setTopPadding(0);
            imageFrame.setVisibility(View.VISIBLE);
            loadImage(imageView, card.imageUrl, 3);
        }

        // Display types 20, 21, 22 and 23 show the video tag; any other type hides it, which also
        // clears a tag left from a previous bind.
        if (videoTagView != null) {
            if (card.displayType == 20
                    || card.displayType == 22
                    || card.displayType == 21
                    || card.displayType == 23) {
                videoTagView.setVisibility(View.VISIBLE);
            } else {
                videoTagView.setVisibility(View.GONE);
            }
        }
        if (multiImgTagView != null) {

        }
    }

    @Override
    protected void onBindFeed(FeedItem feedItem) {

    }

    @Override
    public void bindWithAdapter(FeedItem itemData, MultipleItemQuickAdapter adapter) {
        super.bindWithAdapter(itemData, adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.channel_news_normal_item) {
        }
        super.onClick(v);
    }
}
