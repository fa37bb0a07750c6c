/*
 * Both methods forward to the inherited static isNetworkConnected and add nothing of their own, so
 * any change to that check reaches both names.
 */
package com.peltenor.util;

import android.content.Context;

import com.peltenor.tool.NetworkInfoUtil;

/**
 * Whether the device has a network, under the names the older screens use; the check itself is
 * NetworkInfoUtil.isNetworkConnected.
 */
public class NetworkUtils extends NetworkInfoUtil {

	public static boolean isNetworkAvailable(Context context) { return isNetworkConnected(context); }
	public static boolean isConnected(Context context) { return isNetworkConnected(context); }
}
