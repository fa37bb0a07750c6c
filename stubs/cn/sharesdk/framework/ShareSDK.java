// Stand-in for ShareSDK's entry class (the sharing service cannot be had here).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}
}
