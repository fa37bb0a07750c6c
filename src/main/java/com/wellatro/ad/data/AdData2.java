package com.wellatro.ad.data;

import java.util.List;

/**
 * An advert of the feed: who shows it and why a reader may not want it.
 */
public class AdData2 {
    public String source;
    public List<String> dislikeReasons;
}
