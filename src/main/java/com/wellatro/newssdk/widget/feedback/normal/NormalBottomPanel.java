/*
 * A card's bottom row showing the source, a channel tag or hot flag, a comment count and a time,
 * plus a toggle button that opens the feedback popup. initViews inflates the row,
 * setExtraCardViewData supplies the available width and the show-time flag, and bindCard fills the
 * views. bindCard keeps a running pixel width and adds the comment count and the time only while
 * they still fit. Dislike results and other clicks go back through the stored PanelListener.
 */
package com.wellatro.newssdk.widget.feedback.normal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.data.card.model.Card;
import com.wellatro.newssdk.data.card.model.CardTypes;
import com.wellatro.newssdk.utils.ColorUtils;
import com.wellatro.newssdk.utils.DrawableUtils;
import com.wellatro.newssdk.utils.ScreenUtils;
import com.wellatro.newssdk.utils.TimeFormatter;

public class NormalBottomPanel extends LinearLayout implements View.OnClickListener, CardBottomPanelWrapper.BottomPanel {

    protected ImageView hotFlagView = null;

    protected TextView sourceView = null;

    protected TextView timeView = null;

    protected TextView commentView = null;

    protected TextView channelTagView = null;
    /**
     * Feedback toggle; its visibility is set by bindCard and then by setShowFbButton.
     */
    View toggleButton = null;
    protected boolean toggleVisible = false;
    private Context context;

    private Card card;

    private CardTypes.CardType cardType;

    /**
     * Pixel width the row may use; set through setExtraCardViewData, stays 0 until then.
     */
    private int availableWidth;

    public NormalBottomPanel(Context context) {
        super(context);
        this.context = context;
    }

    public NormalBottomPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(11)
    public NormalBottomPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Sums the per-character glyph widths from the view's Paint; a null view or empty string gives
     * 0.
     */
    private float measureTextWidth(TextView tv, String str) {
        float textWidth = 0.0f;
        if (tv != null) {
            if (TextUtils.isEmpty(str))
                return 0.0f;
            Paint textPaint = tv.getPaint();
            float[] width = new float[str.length()];
            textPaint.getTextWidths(str, width);
            for (int i = 0; i < str.length(); i++)
                textWidth += width[i];
        }
        return textWidth;
    }

    /**
     * displayMode is not used; only the card's hide flag and the APPCARD_LIKE_NEWS type hide the
     * toggle.
     */
    private boolean shouldHideToggle(CardTypes.CardType cardType, Card card, int displayMode) {
        if (card.hideFeedbackButton) {
            return true;
        }
        if (cardType == CardTypes.CardType.APPCARD_LIKE_NEWS) {
            return true;
        }
        return false;
    }

