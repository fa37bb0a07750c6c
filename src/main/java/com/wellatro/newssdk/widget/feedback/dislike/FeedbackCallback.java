/*
 * Hooks for the feedback flow: popup shown, ad action with a cancel flag, and reason with a submit
 * flag.
 */
package com.wellatro.newssdk.widget.feedback.dislike;

import android.content.Context;

import com.wellatro.ad.data.AdData2;

public interface FeedbackCallback {

    void onShown(Context context);

    void onAdAction(AdData2 adData2, boolean cancel);

    void onReason(String reason, boolean submit);
}
