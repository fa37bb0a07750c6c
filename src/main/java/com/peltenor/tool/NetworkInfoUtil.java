/*
 * Reports whether the device has an active network that is available, using the system
 * connectivity service.
 */
package com.peltenor.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoUtil {
	public static boolean isNetworkConnected(Context context) {
		
	     ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	     // No active network gives a null NetworkInfo, which counts as not connected.
	     if (mNetworkInfo != null) {
	        return mNetworkInfo.isAvailable();
	     }
	     return false;
	}

}
