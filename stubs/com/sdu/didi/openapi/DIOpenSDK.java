// Stand-in for Didi's open SDK entry (the ride service cannot be had here): keeps the app's
// registration.
package com.sdu.didi.openapi;

import android.content.Context;

public class DIOpenSDK {

	private static String appId;
	private static String secret;

	public static synchronized void registerApp(Context context, String appId, String secret) {
		DIOpenSDK.appId = appId;
		DIOpenSDK.secret = secret;
	}
}
