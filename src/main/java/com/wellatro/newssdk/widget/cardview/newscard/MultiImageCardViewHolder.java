/*
 * Binds a feed card that shows a row of three thumbnails taken from the card's image URL list. The
 * constructor finds the three image views and the row container, hides the picture count view for
 * the holder's whole life, and sets the holder as the item click listener. bind() then decides for
 * each card whether the row is shown.
 */
package com.wellatro.newssdk.widget.cardview.newscard;

import android.view.View;
import android.widget.ImageView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;

public class MultiImageCardViewHolder extends WeMediaFeedCardBaseViewHolder {

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private View imgLineView;
    private View itemView;

    public MultiImageCardViewHolder(MultipleItemQuickAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView1 = (ImageView) findView(R.id.news_img1);
        imageView2 = (ImageView) findView(R.id.news_img2);
        imageView3 = (ImageView) findView(R.id.news_img3);
        imgLineView = findView(R.id.imgLine);
        findView(R.id.picture_number).setVisibility(View.GONE);
        this.itemView = findView(R.id.channel_news_normal_item);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void bind() {
        // The row needs three images: a null list or fewer than three URLs hides it, and with more
        // URLs only the first three are loaded.
        if (card.imageUrls != null && card.imageUrls.size() >= 3) {
            imgLineView.setVisibility(View.VISIBLE);
            loadImage(imageView1, card.imageUrls.get(0), 3);
            loadImage(imageView2, card.imageUrls.get(1), 3);
            loadImage(imageView3, card.imageUrls.get(2), 3);
        } else {
            imgLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindFeed(FeedItem feedItem) {

    }

    @Override
    public void bindWithAdapter(FeedItem item, MultipleItemQuickAdapter adapter) {
        super.bindWithAdapter(item, adapter);
    }
}
