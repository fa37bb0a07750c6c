// Stand-in for the Jaltalor news SDK's log helper (the SDK cannot be had here): one line to the
// Android log under the SDK's tag.
package com.jaltalor.sdk.util;

import android.util.Log;

public final class LogUtil {

	private LogUtil() {
	}

	public static void log(String message) {
		Log.d("JaltalorApi", message);
	}
}
