/*
 * Static helpers for pixel sizes, the screen width, coloured text spans and hiding the keyboard;
 * the other size names all call dip2px.
 */
package com.peltenor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Screen measures of the older screens. */
public class DensityUtil {

	/** dp to whole pixels on this screen. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cut rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
	public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }
	public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The text with the characters start..end (end excluded) in the colour given as "#rrggbb". */
	public static SpannableString highlightText(String text, int start, int end, String color) {
		SpannableString span = new SpannableString(text);
		// Color.parseColor throws IllegalArgumentException for text it cannot read, and setSpan
		// throws when start or end lies outside the text.
		span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** Before a bottom panel of its own keys opens: the soft keyboard goes away. */
	public static void prepareWindow(Context context) {
		// A context that is not an Activity leaves the keyboard as it is.
		if (context instanceof Activity) {
			AppUtils.hideSoftInput((Activity) context);
		}
	}
}
