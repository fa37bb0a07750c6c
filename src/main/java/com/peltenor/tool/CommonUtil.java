/*
 * Forwards the network check to NetworkUtils and the version name to AppUtils2, unchanged.
 */
package com.peltenor.tool;

import android.content.Context;

import com.peltenor.util.AppUtils2;
import com.peltenor.util.NetworkUtils;

/** UpdateVersion's names for the network check and the app's version name. */
public class CommonUtil {

	public static boolean isNetworkAvailable(Context context) { return NetworkUtils.isNetworkAvailable(context); }
	public static String getAppVersionName(Context context) { return AppUtils2.getVersionName(context); }
}
