/*
 * Shows the page named by the "url" extra in a WebView, under a title bar that carries the "title"
 * extra. Links load inside the same view. The title-bar back button and the back key both step
 * through WebView history first. When none is left, the button finishes the screen through
 * ActivityNavigator, while the key passes to BaseActivity's handling.
 */
package com.peltenor.mobileclient;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.util.ActivityNavigator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebViewTipActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView backButton;
	private String url;
	private ProgressBar progressBar;
	private MainApplication app;
	private int loadStep = 0;
	private Handler handler = new Handler();
	private boolean enabled = true;
	private String pendingTitle = "";
	private String pluginName = "DefinedPlugin";
	private final ExecutorService executor = Executors.newCachedThreadPool();

	int progress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jn);

		app = MainApplication.getInstance();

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
		String title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		View actionbarView = findViewById(R.id.adn);
		TextView titleTextView = (TextView) actionbarView.findViewById(R.id.ea);
		titleTextView.setText(title);
		backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSavePassword(false);

		webView.loadUrl(url);
		webView.setWebViewClient(new TipWebViewClient());

		// removeJavascriptInterface exists from API 11, and releases below 17 register a bridge
		// under this name themselves; removing it keeps page scripts from calling it.
		if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
			removeSearchBoxBridge();
		}
	}

	@TargetApi(11)
	private void removeSearchBoxBridge() {
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
	}

	/**
	 * Returning false lets WebView load every clicked link itself, so navigation stays inside this
	 * view and is not handed to another app.
	 */
	private class TipWebViewClient extends WebViewClient {

		// Webview跳转回调
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String URL) {
			return false;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button steps back through page history and finishes the screen only
		// when no history is left.
		case R.id.a1x:
			if (webView.canGoBack()) {
				webView.goBack();
			} else
				ActivityNavigator.finishActivity(this);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Replaces the current page with a blank one, so its content stops running as the screen
		// is destroyed.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while history exists; otherwise BaseActivity's handling decides
		// what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

}
