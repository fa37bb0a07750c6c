/*
 * Binds a video feed card with a cover image, a play button, a tag showing play count and
 * duration, a title, and a bottom panel for dislike feedback. The constructor calls initViews(),
 * which wires the click listeners and adds a one-shot layout listener that sizes the title
 * background from the cover height. bind() sets the title, configures the bottom panel and ends
 * with bindMetaInfo(), which fills the cover, the overlay title and the tag using the two static
 * formatters.
 */
package com.wellatro.newssdk.widget.cardview.videocard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.YdCustomConfigure;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.data.card.video.VideoFeedItem;
import com.wellatro.newssdk.libraries.bra.entity.MultiItemEntity;
import com.wellatro.newssdk.utils.AppContext;
import com.wellatro.newssdk.utils.ScreenUtils;
import com.wellatro.newssdk.utils.image.ImageLoader;
import com.wellatro.newssdk.widget.cardview.base.WeMediaFeedCardBaseViewHolder;
import com.wellatro.newssdk.widget.feedback.normal.CardBottomPanelWrapper;
import com.wellatro.newssdk.widget.views.YdRatioImageView;

/**
 * 视频流(标题叠加在封面)图文显示卡片布局
 */
public class VideoLiveForFlowCardViewHolder extends WeMediaFeedCardBaseViewHolder {

    protected TextView videoTitleView;
    protected YdRatioImageView coverImage;
    protected ImageView playButton;
    protected TextView durationView;
    protected View titleBackground;
    protected View liveItemView = null;
    private TextView titleView;
    protected int position;

    public <T extends MultiItemEntity> VideoLiveForFlowCardViewHolder(Context context, MultipleItemQuickAdapter adapter, View itemView) {
        super(itemView);
        // initViews() must run first, because it assigns coverImage, durationView and
        // titleBackground, which bindMetaInfo() and the layout listener use.
        initViews();
        titleView = (TextView) findView(R.id.news_title);
        videoTitleView = (TextView) findView(R.id.video_title);
        View v = findView(R.id.title_background);
        v.setVisibility(View.GONE);
        liveItemView = findView(R.id.channel_video_live_item);
        liveItemView.setOnClickListener(this);

        // Screens narrower than 481 get a slightly smaller title here, but bind() later applies
        // the configured font size to the same view.
        if (ScreenUtils.getScreenWidth(AppContext.get()) < 481) {
            titleView.setTextSize(16.5f);
        }
    }

    /**
     * Converts seconds to mm:ss, or to hh:mm:ss from one hour up. For example, 125 gives 02:05 and
     * 3725 gives 01:02:05, while zero or a negative value gives null.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return null;
        }

        int sec = duration % 60;
        duration /= 60;
        if (duration < 60) {
            return String.format("%02d:%02d", duration, sec);
        }
        int min = duration / 60;
        duration = duration % 60;
        return String.format("%02d:%02d:%02d", min, duration, sec);
    }

    @SuppressLint("DefaultLocale")
    public static String formatCount(int count, char suffix) {
        if (count <= 0) {
            return null;
        }

        if (count > 10000) {
            return String.format("%.1f", count / 10000f) + suffix;
        }

        return String.valueOf(count);
    }

    //设置上方meta信息的内容
    private void bindMetaInfo() {
        // The cover is set only when a URL exists, and its layout params make it match the
        // parent's width and wrap its height.
        if (!TextUtils.isEmpty(card.coverImageUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            coverImage.setLayoutParams(params);
            ImageLoader.display(coverImage, card.coverImageUrl);
        }

        videoTitleView.setTextSize(YdCustomConfigure.getInstance().getFontSize());
        if (!TextUtils.isEmpty(card.title)) {
            videoTitleView.setText(card.title);
        }

        // The tag is hidden first, so a card that is not a VideoFeedItem, or that has neither a
        // count nor a duration, shows no tag.
        durationView.setVisibility(View.GONE);
        if (card instanceof VideoFeedItem) {
            String t1 = formatCount(((VideoFeedItem) card).playCount, 'W');
            String t2 = formatDuration(((VideoFeedItem) card).duration);
            final boolean hasImage;
            String tagText = null;

            // The eye icon appears whenever a play count is part of the tag, while a duration-only
            // tag is plain text. When both values exist the tag reads like "2.5W | 02:05".
            if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                tagText = t1 + " | " + t2;
                hasImage = true;
            } else if (!TextUtils.isEmpty(t1)) {
                tagText = t1;
                hasImage = true;
            } else if (!TextUtils.isEmpty(t2)) {
                tagText = t2;
                hasImage = false;
            } else {
                hasImage = false;
            }

            durationView.setText(tagText);
            durationView.setVisibility(TextUtils.isEmpty(tagText) ? View.GONE : View.VISIBLE);
            durationView.setCompoundDrawablesWithIntrinsicBounds(hasImage ? R.drawable.ydsdk_theme_kuaishou_eye : 0, 0, 0, 0);
            durationView.setCompoundDrawablePadding(hasImage ? ScreenUtils.dp2px(4f) : 0);
        }
    }

    private void initViews() {
        videoTitleView = (TextView) findView(R.id.video_title);
        videoTitleView.setOnClickListener(this);
        coverImage = (YdRatioImageView) findView(R.id.large_image);
        coverImage.setOnClickListener(this);
        playButton = (ImageView) findView(R.id.video_play_button);
        durationView = (TextView) findView(R.id.video_duration);
        playButton.setOnClickListener(this);
        titleBackground = findView(R.id.title_background);
        titleBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = titleBackground.getLayoutParams();
                // Runs after a layout pass, when coverImage has a real height, and gives the
                // background 35% of that height. The listener then removes itself, so the sizing
                // happens only once.
                layoutParams.height = (int) (coverImage.getHeight() * 0.35);
                titleBackground.setLayoutParams(layoutParams);

                // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older
                // releases need the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void bind() {
        if (!TextUtils.isEmpty(card.title)) {
            titleView.setText(card.title);
        }
        updateTitle(titleView, false);
        videoTitleView.setVisibility(View.GONE);
        titleView.setTextSize(YdCustomConfigure.getInstance().getFontSize());
        // The panel width is the smaller of the screen width and the screen height minus twice the
        // list's left padding. The padding is subtracted from the height only, so a 1080 by 2340
        // screen with 30 padding gives 1080.
        int w = (int) Math.min(ScreenUtils.getScreenWidth(AppContext.get()), ScreenUtils.getScreenHeight(AppContext.get())
                - AppContext.get().getResources().getDimension(R.dimen.ydsdk_news_list_padding_left) * 2);
        bottomPanel.setData(null, card, w, true, position);
        bottomPanel.setPanelListener(new CardBottomPanelWrapper.PanelListener() {
            @Override
            public void onExtraClick() {
            }

            @Override
            public void onDislikeResult(boolean paramBoolean) {
                updateDislikeState(!paramBoolean);
            }
        }, false);
        bindMetaInfo();
    }

    @Override
    protected void onBindFeed(FeedItem feedItem) {

    }
}
