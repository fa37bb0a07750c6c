// Stand-in for the news SDK's PictureGalleryItem (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.data.card.news;

import com.wellatro.newssdk.data.card.base.FeedItem;

/**
 * A picture gallery of the feed.
 */
public class PictureGalleryItem extends FeedItem {
    public int pictureCount;
}
