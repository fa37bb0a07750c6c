// Stand-in for the news SDK's AdManager (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.core.ad;

import com.wellatro.newssdk.widget.feedback.dislike.FeedbackCallback;

/**
 * The feed's adverts: holds the host app's hooks into advert feedback (none unless the host gives
 * one).
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private FeedbackCallback feedbackCallback;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public FeedbackCallback getFeedbackCallback() {
        return feedbackCallback;
    }
}
