// Stand-in for the news SDK's AdData2 (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.ad.data;

import java.util.List;

/**
 * An advert of the feed: who shows it and why a reader may not want it.
 */
public class AdData2 {
    public String source;
    public List<String> dislikeReasons;
}
