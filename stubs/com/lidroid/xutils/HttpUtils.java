// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (xUtils 2 is not served): sends a request
// for real on a background thread, to the address the server.url setting gives
// (com.peltenor.tool.Config.serverUrl), and calls its callback on the main thread.
package com.lidroid.xutils;

import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.peltenor.tool.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	/** Connect and read timeout when none is given, in milliseconds. */
	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http");
			t.setDaemon(true);
			return t;
		}
	});

	private final int timeout;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/** @param connTimeout connect and read timeout in milliseconds */
	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		// The URL goes through Config.serverUrl first. On the main thread, onStart runs before
		// send returns. xUtils requests the given URL and calls onStart from its running task.
		HttpHandler<T> handler = new HttpHandler<T>(method, Config.serverUrl(url), params, callBack, timeout);
		// onStart comes before the request, on the main thread as every other callback.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			final RequestCallBack<T> cb = callBack;
			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					cb.onStart();
				}
			});
		}
		EXECUTOR.execute(handler);
		return handler;
	}
}
