// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (xUtils 2 is not
// served): what HttpUtils.send calls back on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called before the request goes out. */
	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** The error and a text saying what went wrong (the answer's body, or the error's message). */
	public abstract void onFailure(HttpException error, String msg);
}
