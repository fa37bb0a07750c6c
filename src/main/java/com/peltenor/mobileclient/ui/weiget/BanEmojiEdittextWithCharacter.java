/*
 * Adds an allow-list filter after the inherited emoji filter, so inserted text is accepted only if
 * it passes both.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * A name field (an invoice title's company name) that refuses emoji and special characters as
 * well: only letters, digits, Chinese characters, spaces and the marks company names use
 * (brackets, hyphen, dot, middle dot, ampersand) are taken.
 */
public class BanEmojiEdittextWithCharacter extends BanEmojiEdittext {

    public BanEmojiEdittextWithCharacter(Context context) {
        super(context);
        addFilter(new CharacterFilter());
    }

    public BanEmojiEdittextWithCharacter(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFilter(new CharacterFilter());
    }

    public BanEmojiEdittextWithCharacter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addFilter(new CharacterFilter());
    }

    static boolean isAllowed(char c) {
        // isLetterOrDigit also counts Chinese characters, and both ASCII and full-width brackets
        // are listed: "ABC(中国)-1" passes, while "A!" fails on the exclamation mark.
        return Character.isLetterOrDigit(c) || c == ' ' || "()（）-.·&".indexOf(c) >= 0;
    }

    /**
     * Drops any inserted text that holds a character not allowed.
     */
    private static class CharacterFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!isAllowed(source.charAt(i))) {
                    // As with the emoji filter, one disallowed character drops the whole paste,
                    // not just that character.
                    return "";
                }
            }
            return null;
        }
    }
}
