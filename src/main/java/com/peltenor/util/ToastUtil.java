/*
 * Shows short Android toasts; every method ends in one of the two showToast overloads, which
 * differ only in taking literal text or a string resource id, and the remaining names are aliases
 * that add no behaviour.
 */
package com.peltenor.util;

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
		// Toast.makeText needs a thread with a Looper, normally the main thread; a background
		// thread without one throws.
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
		// The int is a string resource id resolved through the context; an id with no matching
		// string resource throws Resources.NotFoundException.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Aliases for the two overloads above; all of them use LENGTH_SHORT.
	 */
	public static void show(Context context, String text) { showToast(context, text); }
	public static void show(Context context, int resId) { showToast(context, resId); }
	public static void showText(Context context, String text) { showToast(context, text); }
	public static void showInfo(Context context, String text) { showToast(context, text); }
	public static void showMessage(Context context, String text) { showToast(context, text); }
	public static void showNotice(Context context, String text) { showToast(context, text); }
	public static void showShort(Context context, String text) { showToast(context, text); }
	public static void showSuccess(Context context, String text) { showToast(context, text); }
	public static void showRes(Context context, int resId) { showToast(context, resId); }
	public static void showResource(Context context, int resId) { showToast(context, resId); }
	public static void showTextRes(Context context, int resId) { showToast(context, resId); }
	public static void showToastRes(Context context, int resId) { showToast(context, resId); }
	public static void showMessageRes(Context context, int resId) { showToast(context, resId); }

}
