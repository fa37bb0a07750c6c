// Stand-in for the news SDK's WeMediaFeedCardBaseViewHolder (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.widget.cardview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.YdCustomConfigure;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.data.card.model.Card;
import com.wellatro.newssdk.utils.ScreenUtils;
import com.wellatro.newssdk.utils.image.ImageLoader;
import com.wellatro.newssdk.widget.feedback.normal.CardBottomPanelWrapper;

/**
 * Base of the feed's card holders. Binding a card sets its title (news_title), its bottom panel
 * (bottom_panel: source, time, the feedback button; a card the reader gave reasons against leaves
 * the list), then lets the holder show the rest (bind). A tap on the card goes to the adapter. The
 * views named here may be absent from a card's layout.
 */
public abstract class WeMediaFeedCardBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected Context context;
    protected MultipleItemQuickAdapter adapter;
    /** The card bound, as a feed item (item) and as a card (card): the same object. */
    protected FeedItem item;
    protected Card card;
    protected TextView titleView;
    /** The block of the title, above the pictures. */
    protected View headerView;
    protected CardBottomPanelWrapper bottomPanel;

    public WeMediaFeedCardBaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) findView(R.id.news_title);
        headerView = findView(R.id.news_header);
        bottomPanel = (CardBottomPanelWrapper) findView(R.id.bottom_panel);
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    public void bindWithAdapter(FeedItem item, MultipleItemQuickAdapter adapter) {
        this.item = item;
        this.card = item;
        this.adapter = adapter;
        if (titleView != null) {
            titleView.setText(item.title);
            updateTitle(titleView, false);
        }
        if (bottomPanel != null) {
            int width = (int) (ScreenUtils.getScreenWidth(context)
                    - context.getResources().getDimension(R.dimen.ydsdk_news_list_padding_left) * 2);
            bottomPanel.setData(item.cardType, item, width, true, 0);
            bottomPanel.setPanelListener(new CardBottomPanelWrapper.PanelListener() {
                @Override
                public void onExtraClick() {
                }

                @Override
                public void onDislikeResult(boolean confirmed) {
                    updateDislikeState(!confirmed);
                }
            }, !item.hideFeedbackButton);
        }
        bind();
        bindFeedItem(item);
    }

    /** Shows the card's own parts. */
    public abstract void bind();

    /** After bind: what a holder adds for the feed item; nothing here. */
    protected void onBindFeed(FeedItem feedItem) {
    }

    protected void bindFeedItem(FeedItem item) {
        onBindFeed(item);
    }

    /** The title in the size the host set, grey once read. */
    protected void updateTitle(TextView view, boolean read) {
        view.setTextSize(YdCustomConfigure.getInstance().getFontSize());
        view.setTextColor(context.getResources().getColor(read ? R.color.ydsdk_content_other_text : R.color.colorTextTitle));
    }

    /** Whether the host asked for cards without pictures. */
    protected boolean isNoImageMode() {
        return YdCustomConfigure.getInstance().isNoImageMode();
    }

    /** Loads a picture of the card (kind: the feed's picture size, 3 a thumbnail); none in no-image mode. */
    protected void loadImage(ImageView view, String url, int kind) {
        if (!isNoImageMode()) {
            ImageLoader.display(view, url);
        }
    }

    /** keep false: the reader does not want the card, it leaves the list. */
    protected void updateDislikeState(boolean keep) {
        if (!keep && adapter != null) {
            adapter.remove(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter != null) {
            adapter.onCardClick(item);
        }
    }
}
