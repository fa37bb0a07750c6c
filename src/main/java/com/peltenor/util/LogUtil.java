/*
 * Five methods write to the platform log at debug, info, verbose, warning and error level under
 * the tag "mobileclient"; every other name calls one of them.
 */
package com.peltenor.util;

import android.util.Log;

/**
 * The older screens' log. Everything goes out under one tag; each level is written once and the
 * other names the screens use hand on to it.
 */
public class LogUtil {

	private static final String TAG = "mobileclient";

	public static void log(Object msg) {
		// String.valueOf turns a null message into "null", so the log always gets text.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void v(Object msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void w(Object msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * d, debug, print and logResponse all write at debug level.
	 */
	public static void d(Object msg) { log(msg); }
	public static void debug(Object msg) { log(msg); }
	public static void print(Object msg) { log(msg); }
	public static void logResponse(Object msg) { log(msg); }
	public static void info(Object msg) { i(msg); }
	public static void logInfo(Object msg) { i(msg); }
	public static void verbose(Object msg) { v(msg); }
	public static void trace(Object msg) { v(msg); }
	public static void warn(Object msg) { w(msg); }
	public static void error(Object msg) { e(msg); }
	public static void logError(Object msg) { e(msg); }
}
