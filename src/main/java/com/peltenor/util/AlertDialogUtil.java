/*
 * The builder only stores what it is given, and create reads all of it into a new AlertDialogUtil.
 * Nothing is shown here: the caller shows the dialog itself. The Builder subclass adds nothing but
 * its name.
 */
package com.peltenor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older screens' confirm dialog: a title, a message and up to two buttons, built with
 * AlertDialogBuilder.
 */
public class AlertDialogUtil extends AlertDialog {

	/**
	 * Protected, so outside the package and subclasses a dialog comes only from the builder.
	 */
	protected AlertDialogUtil(Context context) {
		super(context);
	}

	public static class AlertDialogBuilder {

		/**
		 * The values are kept until create, so the setters can be called in any order.
		 */
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		public AlertDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public AlertDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog from the stored values, so one builder can make several.
		 */
		public AlertDialogUtil create() {
			AlertDialogUtil dialog = new AlertDialogUtil(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// A button is added only when its text was set. Its listener may be null.
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			return dialog;
		}
	}

	/** The name several screens use for AlertDialogBuilder. */
	public static class Builder extends AlertDialogBuilder {

		/**
		 * Only passes the context on; every method comes from AlertDialogBuilder.
		 */
		public Builder(Context context) {
			super(context);
		}
	}
}
