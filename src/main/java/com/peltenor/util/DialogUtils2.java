/*
 * Builds the loading dialog in code, with no layout file: a dark padded box with a spinner, the
 * message and, when an onCancel listener is given, a "取消" text that runs it. Every create and show
 * name ends in build, directly or through createLoadingDialog or showLoadingDialog, so they differ
 * only in the message, the cancel text and whether show is called. Only the three-argument
 * showLoadingDialog adds the cancel text.
 */
package com.peltenor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog the older screens show while a request runs: a spinner over a short text,
 * and, where the screen lets the user stop the work, a cancel button. The create names return it
 * unshown; the show names show it too. Screens keep it as a Dialog or as a DialogUtils2.
 */
public class DialogUtils2 extends Dialog {

	/**
	 * Shown when the message is null or empty.
	 */
	private static final String DEFAULT_MESSAGE = "加载中...";

	/**
	 * Protected: outside this package and subclasses, dialogs come from the static methods, which
	 * give them their content.
	 */
	protected DialogUtils2(Context context) {
		super(context);
	}

	public static DialogUtils2 createLoadingDialog(Context context, String msg) {
		return build(context, msg, null);
	}

	private static DialogUtils2 build(Context context, String msg, View.OnClickListener onCancel) {
		DialogUtils2 dialog = new DialogUtils2(context);
		// Must come before setContentView, as the platform requires for window features; dropping
		// the title bar leaves only the box.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 20 dp in pixels, 40 at density 2; the cancel text takes half of it above itself.
		int pad = DensityUtil.dip2px(context, 20);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		// Semi-transparent black in #aarrggbb form.
		box.setBackgroundColor(Color.parseColor("#cc000000"));
		box.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setText(msg == null || msg.length() == 0 ? DEFAULT_MESSAGE : msg);
		box.addView(text);
		// The cancel text is a plain TextView with a click listener; nothing here closes the
		// dialog, so onCancel must dismiss it if it should go.
		if (onCancel != null) {
			TextView cancel = new TextView(context);
			cancel.setTextColor(Color.WHITE);
			cancel.setPadding(pad, pad / 2, pad, 0);
			cancel.setText("取消");
			cancel.setOnClickListener(onCancel);
			box.addView(cancel);
		}
		dialog.setContentView(box);
		// Touches outside do not close it; the back key still can, as the dialog stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		if (dialog.getWindow() != null) {
			// The window's own background is made transparent so that only the dark box shows,
			// with no frame around it.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return dialog;
	}

	/** Shown at once, with a cancel button that runs onCancel. */
	public static DialogUtils2 showLoadingDialog(Context context, String msg, View.OnClickListener onCancel) {
		DialogUtils2 dialog = build(context, msg, onCancel);
		dialog.show();
		return dialog;
	}

	public static DialogUtils2 showLoadingDialog(Context context, String msg) {
		DialogUtils2 dialog = createLoadingDialog(context, msg);
		dialog.show();
		return dialog;
	}

	public static DialogUtils2 createLoadingDialog(Context context) { return createLoadingDialog(context, null); }
	public static DialogUtils2 create(Context context) { return createLoadingDialog(context, null); }
	public static DialogUtils2 create(Context context, String msg) { return createLoadingDialog(context, msg); }
	public static DialogUtils2 createDialog(Context context) { return createLoadingDialog(context, null); }
	public static DialogUtils2 createDialog(Context context, String msg) { return createLoadingDialog(context, msg); }
	public static DialogUtils2 createLoading(Context context) { return createLoadingDialog(context, null); }
	public static DialogUtils2 createMessageDialog(Context context, String msg) { return createLoadingDialog(context, msg); }
	public static DialogUtils2 createProgressDialog(Context context) { return createLoadingDialog(context, null); }
	public static DialogUtils2 createProgressDialog(Context context, String msg) { return createLoadingDialog(context, msg); }

	public static DialogUtils2 showLoadingDialog(Context context) { return showLoadingDialog(context, null); }
	public static DialogUtils2 showLoadingDialogWithMessage(Context context, String msg) { return showLoadingDialog(context, msg); }
	public static DialogUtils2 showLoading(Context context) { return showLoadingDialog(context, null); }
	public static DialogUtils2 showLoading(Context context, String msg) { return showLoadingDialog(context, msg); }
}
