// Stand-in for the Jaltalor news SDK (an outside service that cannot be had here): opening the
// news stream gives the app the address of the SDK's news portal for its key and user, on the main
// thread, as the SDK's service would. The address goes through the server.url setting
// (com.peltenor.tool.Config), so no run reaches the SDK's own host.
package com.jaltalor.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.peltenor.tool.Config;

public final class JaltalorSdk {

	/** The SDK service's news portal. */
	private static final String PORTAL = "https://news.jaltalor.example/portal/index.html";

	private JaltalorSdk() {
	}

	public static void openInfoStream(Context context, final InfoParams params) {
		final String url = Config.serverUrl(Uri.parse(PORTAL).buildUpon()
				.appendQueryParameter("appKey", params.appKey)
				.appendQueryParameter("uid", params.userId)
				.build().toString());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (params.callback != null) {
					params.callback.onSuccess(url, "", "");
				}
			}
		});
	}
}
