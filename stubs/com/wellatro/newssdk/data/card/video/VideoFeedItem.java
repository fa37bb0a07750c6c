// Stand-in for the news SDK's VideoFeedItem (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.data.card.video;

import com.wellatro.newssdk.data.card.base.FeedItem;

/**
 * A video of the feed: how often it was played and how long it runs (seconds).
 */
public class VideoFeedItem extends FeedItem {
    public int playCount;
    public int duration;
}
