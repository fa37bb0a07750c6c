// Stand-in for the news SDK's DrawableUtils (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils;

import com.wellatro.newssdk.R;

/**
 * Icons of the cards' sources.
 */
public class DrawableUtils {

    /** The icon after a source's name: the we-media mark for we-media authors, none (0) otherwise. */
    public static int getSourceIcon(String sourceType) {
        return "wemedia".equals(sourceType) ? R.drawable.ydsdk_source_wemedia : 0;
    }
}
