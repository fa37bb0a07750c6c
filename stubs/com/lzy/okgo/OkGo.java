// Stand-in for OkGo 2.x (not served): GET requests performed with okhttp on a background thread,
// their results handed to the callback on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

	private static OkGo instance;

	private final OkHttpClient client;

	private OkGo() {
		client = new OkHttpClient.Builder()
				.connectTimeout(60, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized OkGo getInstance() {
		if (instance == null) {
			instance = new OkGo();
		}
		return instance;
	}

	/** A GET request for url. */
	public static GetRequest get(String url) {
		return new GetRequest(url);
	}

	/** Cancels the requests sent with this tag that have not ended. */
	public void cancelTag(Object tag) {
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}
}