    @Override
    public void bindCard(CardTypes.CardType cardType, Card card, CardBottomPanelWrapper.PanelListener
            panelListener, int displayMode) {
        this.card = card;
        this.cardType = cardType;
        listener = panelListener;
        if (toggleButton != null) {
            toggleButton.setVisibility(shouldHideToggle(cardType, card, displayMode) ? GONE : VISIBLE);
        }
        // this.cardType is assigned above from the bound card type.
        if (this.cardType == CardTypes.CardType.PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES ||
                this.cardType == CardTypes.CardType.PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE ||
                this.cardType == CardTypes.CardType.PICTURE_GALLERY_OUTSIDE_CHANNEL_SMALL_PICTURE) {
            // These gallery types clear the tags on the card object itself, so they stay cleared
            // for anything else that reads this card.
            card.hotTag = "";
            card.channelTag = null;
        }
        float sourceContentWidth = 0.0f;
        final float density = ScreenUtils.getScaledDensity();
        if (sourceView != null) {
            // Clears any icon left from a previous bind before the source decides whether to set
            // one.
            sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sourceView.setCompoundDrawablePadding(0);
        }
        int textLen = 0;
        if (sourceView != null && card != null) {
            String text = card.source;
            if (!TextUtils.isEmpty(text)) {
                sourceView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        DrawableUtils.getSourceIcon(card.sourceType), 0);
                sourceView.setCompoundDrawablePadding(3);
            }
            sourceView.setText(text);
            sourceView.setTextColor(getResources().getColor(R.color.ydsdk_content_other_text));
            // A null source counts as zero characters.
            textLen += text == null ? 0 : text.length();
            sourceContentWidth += measureTextWidth(sourceView, text);
        }
        // The starting budget mixes a fixed 75 px with 10 scaled dp, then adds the source and tag
        // widths. Example at density 3: 75 + 30 = 105, plus a 150 px source gives 255.
        float afterTimeX = 75.0f + density * 10.0f;
        if (card != null && card.channelTag != null && !TextUtils.isEmpty(card.channelTag.name)) {
            if (channelTagView != null) {
                channelTagView.setVisibility(VISIBLE);
                // Uses the tag's topicColor when its name equals that one literal, otherwise its
                // color, with a blue resource as the fallback.
                channelTagView.setTextColor(ColorUtils.parseColor(TextUtils.equals(card.channelTag.name, "专题") ?
                        card.channelTag.topicColor : card.channelTag.color, R.color.ydsdk_blue_in_news_list_card));
                channelTagView.setText(card.channelTag.name);
            }
            if (hotFlagView != null) {
                hotFlagView.setVisibility(GONE);
            }
            textLen += card.channelTag.name.length();
            sourceContentWidth += measureTextWidth(channelTagView, card.channelTag.name);
            // A channel tag costs its text width plus 9 dp and hides the hot flag.
            sourceContentWidth += 9 * density;
        } else if (card == null || TextUtils.isEmpty(card.hotTag)) {
            if (hotFlagView != null) {
                hotFlagView.setVisibility(GONE);
            }
            if (channelTagView != null) {
                channelTagView.setVisibility(GONE);
            }
        } else {
            if (hotFlagView != null) {
                hotFlagView.setVisibility(VISIBLE);
            }
            if (channelTagView != null) {
                channelTagView.setVisibility(GONE);
            }
            // The hot flag counts as three characters and 29 dp of width (26 for the icon, 3 for
            // the gap).
            textLen += 3;
            sourceContentWidth += 26 * density;
            sourceContentWidth += 3 * density;
        }
        afterTimeX += sourceContentWidth;
        if (commentView != null) {
            if (card != null && card.commentCount > 0) {
                float commentWidth = 8 * density + measureTextWidth(commentView, card.commentCount + "评");
                // The comment count is shown only if it fits in the remaining width with 8 dp to
                // spare, and it then adds to the used width so the time check sees less room.
                final boolean doShowComment = (availableWidth - afterTimeX > commentWidth);
                if (doShowComment) {
                    commentView.setText(card.commentCount + "评");
                    commentView.setVisibility(VISIBLE);
                    afterTimeX += commentWidth;
                } else {
                    commentView.setVisibility(GONE);
                }
            } else {
                commentView.setVisibility(GONE);
            }
        }
        // Short rows override the flag: fewer than 9 counted characters turn the time on. Example:
        // source "ABC" plus tag "XY" counts 5, so the time is shown.
        if (!showSourceTime) {
            if (textLen < 9)
                showSourceTime = true;
        }
        String timeText = TimeFormatter.format(card.date, getContext(), 0L);
        // The time needs 11 dp plus its text width in the space left after the source, tag and
        // comment count.
        final boolean doShowTime = (availableWidth - afterTimeX > 3f * density + 8 * density +
                measureTextWidth(timeView, timeText));
        if (timeView != null) {
            // For this card type the time appears only when the card has no summary; otherwise the
            // time view is removed entirely.
            if (cardType == CardTypes.CardType.NEWS_1_LEFT_BIG_IMAGE) {
                if (TextUtils.isEmpty(this.card.summary)) {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText(showSourceTime && doShowTime ? timeText : "");
                } else {
                    timeView.setVisibility(GONE);
                }
            } else {
                timeView.setVisibility(VISIBLE);
                // When hidden for lack of room or by the flag, the time view stays VISIBLE with
                // empty text, so it keeps its place in the row.
                timeView.setText(showSourceTime && doShowTime
                        ? TimeFormatter.format(card.date, getContext(), 0L) : "");
            }
        }
    }

    @Override
    public void initViews(boolean withoutRightMargin) {
        // Only the false case inflates and binds the child views; with true the views from an
        // earlier call are kept.
        if (!withoutRightMargin) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.ydsdk_card_button_panel_without_right_padding_ns, this);
            channelTagView = (TextView) v.findViewById(R.id.sourceChannelTag);
            sourceView = (TextView) v.findViewById(R.id.news_source);
            timeView = (TextView) v.findViewById(R.id.news_time);
            hotFlagView = (ImageView) v.findViewById(R.id.hotFlag);
            commentView = (TextView) v.findViewById(R.id.txtCommentCount);
            toggleButton = v.findViewById(R.id.btnToggle);
            // This panel is the toggle's click listener; onClick tells it apart from other views
            // by id.
            toggleButton.setOnClickListener(this);
        }
    }

    CardBottomPanelWrapper.PanelListener listener;

    @Override
    public void onClick(View v) {
        // The toggle opens a FeedbackPopup for the bound card and passes its confirmed flag on to
        // the listener.
        if (v.getId() == R.id.btnToggle) {
            FeedbackPopup popup = new FeedbackPopup(getContext(), card);
            popup.setResultListener(new FeedbackPopup.FeedbackResultListener() {
                @Override
                public void onResult(boolean confirmed) {
                    if (listener != null) {
                        listener.onDislikeResult(confirmed);
                    }
                }
            });
            popup.show(toggleButton.getRootView(), toggleButton);
        } else {
            // Any other click, or a listener-less result, goes to onExtraClick only when a
            // listener is set.
            if (listener != null)
                listener.onExtraClick();
        }
    }

    @Override
    public void setExtraCardViewData(Object... data) {
        if (data.length < 1) return;
        if (data[0] instanceof Integer)
            availableWidth = (Integer) data[0];
        if (data.length < 2) return;
        if (data[1] instanceof Boolean)
            showSourceTime = (Boolean) data[1];
    }

    @Override

    public void setShowFbButton(boolean userPreferenceShowButton) {
        // Has no effect before initViews has created the toggle.
        if (toggleButton != null) {
            toggleButton.setVisibility(userPreferenceShowButton ? VISIBLE : GONE);
        }
    }

    /**
     * Set from setExtraCardViewData; bindCard may switch it to true for short rows, and that
     * change persists to later binds.
     */
    private boolean showSourceTime;

}
