// Stand-in for AgentWeb 4.x (com.just.agentweb; no registry serves it here): builds a WebView with a
// thin progress bar on top, puts it into the parent the caller names and loads the page there.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

	private final WebView webView;

	AgentWeb(WebView webView) {
		this.webView = webView;
	}

	public static AgentBuilder with(Activity activity) {
		return new AgentBuilder(activity);
	}

	/** Goes back one page in the web view; false when there is no page to go back to. */
	public boolean back() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	void load(String url) {
		webView.loadUrl(url);
	}

	public static class AgentBuilder {
		private final Activity activity;

		AgentBuilder(Activity activity) {
			this.activity = activity;
		}

		public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
			return new IndicatorBuilder(activity, parent, lp);
		}
	}

	public static class IndicatorBuilder {
		private final Activity activity;
		private final ViewGroup parent;
		private final ViewGroup.LayoutParams lp;

		IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
			this.activity = activity;
			this.parent = parent;
			this.lp = lp;
		}

		/** A thin horizontal progress bar over the top of the page. */
		public CommonBuilder useDefaultIndicator() {
			return new CommonBuilder(activity, parent, lp);
		}
	}

	public static class CommonBuilder {
		private final Activity activity;
		private final ViewGroup parent;
		private final ViewGroup.LayoutParams lp;

		CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
			this.activity = activity;
			this.parent = parent;
			this.lp = lp;
		}

		/** Makes the web view and its progress bar and adds them to the parent. */
		public PreAgentWeb createAgentWeb() {
			FrameLayout frame = new FrameLayout(activity);
			WebView webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
			progress.setMax(100);
			// Bare clients here, while AgentWeb installs its own, which also handle file choosing
			// and downloads.
			webView.setWebViewClient(new WebViewClient());
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					progress.setProgress(newProgress);
					progress.setVisibility(newProgress >= 100 ? FrameLayout.GONE : FrameLayout.VISIBLE);
				}
			});
			int barHeight = (int) (3 * activity.getResources().getDisplayMetrics().density);
			frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
			frame.addView(progress, new FrameLayout.LayoutParams(-1, barHeight));
			parent.addView(frame, lp);
			return new PreAgentWeb(new AgentWeb(webView));
		}
	}
}
