/*
 * Adds nothing: the constructor hands the activity to SystemBarTintManager, so every tint call is
 * the library's own.
 */
package com.peltenor.util;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/** The older screens' name for the status bar tint of SystemBarTintManager. */
public class StatusBarHelper extends SystemBarTintManager {

	public StatusBarHelper(Activity activity) {
		super(activity);
	}
}
