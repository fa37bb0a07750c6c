/*
 * Shows a feedback popup for one news card and dims the hosting activity while the popup is up.
 * The constructor copies the card's source and reason fields into FeedbackParams. show() adds the
 * dim mask, then asks FeedbackPopupFactory for either the reason-picking popup or the plain
 * no-reason popup. Factory events come back through popupListener: a dismissal removes the mask,
 * and a confirmed selection is passed on to the listener set with setResultListener.
 */
package com.wellatro.newssdk.widget.feedback.normal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wellatro.newssdk.data.card.model.Card;

import java.util.HashMap;
import java.util.List;

/**
 * Public API for Popup Feedback.
 *
 */

public class FeedbackPopup {
    public interface FeedbackResultListener {
        /**
         * A callback interface when feedback is performed
         * @param hasSelected: true if some reason is selected
         */
        void onResult(boolean hasSelected);
    }

    public interface FeedbackMarker {
    }

    /**
     * Snapshot of the card fields the factory reads. A null card leaves every field null, and
     * show() then picks the no-reason popup because there are no reasons and no forbid-source
     * text.
     */
    public class FeedbackParams {
        String sourceId = null;
        String sourceName = null;
        String sourceType = null;
        String sourceUrl = null;
        String forbidSource = null;
        List<String> reasons = null;
        HashMap<String, String> reasonIds = null; // convert reasons to reason_id

        FeedbackParams(Card card) {
            if (card == null) return;

            sourceId = card.sourceId;
            sourceName = card.sourceName;
            sourceType = card.sourceType;
            sourceUrl = card.sourceUrl;
            forbidSource = card.forbidSource;
            reasons = card.reasons;
            reasonIds = card.reasonIds;
        }
    }

    private Context     context;
    private PopupWindow popupWindow     = null;
    private View        maskView;
    private FeedbackParams params;

    private FeedbackResultListener resultListener = null;
    private FeedbackMarker marker = null;

    /**
     * Bridges factory events to this object: every popup close ends in dismiss(), and each OK
     * press is forwarded to resultListener when one is set.
     */
    private FeedbackPopupFactory.PopupEventListener popupListener = new FeedbackPopupFactory.PopupEventListener() {
        @Override
        public void onDismissed() {
            dismiss();
        }

        @Override
        public void onSelectionChanged(boolean hasSelected) {
            if (resultListener != null) {
                resultListener.onResult(hasSelected);
            }
        }
    };

    public FeedbackPopup(Context context, Card card) {
        this.context = context;
        this.params = new FeedbackParams(card);
    }

    /**
     * Adds a full-size translucent black view (ARGB alpha 0x5B) on top of the activity's decor
     * view. With a non-Activity context no mask is shown. Any earlier mask is removed first, so
     * repeated calls never stack two overlays.
     */
    private void showMask() {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        hideMask();
        maskView = new View(activity);
        maskView.setBackgroundColor(0x5B000000);

        ViewGroup view = ((ViewGroup) activity.getWindow().getDecorView());
        view.addView(maskView);
    }

    /**
     * Reached through the factory's dismiss callback, so the mask is removed however the popup
     * closes.
     */
    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        hideMask();
    }

    /**
     * Needs the same Activity context that added the mask. Clearing maskView makes a second call a
     * no-op.
     */
    private void hideMask() {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (maskView != null) {
            ViewGroup view = ((ViewGroup) activity.getWindow().getDecorView());
            view.removeView(maskView);
            maskView = null;
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public FeedbackPopup setResultListener(FeedbackResultListener listener) {
        this.resultListener = listener;

        return this;
    }

    public void show(View parentView, View anchorView) {
        if (anchorView == null) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // The mask is added before either popup variant is chosen, so both variants dim the
        // screen.
        showMask();

        // The no-reason popup is used only when the card has no reasons and no forbid-source text.
        // A forbid-source string on its own still leads to the reason popup, with that string as
        // its single option.
        if (this.params.reasons == null || this.params.reasons.size() == 0) {
            if (TextUtils.isEmpty(this.params.forbidSource)) {
                popupWindow = FeedbackPopupFactory.showNoReasonPopup(context, anchorView, popupListener);
                return;
            }
        }

        popupWindow = FeedbackPopupFactory.showReasonPopup(context, parentView, anchorView, params, popupListener);
    }

}
