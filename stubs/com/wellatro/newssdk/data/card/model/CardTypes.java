// Stand-in for the news SDK's CardTypes (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.data.card.model;

/**
 * The kinds of cards the feed carries; each kind has its own layout and view holder.
 */
public class CardTypes {

    public enum CardType {
        /** A news item with a small picture on the right. */
        NEWS_1_RIGHT_SMALL_IMAGE,
        /** A news item with a picture across the card (大图). */
        NEWS_1_LEFT_BIG_IMAGE,
        /** A news item with three pictures in a row. */
        NEWS_3_IMAGES,
        /** A picture gallery shown by its first picture and the number of pictures. */
        PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE,
        /** A picture gallery shown by its first picture, small. */
        PICTURE_GALLERY_OUTSIDE_CHANNEL_SMALL_PICTURE,
        /** A picture gallery shown by three of its pictures. */
        PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES,
        /** A joke of a we-media author: its text, maybe a picture. */
        JOKE,
        /** A video with its title over the cover. */
        VIDEO_LIVE_FOR_FLOW,
        /** An app's card shaped as a news item (no feedback button). */
        APPCARD_LIKE_NEWS
    }
}
