// Stand-in for the news SDK's Card (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.data.card.model;

import java.util.HashMap;
import java.util.List;

/**
 * A card of the news feed as the feed service sends it: what it shows, where it comes from, and
 * the reasons a reader may give for not wanting it.
 */
public class Card {
    public String id;
    public CardTypes.CardType cardType;
    public String title;
    public String summary;
    /** The article the card opens. */
    public String url;
    public String imageUrl;
    public List<String> imageUrls;
    public String coverImageUrl;
    /** 20 to 23 are the video display types (a video tag on the picture). */
    public int displayType;
    public String source;
    public String sourceType;
    public String sourceId;
    public String sourceName;
    public String sourceUrl;
    /** The source the reader may block, "" for none. */
    public String forbidSource;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    public int commentCount;
    /** "" unless the card is hot. */
    public String hotTag;
    public ChannelTag channelTag;
    public boolean hideFeedbackButton;
    /** Why a reader may not want the card, and each reason's id. */
    public List<String> reasons;
    public HashMap<String, String> reasonIds;

    /** The channel label shown before the source (专题 in its topic colour). */
    public static class ChannelTag {
        public String name;
        public String color;
        public String topicColor;
    }
}
