/*
 * Shows a progress dialog in onStart and removes it when either onSuccess or onFailure runs. On
 * failure it toasts a message chosen from the exception code. A subclass that overrides onSuccess
 * must call super, or the dialog stays up.
 */
package com.peltenor.util.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * The callback most older screens give HttpUtils.send: it shows a loading dialog while the request
 * runs (showLoading) and says why a request failed (showError). The screen reads the reply in its
 * own onSuccess, after calling this one.
 */
public class HttpCallback<T> extends RequestCallBack<T> {

	private final Context context;
	private final boolean showLoading;
	private final boolean showError;
	/**
	 * Null unless onStart could show a dialog, and reset to null once it is dismissed.
	 */
	private ProgressDialog loadingDialog;

	public HttpCallback(Context context, boolean showLoading, boolean showError) {
		this.context = context;
		this.showLoading = showLoading;
		this.showError = showError;
	}

	@Override
	public void onStart() {
		// A dialog needs a window: only a running activity can show one.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage("加载中...");
			// Touches outside do not close it, but the back key still can, since cancelability is
			// left at the Dialog default.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		dismissLoading();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismissLoading();
		if (showError && context != null) {
			Toast.makeText(context, failureText(error), Toast.LENGTH_SHORT).show();
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Clearing the field makes any second call a no-op.
		loadingDialog = null;
	}

	/** The same wording the screens use for a failed request: code 0 is no answer at all. */
	private static String failureText(HttpException error) {
		// For example, 0 gives the timeout text, 500 gives the server-failure text ending in 500,
		// and 403 gives "请求失败！403".
		int code = error.getExceptionCode();
		if (code == 0) {
			return "请求超时！";
		} else if (code == 404) {
			return "服务器连接异常！";
		} else if (code == 500) {
			return "请求失败，服务器连接失败！" + code;
		}
		return "请求失败！" + code;
	}
}
