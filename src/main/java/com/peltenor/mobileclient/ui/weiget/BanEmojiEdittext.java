/*
 * Appends an emoji filter to whatever input filters the field already has. Each filter sees every
 * insertion and either keeps it by returning null or replaces the whole inserted text with an
 * empty string.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * A text field that refuses emoji: typed or pasted text holding one is dropped. Filters set in
 * the layout (such as maxLength) stay in force.
 */
public class BanEmojiEdittext extends AppCompatEditText {

    public BanEmojiEdittext(Context context) {
        super(context);
        addFilter(new EmojiFilter());
    }

    public BanEmojiEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFilter(new EmojiFilter());
    }

    public BanEmojiEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addFilter(new EmojiFilter());
    }

    protected void addFilter(InputFilter filter) {
        // getFilters already holds the layout's filters, so they are copied and the new one is
        // added at the end rather than replacing them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        setFilters(filters);
    }

    /**
     * True for emoji: characters outside the basic plane (surrogate pairs) and pictographic
     * symbols.
     */
    static boolean isEmoji(char c) {
        int type = Character.getType(c);
        // Each half of a surrogate pair is rejected on its own, so any character outside the basic
        // plane fails; the last two tests catch the zero-width joiner and the emoji variation
        // selector.
        return type == Character.SURROGATE || type == Character.OTHER_SYMBOL || c == '\u200d' || c == '\ufe0f';
    }

    /**
     * Drops any inserted text that holds an emoji.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (isEmoji(source.charAt(i))) {
                    // One bad character drops the whole insertion: pasting "ok" followed by an
                    // emoji inserts nothing, not "ok".
                    return "";
                }
            }
            // null tells the framework to keep the insertion unchanged.
            return null;
        }
    }
}
