package com.peltenor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.peltenor.bean.DialogButtonClickListener;

/** The loading dialog of DialogUtils2, and a plain notice with an OK (and, with a listener, a cancel) button. */
public class DialogUtil extends DialogUtils2 {

	public static void showDialog(Context context, String title, String msg, final DialogButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.positive();
				}
			}
		});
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
