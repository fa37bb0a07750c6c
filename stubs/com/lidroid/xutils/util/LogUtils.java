// Stand-in for xUtils 2's LogUtils (the library is not served): logs under a tag naming the caller.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		Log.e(callerTag(), String.valueOf(content));
	}

	/** "Class.method(L:line)" of the code that called the logger. */
	private static String callerTag() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length < 3) {
			return "xUtils";
		}
		StackTraceElement caller = stack[2];
		String cls = caller.getClassName();
		cls = cls.substring(cls.lastIndexOf('.') + 1);
		return cls + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
	}
}
