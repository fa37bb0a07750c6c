// Stand-in for the news SDK's ColorUtils (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours the feed sends as text ("#3C8DFF").
 */
public class ColorUtils {

    /** The colour the text names, else the colour resource given. */
    public static int parseColor(String color, int defaultColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the default below
            }
        }
        return AppContext.getContext().getResources().getColor(defaultColorRes);
    }
}
