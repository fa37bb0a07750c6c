// Stand-in for Baidu Mobile Statistics' StatService (the analytics service cannot be had here):
// page views and events are written to the log and counted in memory.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

	private static final String TAG = "StatService";
	private static final Map<String, Integer> EVENTS = new HashMap<String, Integer>();
	private static boolean debugOn;
	private static String appChannel;

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void setAppChannel(String channel) {
		appChannel = channel;
	}

	public static String getAppChannel() {
		return appChannel;
	}

	public static void onResume(Context context) {
		log("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		log("pause " + context.getClass().getName());
	}

	public static void onResume(Fragment fragment) {
		log("resume " + fragment.getClass().getName());
	}

	public static void onPause(Fragment fragment) {
		log("pause " + fragment.getClass().getName());
	}

	public static void onPageStart(Context context, String page) {
		log("page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		log("page end " + page);
	}

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, 1);
	}

	public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
		Integer n = EVENTS.get(eventId);
		EVENTS.put(eventId, (n == null ? 0 : n) + acc);
		log("event " + eventId + " " + label);
	}

	/** How many times an event was counted. */
	public static synchronized int getEventCount(String eventId) {
		Integer n = EVENTS.get(eventId);
		return n == null ? 0 : n;
	}

	private static void log(String msg) {
		// Events only reach the debug log, and only while debug is on, and counts stay in memory;
		// the Baidu service sends them to its servers.
		if (debugOn) {
			Log.d(TAG, msg);
		}
	}
}
