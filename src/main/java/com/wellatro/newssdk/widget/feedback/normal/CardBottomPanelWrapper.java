/*
 * A FrameLayout that hosts a NormalBottomPanel as its first child and relays card data and
 * listeners to it. bind() creates the panel on first use and reuses it afterwards, and
 * attachListener() then hands the stored card, type and display mode to the panel. setData and
 * setPanelListener forward to these two methods.
 */
package com.wellatro.newssdk.widget.feedback.normal;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatro.newssdk.data.card.model.Card;
import com.wellatro.newssdk.data.card.model.CardTypes;

public class CardBottomPanelWrapper extends FrameLayout {

    private BottomPanel panel;

    /**
     * −1 until a panel is created, 0 afterwards; it chooses between building a panel and reusing
     * it in bind().
     */
    private int panelState = -1;

    private CardTypes.CardType cardType;

    private Card cardData;

    private int displayMode;

    private Context context;

    @TargetApi(11)
    public CardBottomPanelWrapper(@NonNull Context context, @Nullable AttributeSet attr,
                                  @AttrRes int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
    }

    public CardBottomPanelWrapper(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public CardBottomPanelWrapper(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Width and the show-time flag reach the panel through setExtraCardViewData before the panel
     * inflates its views.
     */
    private void createPanel(int availableWidth, boolean showSourceTime) {
        panel = new NormalBottomPanel(context);

        panelState = 0;
        panel.setExtraCardViewData(new Object[]{availableWidth, showSourceTime});
    }

    /**
     * Stores the card fields that attachListener passes on later, so bind must run before
     * attachListener.
     */
    public void bind(CardTypes.CardType cardType, Card card, int availableWidth,
                     boolean showSourceTime, int displayMode) {
        cardData = card;
        this.cardType = cardType;
        this.displayMode = displayMode;
        if (panelState == 0) {
            // When the panel is reused, initViews(true) inflates nothing, and the width and
            // show-time flag given at creation stay in effect.
            panel.initViews(true);
        } else {
            removeView((View) panel);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            createPanel(availableWidth, showSourceTime);
            panel.initViews(false);
            ((View) panel).setLayoutParams(p);
            // Index 0 puts the panel beneath any other children of the wrapper.
            addView((View) panel, 0);
        }
    }

    public void setData(CardTypes.CardType cardType, Card card, int availableWidth, boolean showSourceTime,
                        int displayMode) {
        bind(cardType, card, availableWidth, showSourceTime, displayMode);
    }

    /**
     * Does nothing before the first bind. setShowFbButton runs after bindCard, so the caller's
     * flag overrides the toggle visibility that bindCard derived from the card.
     */
    public void attachListener(PanelListener listener, boolean showFeedbackButton) {
        if (panel != null) {
            panel.bindCard(cardType, cardData, listener, displayMode);
            panel.setShowFbButton(showFeedbackButton);
        }
    }

    public void setPanelListener(PanelListener listener, boolean showFeedbackButton) {
        attachListener(listener, showFeedbackButton);
    }

    public interface BottomPanel {
        void initViews(boolean withoutRightMargin);

        void bindCard(CardTypes.CardType cardType, Card card, PanelListener listener, int displayMode);

        void setExtraCardViewData(Object... extraData);

        void setShowFbButton(boolean userPreferenceShowButton);
    }

    public interface PanelListener {
        void onExtraClick();

        void onDislikeResult(boolean confirmed);
    }
}
