/*
 * Static readers only. The first two ignore preferences and always return true. The others read an
 * int from the default preferences under a fixed key. Example: with no "card_gap" stored,
 * getCardGap gives 70.
 */
package com.peltenor.activity.card;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * How the title cards are stacked: whether they fade in, whether lower cards lie further apart
 * (parallax, px per card), and the gaps (dp) between cards in the stack and at the bottom edge
 * while one is selected. Kept in the default preferences; the values below when none is set.
 */
public class CardStackSettings {

	public static boolean isShowInitAnimation() {
		return true;
	}

	public static boolean isParallaxEnabled() {
		return true;
	}

	/**
	 * Gives 4 when unset. The value is read again on every call, so a newly stored value takes
	 * effect at the next read.
	 */
	public static int getParallaxScale(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_parallax_scale", 4);
	}

	public static int getCardGap(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_gap", 70);
	}

	public static int getCardGapBottom(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("card_gap_bottom", 10);
	}
}
