package com.peltenor.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 * 
 */
public class ToastUtil {

	/**
	 * 弹出系统默认时间短的Toast
	 * 
	 * @param context
	 *            上下文变量
	 * @param text
	 *            内容
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 弹出系统默认时间短的Toast
	 * 
	 * @param context
	 *            上下文变量
	 * @param text
	 *            内容
	 */
	public static void showToast(Context context, int text) {
		// The int overload treats text as a string resource id, not a number to show.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

}
