/*
 * Opens one invoicing page in an in-app WebView, titled from the intent. A progress bar tracks
 * loading, and the back button walks the page history before it closes the screen. Analytics
 * resume and pause follow the activity lifecycle, and the page is blanked on destroy.
 */
package com.peltenor.mobileclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.util.ActivityNavigator;

/**
 * The invoicing page a scanned seller's code or an invoicing message leads to: the "url" extra,
 * or the address a "message" extra carries as its content, with the message's title.
 */
public class KpWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jn);
		setStatusBarColor(R.color.dh);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		InvoiceMessage message = (InvoiceMessage) intent.getSerializableExtra("message");
		// A message takes precedence: its title and content replace the "title" and "url" extras,
		// even when those are set.
		if (message != null) {
			title = message.getMessage_title();
			url = message.getMessage_content();
		}
		findViewById(R.id.adn).setBackgroundResource(R.color.dh);
		((TextView) findViewById(R.id.adn).findViewById(R.id.ea)).setText(title == null ? "开具发票" : title);
		ImageView backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.a16);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.ado);
		webView.getSettings().setJavaScriptEnabled(true);
		// Turns off WebView's offer to remember passwords typed into the page's forms.
		webView.getSettings().setSavePassword(false);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Progress runs from 0 to 100. The bar is shown below 100 and hidden at 100, so 40
				// shows it and 100 hides it.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		// A plain WebViewClient keeps followed links loading in this WebView instead of handing
		// them to a browser app, which is what gives canGoBack a history to walk.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a1x) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				ActivityNavigator.finishActivity(this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			// Returning true consumes the key, so the activity stays open. With no history, the
			// default handling closes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	protected void onDestroy() {
		// Loading a blank page first stops the page's scripts and media before the activity goes
		// away.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}
}
