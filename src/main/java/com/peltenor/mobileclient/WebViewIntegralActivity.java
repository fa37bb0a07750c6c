/*
 * Shows the page named by the "url" extra in a WebView, and mirrors the page title and load
 * progress into the action bar and a progress bar. IntegralWebViewClient handles navigation:
 * ordinary links load in place, while the UserSession.GO_INTGRAL address posts message 99 to
 * integralHandler, which calls jumpToMyIntegral. That method either sends an event to an existing
 * MyIntegralActivity and leaves, or calls requestIntegral to fetch the points data and open that
 * screen. The back key and the action bar icon step back through WebView history before leaving.
 */
package com.peltenor.mobileclient;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.util.ActivityManager;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ActionBarView;

import de.greenrobot.event.EventBus;

public class WebViewIntegralActivity extends BaseActivity {

	private WebView webView;
	private String url;
	private ProgressBar progressBar;
	private MainApplication app;

	/**
	 * Latest load percentage. onProgressChanged writes it before posting a message, and
	 * progressHandler reads it when the message runs, so the bar shows the value current at
	 * handling time.
	 */
	int progress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jo);
		app = MainApplication.getInstance();
		setStatusBarColor(R.color.dh);
		showTitleWithBackground("", R.color.dh);
		webView = (WebView) findViewById(R.id.ado);
		webView.setVerticalScrollbarOverlay(true);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		progressBar = (ProgressBar) findViewById(R.id.a16);
		progressBar.setMax(100);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		actionBar.setIconButton(R.drawable.rd, new ActionBarView.ActionBarIconListener() {

			@Override
			public void onIconClick(View view) {
				goBackOrFinish();
			}
		});

		// This text button leaves the screen at once and skips WebView history, unlike the icon
		// button above.
		actionBar.setTextButton("关闭", new ActionBarView.ActionBarClickListener() {

			@Override
			public void onActionClick(View view) {
				goBack();

			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSavePassword(false);

		// removeJavascriptInterface exists from API 11, and releases below 17 register a bridge
		// under this name themselves; removing it keeps page scripts from calling it.
		if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
			removeSearchBoxBridge();
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new IntegralWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {

			// WebView 标题
			@Override
			public void onReceivedTitle(WebView webview, String webtitle) {
				super.onReceivedTitle(webview, webtitle);
				actionBar.setTitle(webtitle);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				progressBar.setVisibility(View.VISIBLE);
				// Progress goes through progressHandler instead of being set on the bar here; that
				// handler acts only on message type 1.
				Message localMessage = new Message();
				localMessage.what = 1;
				progress = newProgress;
				progressHandler.sendMessage(localMessage);

				super.onProgressChanged(view, newProgress);
			}

		});
	}

	@TargetApi(11)
	private void removeSearchBoxBridge() {
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
	}

	/**
	 * Returning true tells WebView that this client took the navigation. The points address
	 * becomes message 99 and is not loaded, and any other address is loaded into this same view,
	 * so links never leave it.
	 */
	private class IntegralWebViewClient extends WebViewClient {

		// Webview跳转回调
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String URL) {
			if (UserSession.GO_INTGRAL.equals(URL)) {
				integralHandler.sendEmptyMessage(99);
			} else {
				view.loadUrl(URL);
			}
			return true;
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * 实现回退功能
	 */
	private void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so default handling never sees it; leaving goes through
		// goBackOrFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public Handler integralHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				jumpToMyIntegral();
				break;
			}
		}
	};

	public Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				// At 100 the bar is hidden, and onProgressChanged shows it again when a new load
				// reports progress.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	/**
	 * If MyIntegralActivity is already in the stack, it is sent an event carrying 99 and this
	 * screen closes to return to it; otherwise the data is fetched and a new one is started.
	 */
	private void jumpToMyIntegral() {
		if (ActivityManager.getInstance().isActivityExist(MyIntegralActivity.class)) {
			EventBus.getDefault().post(new MyIntegralActivity.Event(99));
			goBack();
		} else {
			requestIntegral();
		}
	}
	
	/**
	 * POSTs mark 14051 with the member id and token, using a 15000 ms timeout, and shows a loading
	 * dialog until a callback arrives. Reply code 0000 opens MyIntegralActivity with the parsed
	 * response under rankBean. Code 0010 also starts LoginActivity with request code 8, and any
	 * other code only shows the reply message. Without a network, only the R.string.as toast
	 * appears.
	 */
	private void requestIntegral() {
		boolean network = NetworkUtils.isNetworkAvailable(context);
		if (network) {
			HttpUtils utils = new HttpUtils(15000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "14051");
			params.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
			params.addBodyParameter("token", UserSession.newInstance().getToken());
			final Dialog dialog = DialogUtils2.createLoadingDialog(context);
			dialog.show();
			utils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					String result = arg0.result;
					LogUtil.log("返回的结果" + result);
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						// If the JSON lacks replyCode, this is null and is treated as a failure
						// reply.
						IntegralResponse response = gson.fromJson(result, IntegralResponse.class);
						String replyCode = response.getReplyCode();
						String replyMsg = response.getReplyMsg();
						if ("0000".equals(replyCode)) {
							Bundle b = new Bundle();
							b.putSerializable("rankBean", response);
							ActivityNavigator.startActivity(context, MyIntegralActivity.class, b);
						} else {
							ToastUtil.show(context, replyMsg);
							if ("0010".equals(replyCode)) {
								ToastUtil.show(context, replyMsg);
								Intent intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 8);
							}
						}
					} else {
						ToastUtil.show(context, "请求失败！");
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					try {
						dialog.dismiss();
						// Exception code 0 is reported as a timeout, 404 and 500 get their own
						// messages, and any other code is shown with its number.
						if (arg0.getExceptionCode() == 0) {
							ToastUtil.show(context, "请求超时！");
						} else if (404 == arg0.getExceptionCode()) {
							ToastUtil.show(context, "服务器连接异常！");
						} else if (500 == arg0.getExceptionCode()) {
							ToastUtil.show(context, "请求失败，服务器连接失败！" + arg0.getExceptionCode());
						} else {
							ToastUtil.show(context, "请求失败！" + arg0.getExceptionCode());
						}

					} catch (Resources.NotFoundException e) {
						// If showing a toast throws NotFoundException, it is logged only when its
						// message equals the HTTP exception's message; nothing else is shown.
						if (e.getMessage().equals(arg0.getMessage())) {
							LogUtil.log("获取404结果/" + arg0.getExceptionCode() + "/" + arg0.getMessage() + "/" + arg1);
						}
					}
				}
			});
		} else {
			ToastUtil.show(context, R.string.as);
		}
	}
}
