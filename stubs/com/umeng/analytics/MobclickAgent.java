// Stand-in for Umeng's MobclickAgent (the analytics service cannot be had here): page views and
// events are counted in memory and written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final Map<String, Integer> EVENTS = new HashMap<String, Integer>();

	public static synchronized void onEvent(Context context, String eventId) {
		Integer n = EVENTS.get(eventId);
		EVENTS.put(eventId, (n == null ? 0 : n) + 1);
		Log.d(TAG, "event " + eventId);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	/** How many times an event was counted. */
	public static synchronized int getEventCount(String eventId) {
		Integer n = EVENTS.get(eventId);
		return n == null ? 0 : n;
	}
}
