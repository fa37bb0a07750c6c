package com.wellatro.newssdk.data.card.news;

import com.wellatro.newssdk.data.card.base.FeedItem;

/**
 * A picture gallery of the feed.
 */
public class PictureGalleryItem extends FeedItem {
    public int pictureCount;
}
