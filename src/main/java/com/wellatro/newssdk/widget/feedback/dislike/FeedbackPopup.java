/*
 * Shows a dislike feedback popup for an ad and dims the host activity with a mask view while it is
 * open. The constructor copies the ad fields into an AdParams snapshot. show() adds the mask,
 * opens the panel through DislikePopup and registers the window with PopupWindowHolder. The panel
 * reports back through one DislikeCallback, which passes reasons and visibility changes to the
 * optional listeners; on dismiss it closes the window, removes the mask and clears the holder.
 */
package com.wellatro.newssdk.widget.feedback.dislike;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wellatro.ad.data.AdData2;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName FeedbackPopup
 * @Description This is a util for showing a feedback panel.
 */
public class FeedbackPopup {
    private Context context;
    private AdParams adData;

    private PopupWindow popupWindow = null;
    private View maskView;

    private VisibilityListener visibilityListener = null;
    private ReasonListener reasonListener = null;

    private DislikePopup.DislikeCallback panelListener = new DislikePopup.DislikeCallback() {
        @Override
        public void onDismiss() {
            dismissPopup();
            PopupWindowHolder.clear();
        }

        @Override
        public void onReasonClick(String type, String desc) {
            if (reasonListener != null) {
                reasonListener.onReasonSelected(type, desc);
            }
        }

        @Override
        public void onShowStateChanged(boolean show) {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(show);
            }
        }
    };

    /**
     * Provide callback for listener to do some extra operations when the panel shows or dismisses.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface ReasonListener {
        void onReasonSelected(String reason, String extra);
    }

    /**
     * Holds a snapshot of the ad fields the panel needs. With a null source every field stays
     * null, dislikeReasons included. Otherwise dislikeReasons becomes a new list that copies the
     * source entries, and it is empty when the source has none.
     */
    private class AdParams {
        String title = null;
        String subtitle = null;
        String category = null;
        String label = null;
        String source = null;
        private List<String> dislikeReasons = null;

        AdParams(AdData2 src) {
            if (src == null) return;

            title = src.title;
            subtitle = src.subtitle;
            category = src.category;
            label = src.label;
            source = src.source;
            List<String> dislikeReasons = new ArrayList<>(50);
            if (src.dislikeReasons != null && src.dislikeReasons.size() != 0) {
                for (int i = 0; i < src.dislikeReasons.size(); ++i) {
                    dislikeReasons.add(src.dislikeReasons.get(i));
                }
            }
            this.dislikeReasons = dislikeReasons;
        }
    }

    public FeedbackPopup(Context context, AdData2 data) {
        this.context = context;
        this.adData = new AdParams(data);
    }

    private void showMask() {
        // The mask is added only to an Activity window, so with any other context show() opens the
        // popup without dimming.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        // Removing any earlier mask first keeps at most one mask attached to the decor view.
        hideMask();

        maskView = new View(activity);
        maskView.setBackgroundColor(0x5b000000);

        ((ViewGroup) activity.getWindow().getDecorView()).addView(maskView);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference lets a later show() open a new window.
            popupWindow = null;
        }

        hideMask();
    }

    private void hideMask() {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (maskView != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(maskView);
            maskView = null;
        }
    }

    public FeedbackPopup setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
        return this;
    }

    public FeedbackPopup setReasonListener(ReasonListener listener) {
        reasonListener = listener;
        return this;
    }

    public void show(View anchor, View dislikeClickView) {
        // Nothing happens without a click view, or while this instance's popup is already showing,
        // so repeated taps do not stack popups or masks.
        if (dislikeClickView == null) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        showMask();
        popupWindow = DislikePopup.showPopup(context, anchor, dislikeClickView, adData.title, adData.subtitle,
                adData.category, adData.label, adData.source, adData.dislikeReasons, panelListener);
        PopupWindowHolder.set(popupWindow);
    }
}
