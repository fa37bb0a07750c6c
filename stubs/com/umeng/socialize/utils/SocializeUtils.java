// Stand-in for Umeng share's SocializeUtils (the sharing service cannot be had here): shows and
// closes a progress dialog without failing on a missing or finished one.
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class SocializeUtils {

	public static void safeShowDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing() && !finished(dialog.getContext())) {
			dialog.show();
		}
	}

	public static void safeCloseDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing() && !finished(dialog.getContext())) {
			dialog.dismiss();
		}
	}

	private static boolean finished(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
