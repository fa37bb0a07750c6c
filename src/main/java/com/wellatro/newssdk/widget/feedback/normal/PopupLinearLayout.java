/*
 * A LinearLayout that applies the news SDK's current theme to the feedback popup's views and
 * follows later theme changes. After inflation it looks up the arrow images, the background
 * container, the tip text, the divider and six reason views. It then registers with ThemeManager
 * and applies the current theme at once. Each theme change reads drawables and colours from the
 * theme's typed array and pushes them onto those views.
 */
package com.wellatro.newssdk.widget.feedback.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.theme.ThemeChangeListener;
import com.wellatro.newssdk.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PopupLinearLayout extends LinearLayout implements ThemeChangeListener
{

    private ImageView 	hintImageTop;
    private ImageView 	hintImageBottom;
    private LinearLayout    winBg;
    private TextView 	feedbackTopTip;
    private View divider;
    /**
     * Filled once after inflation, in the order reason1 to reason6, and recoloured together on
     * each theme change.
     */
    private List<CheckedTextView>	reasonViews;

    public PopupLinearLayout(Context context) {
        super(context);
        reasonViews = new ArrayList<>();
    }

    public PopupLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        reasonViews = new ArrayList<>();
    }

    /**
     * Child views can only be found once inflation has finished, so the lookups and the first
     * theming happen here and not in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        hintImageTop = (ImageView)findViewById(R.id.hint_image_top);
        hintImageBottom = (ImageView)findViewById(R.id.hint_image_bottom);
        winBg = (LinearLayout)findViewById(R.id.win_bg);
        feedbackTopTip = (TextView)findViewById(R.id.feedback_top_tip);
        divider = findViewById(R.id.feedback_divider);
        reasonViews.add((CheckedTextView)findViewById(R.id.reason1));
        reasonViews.add((CheckedTextView)findViewById(R.id.reason2));
        reasonViews.add((CheckedTextView)findViewById(R.id.reason3));
        reasonViews.add((CheckedTextView)findViewById(R.id.reason4));
        reasonViews.add((CheckedTextView)findViewById(R.id.reason5));
        reasonViews.add((CheckedTextView)findViewById(R.id.reason6));

        // Registers before applying the current theme, so a change that arrives later is still
        // applied to this layout.
        ThemeManager.registerThemeChange(this);
        onThemeChanged(ThemeManager.getTheme());
    }

    @Override
    public void onThemeChanged(int theme) {
        // A theme id that cannot be loaded as a typed array leaves every view as it was.
        TypedArray typedArray = null;
        try{
            typedArray = getContext().getResources().obtainTypedArray(theme);
        }catch (Exception e){
        }
        if (typedArray == null)
            return;

        Drawable feedbackBg = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg);
        Drawable feedbackBgBottom = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg_bottom);
        Drawable feedbackBgTop = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg_top);

        // The state drawable ids fall back to the built-in ydsdk resources when the theme lacks
        // them, and both colours fall back to black.
        int mColorId = typedArray.getResourceId(R.styleable.NewsSDKTheme_newssdk_feedback_state, R.drawable.ydsdk_badfeedback_state);
        int textColorId = typedArray.getResourceId(R.styleable.NewsSDKTheme_newssdk_feedback_textcolor, R.drawable.ydsdk_badfeedback_textcolor_state);
        int commonTextColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color, Color.BLACK);
        int dividerColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_card_divider_color, Color.BLACK);

        typedArray.recycle();
        feedbackTopTip.setTextColor(commonTextColor);

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable. A
        // null drawable keeps the current background; the arrow images are handled the same way.
        if (feedbackBg != null){
            if (Build.VERSION.SDK_INT >= 16) {
                winBg.setBackground(feedbackBg);
            } else {
                winBg.setBackgroundDrawable(feedbackBg);
            }
        }

        if (feedbackBgBottom != null){
            hintImageTop.setImageDrawable(feedbackBgBottom);
        }

        if (feedbackBgTop != null){
            hintImageBottom.setImageDrawable(feedbackBgTop);
        }

        // findViewById returns null when the layout has no view with this id, so the divider is
        // optional.
        if(divider != null){
            divider.setBackgroundColor(dividerColor);
        }

        // Each reason view gets the theme's text colour state list and background resource, so its
        // checked and unchecked looks follow the theme.
        for (CheckedTextView item : reasonViews) {
            item.setTextColor(getResources().getColorStateList(textColorId));
            item.setBackgroundResource(mColorId);
        }
    }
}
