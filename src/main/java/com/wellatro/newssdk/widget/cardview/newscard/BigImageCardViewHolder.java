/*
 * Binds a feed card that shows a title above one large image, hiding the image when the card has
 * no image URL. The constructor finds the views once and makes the holder the click listener of
 * the item view; bind() then fills those views from the card each time the holder is bound.
 */
package com.wellatro.newssdk.widget.cardview.newscard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.utils.image.ImageLoader;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;
import com.wellatro.newssdk.widget.views.YdRatioImageView;

/**
 * 大图
 */
public class BigImageCardViewHolder extends WeMediaFeedCardBaseViewHolder {
    private TextView descriptionView;
    private ImageView imageView;
    private View itemView;

    /**
     * Runs once per holder, and the views it finds are reused by every later bind() call on the
     * same holder.
     */
    public BigImageCardViewHolder(MultipleItemQuickAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        descriptionView = (TextView) findView(R.id.news_describe);
        imageView = (ImageView) findView(R.id.large_news_image);
        this.itemView = findView(R.id.channel_news_normal_item);
        this.itemView.setOnClickListener(this);
        if (imageView instanceof YdRatioImageView) {
            //9:16  H/W
            ((YdRatioImageView) imageView).setLengthWidthRatio(0.5625f);
        }
    }

    @Override
    public void bind() {
        descriptionView.setText(card.title);
        // The image uses GONE rather than INVISIBLE, so a card without an image URL collapses the
        // image area instead of leaving a blank gap.
        if (TextUtils.isEmpty(card.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(imageView, card.imageUrl);
        }
    }

    @Override
    protected void onBindFeed(FeedItem feedItem) {

    }
}
