/*
 * Card holder for joke posts. Each bind() shows the item's text in the inherited title view when
 * there is text, then looks up the joke views and sets this holder as the click listener.
 */
package com.wellatro.newssdk.widget.cardview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;

public class WemediaJokeViewHolder extends WeMediaFeedCardBaseViewHolder {

    private ViewGroup jokeContainer;
    private ImageView jokeImageView;
    private TextView showFullButton;

    public WemediaJokeViewHolder(MultipleItemQuickAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public void bind() {
        // The title view is inherited and may be absent from the layout, so it is skipped when
        // null. Empty text hides it instead of leaving a blank row.
        if (titleView != null) {
            if (!TextUtils.isEmpty(item.text)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.text);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // These lookups and the click registration run on every bind, not once in the constructor.
        jokeContainer = (ViewGroup) itemView.findViewById(R.id.picture_joke);
        jokeImageView = (ImageView) itemView.findViewById(R.id.joke_img_view);
        showFullButton = (TextView) itemView.findViewById(R.id.click_to_show_full);
        findView(R.id.channel_news_normal_item).setOnClickListener(this);
    }

    @Override
    protected void bindFeedItem(FeedItem item) {

    }
}
