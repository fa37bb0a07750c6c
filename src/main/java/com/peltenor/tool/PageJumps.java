/*
 * Both PageJumps overloads hand their arguments to ActivityNavigator.
 */
package com.peltenor.tool;

import android.content.Context;
import android.os.Bundle;

import com.peltenor.util.ActivityNavigator;

/** The oldest screens' name for ActivityNavigator; PageJumps(...) opens a screen. */
public class PageJumps extends ActivityNavigator {

	public static void PageJumps(Context context, Class<?> cls, Bundle bundle) { start(context, cls, bundle); }
	/**
	 * The form with requestCode casts the context to Activity, so it needs one.
	 */
	public static void PageJumps(Context context, Class<?> cls, Bundle bundle, int requestCode) { startForResult(context, cls, bundle, requestCode); }
}
