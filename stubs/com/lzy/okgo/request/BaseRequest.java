// Stand-in for OkGo 2.x's BaseRequest (not served): runs the request with okhttp on its own
// thread; the URL goes through Config.serverUrl (the server.url setting).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.peltenor.tool.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

	private static final String TAG = "OkGo";

	protected final String url;
	protected Object tag;

	protected BaseRequest(String url) {
		this.url = url;
	}

	@SuppressWarnings("unchecked")
	public R tag(Object tag) {
		this.tag = tag;
		return (R) this;
	}

	protected abstract Request.Builder method(Request.Builder builder);

	/**
	 * Sends the request in the background; a successful answer is converted there and handed to
	 * callback.onSuccess on the main thread. A failed one is logged and not handed on.
	 */
	public <T> void execute(final AbsCallback<T> callback) {
		Request.Builder builder = new Request.Builder().url(Config.serverUrl(url));
		if (tag != null) {
			builder.tag(tag);
		}
		Request request = method(builder).build();
		final Handler main = new Handler(Looper.getMainLooper());
		OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.w(TAG, "request failed: " + url, e);
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				if (!response.isSuccessful()) {
					Log.w(TAG, "request failed: " + url + " answered " + response.code());
					response.close();
					return;
				}
				final T result;
				try {
					result = callback.convertSuccess(response);
				} catch (Exception e) {
					Log.w(TAG, "cannot read the answer of " + url, e);
					response.close();
					return;
				}
				response.close();
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(result, call, response);
					}
				});
			}
		});
	}
}
