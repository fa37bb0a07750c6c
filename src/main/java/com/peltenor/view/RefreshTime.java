/*
 * Saves and reads back one string under a single key in a preferences file that both static
 * methods open by the same name; getRefreshTime returns an empty string until setRefreshTime has
 * stored a value.
 */
package com.peltenor.view;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime {
	static final String PRE_NAME = "refresh_time";
	static final String SET_FRESHTIME = "set_refresh_time";

	public static String getRefreshTime(Context context) {
		SharedPreferences shared = context.getSharedPreferences(PRE_NAME,
				Context.MODE_APPEND);
		return shared.getString(SET_FRESHTIME, "");
	}

	public static void setRefreshTime(Context context, String newPasswd) {
		SharedPreferences shared = context.getSharedPreferences(PRE_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(SET_FRESHTIME, newPasswd);
		editor.commit();
	}
}
