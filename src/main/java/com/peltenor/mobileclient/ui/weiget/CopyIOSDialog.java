/*
 * Builds its whole layout in code in onCreate from the strings given to the constructor: a rounded
 * white card with the texts stacked, a divider, and a row of one or two equal-width buttons. Each
 * button dismisses the dialog first and then calls back, using a flag fixed when the button was
 * made to pick onConfirm or onCancel. Subclasses only choose constructor arguments or add
 * listeners; all drawing lives here.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An iOS-style alert: a message (title, with an optional second text below it) over a row of
 * two buttons. The first (left) button calls onConfirm, the second (right) one onCancel; either
 * closes the dialog. The single-button variants give only the first.
 */
public class CopyIOSDialog extends Dialog {

    /**
     * What the buttons do.
     */
    public interface ClickCallBack {
        void onConfirm();

        void onCancel();
    }

    /**
     * Colour of both button labels and the note line.
     */
    private static final int BLUE = 0xFF007AFF;
    /**
     * Colour of the horizontal and vertical dividers.
     */
    private static final int LINE = 0xFFDDDDDD;

    /**
     * May be null, in which case the buttons only close the dialog.
     */
    protected final ClickCallBack callBack;
    private final String title;
    private final String content;
    private final String note;
    private final String confirmText;
    private final String cancelText;

    public CopyIOSDialog(Context context, ClickCallBack callBack, String title, String content,
                         String confirmText, String cancelText) {
        // Passes a null note, so this form never shows the third line.
        this(context, callBack, title, content, null, confirmText, cancelText);
    }

    /**
     * note is a third line under the content, left out when empty; a null cancelText gives a
     * single button.
     */
    protected CopyIOSDialog(Context context, ClickCallBack callBack, String title, String content,
                            String note, String confirmText, String cancelText) {
        super(context);
        this.callBack = callBack;
        this.title = title;
        this.content = content;
        this.note = note;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(20), dp(20), dp(20), dp(20));
        // The title is always added, even when empty, while content and note are skipped when null
        // or empty.
        texts.addView(text(title, 17, Color.BLACK, true));
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = text(content, 14, 0xFF666666, false);
            contentView.setPadding(0, dp(8), 0, 0);
            texts.addView(contentView);
        }
        if (!TextUtils.isEmpty(note)) {
            TextView noteView = text(note, 14, BLUE, false);
            noteView.setPadding(0, dp(8), 0, 0);
            texts.addView(noteView);
        }
        root.addView(texts);
        // The 1 is raw pixels, not dp, so the divider stays one pixel thick at any density.
        root.addView(line(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(confirmText, true));
        // Only null gives one button; an empty string still builds a second, blank button.
        if (cancelText != null) {
            buttons.addView(line(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(button(cancelText, false));
        }
        root.addView(buttons);

        // Fixed at 270dp wide; the height follows the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView text(String value, int sp, int color, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    private View line(int width, int height) {
        View view = new View(getContext());
        view.setBackgroundColor(LINE);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    private TextView button(String label, final boolean confirm) {
        TextView view = text(label, 16, BLUE, false);
        // Zero width with weight 1 makes the buttons share the row equally; a lone button fills
        // it.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, dp(46), 1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closing when the callback runs, so the callback cannot
                // keep it open.
                dismiss();
                if (callBack != null) {
                    if (confirm) {
                        callBack.onConfirm();
                    } else {
                        callBack.onCancel();
                    }
                }
            }
        });
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen and truncates: 12dp at density 1.5 gives 18px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
