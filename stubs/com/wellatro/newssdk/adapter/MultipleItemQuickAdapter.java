// Stand-in for the news SDK's MultipleItemQuickAdapter (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.data.card.model.CardTypes;
import com.wellatro.newssdk.widget.cardview.PictureGalleryCardViewHolder;
import com.wellatro.newssdk.widget.cardview.WemediaJokeViewHolder;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;
import com.wellatro.newssdk.widget.cardview.newscard.BigImageCardViewHolder;
import com.wellatro.newssdk.widget.cardview.newscard.MultiImageCardViewHolder;
import com.wellatro.newssdk.widget.cardview.newscard.SmallImageCardViewHolder;
import com.wellatro.newssdk.widget.cardview.videocard.VideoLiveForFlowCardViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's list: each card in the layout and holder of its kind (card type); a tapped card goes
 * to the OnCardClickListener.
 */
public class MultipleItemQuickAdapter extends RecyclerView.Adapter<WeMediaFeedCardBaseViewHolder> {

    public interface OnCardClickListener {
        void onCardClick(FeedItem item);
    }

    private final Context context;
    private final List<FeedItem> data = new ArrayList<>();
    private OnCardClickListener listener;

    public MultipleItemQuickAdapter(Context context) {
        this.context = context;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public List<FeedItem> getData() {
        return data;
    }

    /** The cards in place of those shown. */
    public void setNewData(List<? extends FeedItem> items) {
        data.clear();
        addData(items);
    }

    /** More cards after those shown. */
    public void addData(List<? extends FeedItem> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(FeedItem item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void onCardClick(FeedItem item) {
        if (listener != null) {
            listener.onCardClick(item);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public WeMediaFeedCardBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (CardTypes.CardType.values()[viewType]) {
            case NEWS_1_LEFT_BIG_IMAGE:
                return new BigImageCardViewHolder(this, inflate(inflater, parent, R.layout.ydsdk_news_item_big_image));
            case NEWS_3_IMAGES:
            case PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES:
                return new MultiImageCardViewHolder(this, inflate(inflater, parent, R.layout.ydsdk_news_item_multi_image));
            case PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE:
                return new PictureGalleryCardViewHolder(this, inflate(inflater, parent, R.layout.ydsdk_news_item_picture_gallery));
            case JOKE:
                return new WemediaJokeViewHolder(this, inflate(inflater, parent, R.layout.ydsdk_news_item_joke));
            case VIDEO_LIVE_FOR_FLOW:
                return new VideoLiveForFlowCardViewHolder(context, this, inflate(inflater, parent, R.layout.ydsdk_video_item_live_flow));
            default:
                return new SmallImageCardViewHolder(context, this, inflate(inflater, parent, R.layout.ydsdk_news_item_small_image));
        }
    }

    private static View inflate(LayoutInflater inflater, ViewGroup parent, int layout) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(WeMediaFeedCardBaseViewHolder holder, int position) {
        holder.bindWithAdapter(data.get(position), this);
    }
}
