// Stand-in for Didi's open SDK entry (the ride service cannot be had here): keeps the app's
// registration and the ride pages it is asked to show.
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIOpenSDK {

	private static String appId;
	private static String secret;
	private static final List<Map<String, String>> pages = new ArrayList<Map<String, String>>();

	public static synchronized void registerApp(Context context, String appId, String secret) {
		DIOpenSDK.appId = appId;
		DIOpenSDK.secret = secret;
	}

	/** Didi's ride page for the request (phone, fromlat, fromlng, maptype…): kept, as no page opens here. */
	public static synchronized void showDDPage(Context context, HashMap<String, String> params) {
		pages.add(params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
	}
}
