/*
 * Static helpers: the loading-dialog names hand on to DialogUtils2, and showDialog builds and
 * shows a platform alert at once, calling the listener's positive or cancle after closing it.
 */
package com.peltenor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.peltenor.bean.DialogButtonClickListener;

/** The loading dialog of DialogUtils2, and a plain notice with an OK (and, with a listener, a cancel) button. */
public class DialogUtil {

	public static Dialog createLoadingDialog(Context context) { return DialogUtils2.createLoadingDialog(context, null); }
	public static Dialog createLoadingDialog(Context context, String msg) { return DialogUtils2.createLoadingDialog(context, msg); }
	public static Dialog showLoading(Context context) { return DialogUtils2.showLoadingDialog(context, null); }
	public static Dialog showLoading(Context context, String msg) { return DialogUtils2.showLoadingDialog(context, msg); }

	public static void showDialog(Context context, String title, String msg, final DialogButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
		// The OK button is always there; with no listener it only closes the dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed before the listener runs, so a listener that opens another dialog or
				// leaves the screen does so with this one already gone.
				dialog.dismiss();
				if (listener != null) {
					listener.positive();
				}
			}
		});
		// Only a listener adds the cancel button, so the title-and-message forms show OK alone.
		if (listener != null) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					listener.cancle();
				}
			});
		}
		builder.show();
	}

	public static void showDialog(Context context, String title, String msg) { showDialog(context, title, msg, null); }
	public static void showMessage(Context context, String title, String msg) { showDialog(context, title, msg, null); }
}
