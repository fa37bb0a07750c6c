/*
 * Keeps the right compound drawable in step with two triggers, text changes and focus changes,
 * which both call updateDeleteIcon. Touch handling then treats a release inside that icon's strip
 * as a clear. The left, top and bottom drawables are passed through untouched.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text field with a clear button at its right end, shown while it has the focus and holds
 * text; tapping the button empties the field.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable deleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sized to the text at 1.2 times the text size in pixels: 40px text gives a 48px square.
        deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        deleteIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state, so a field given text in the layout shows no icon until it is
        // focused.
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // Guards any call that comes before init has loaded the icon.
        if (deleteIcon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Needs both focus and text; an unfocused field with text shows no icon.
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only on release, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's left edge in view coordinates: width 600, right padding 20 and a 48px
            // icon give 532, so any release at x 532 or more clears, padding included.
            int iconLeft = getWidth() - getPaddingRight() - deleteIcon.getBounds().width();
            if (event.getX() >= iconLeft) {
                // Clearing fires onTextChanged, which hides the icon now that the field is empty;
                // returning true skips the default touch handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
