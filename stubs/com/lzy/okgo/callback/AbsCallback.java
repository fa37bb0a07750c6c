// Stand-in for OkGo 2.x's AbsCallback (not served): turns the answer into T in the background and
// is handed it on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

	/** Reads the answer; runs on the request's thread. */
	public abstract T convertSuccess(Response response) throws Exception;

	public abstract void onSuccess(T t, Call call, Response response);

	/** Told on the main thread as a download goes on. */
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
	}
}
