/*
 * Returns the dialog that DialogUtils2.createLoadingDialog builds from the context and message.
 */
package com.peltenor.tool;

import android.app.Dialog;
import android.content.Context;

import com.peltenor.util.DialogUtils2;

/** The oldest screens' name for the loading dialog of DialogUtils2. */
public class ProgressDialogUtil {

	public static Dialog createLoadingDialog(Context context, String msg) { return DialogUtils2.createLoadingDialog(context, msg); }
}
