/*
 * Replaces ProgressDialog's own layout in onCreate with a small box built in code, holding a
 * spinner and a loading label; the theme passed in styles the window around it. Only touches
 * outside are blocked; cancelling with the back key is left at the dialog's default.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner shown while a request runs; it stays until the caller dismisses it (touches
 * outside do not close it). A ProgressDialog, as the share SDK's dialog helpers take it, drawn
 * as a small dark box.
 */
public class CustomLoadingDialog extends ProgressDialog {

    public CustomLoadingDialog(Context context, int theme) {
        super(context, theme);
        // Only outside touches are ignored; the back key still follows the default cancelable
        // setting.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at about 80% opacity, so the screen behind shows faintly.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, dp(context, 8), 0, 0);
        box.addView(text);
        // Called after super.onCreate, so this box replaces the content ProgressDialog set up.
        setContentView(box);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
