// Stand-in for the news SDK's FeedItem (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.data.card.base;

import com.wellatro.newssdk.data.card.model.Card;
import com.wellatro.newssdk.data.card.model.CardTypes;
import com.wellatro.newssdk.libraries.bra.entity.MultiItemEntity;

/**
 * A card of the feed's list; its kind (the card type) is its row kind.
 */
public class FeedItem extends Card implements MultiItemEntity {
    /** A joke's text. */
    public String text;

    @Override
    public int getItemType() {
        return (cardType == null ? CardTypes.CardType.NEWS_1_RIGHT_SMALL_IMAGE : cardType).ordinal();
    }
}
