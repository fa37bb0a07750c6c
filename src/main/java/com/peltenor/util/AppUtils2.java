/*
 * A lazily created singleton holds the server time in memory only, so it starts at 0 in each new
 * process. The static methods read the version from the package manager's entry for this app.
 */
package com.peltenor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version, and the server time the prize screens share: the first reply seeds it and
 * every countdown is reckoned from it until the prize home clears it.
 */
public class AppUtils2 {

	private static AppUtils2 instance;

	/** The server's time in ms; 0 while no reply has brought one. */
	private long currentTime;

	public static synchronized AppUtils2 getInstance() {
		if (instance == null) {
			instance = new AppUtils2();
		}
		return instance;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Other names for the same field.
	 */
	public long getServerTime() { return getCurrentTime(); }
	public void setServerTime(long time) { setCurrentTime(time); }

	public void reset() {
		// Puts the time back to 0, the same state as before any reply.
		currentTime = 0;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// 0 when the package info could not be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// The empty text when the package info could not be read.
		return info == null ? "" : info.versionName;
	}
}
