/*
 * Shows one news item's detail page in a WebView that is built in code, with JavaScript and a JS
 * bridge enabled, a load progress bar, full-screen web video, downloads handed to other apps, and
 * a share popup. The News object arrives as the "news" extra set by start. Its detail URL drives
 * the first load, the host check that routes foreign links out of the WebView, and the share
 * links, which carry an appended "&isShare=true". Activity lifecycle calls are forwarded to the
 * WebView, which is detached and destroyed in onDestroy.
 */
package com.peltenor.activity.jaltalor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.News;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.ContentWebView;
import com.peltenor.view.JsBridge;

import java.util.HashMap;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, DownloadListener {

	/**
	 * Read once in onCreate; the share, copy, reload and link-check paths all call its getters.
	 */
	private News news;
	PopupWindow sharePopup;
	private ContentWebView webView;
	private ProgressBar progressBar;
	private LinearLayout contentContainer;
	/** 网页视频全屏播放时的视图 */
	private View customView;
	/**
	 * customView is non-null exactly while full-screen video is shown, and customViewCallback is
	 * kept to tell the WebView when that view is dismissed.
	 */
	private FrameLayout customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Puts the News as the Serializable extra "news", the key onCreate reads back.
	 */
	public static void start(Context context, News news) {
		Intent starter = new Intent();
		starter.setClass(context, NewsDetailActivity.class);
		starter.putExtra("news", news);
		context.startActivity(starter);
	}

	/**
	 * Keeps a link to another host than pageUrl's out of the web view, which holds the JS bridge,
	 * and opens it with the browser, if there is one; true when the link was kept out.
	 */
	static boolean keptOutOfWebView(Context context, String pageUrl, String url) {
		// Hosts are compared ignoring case, so a link differing only in letter case stays in the
		// view and false is returned. A null page host makes every link foreign. When no activity
		// can open a foreign link, it is still kept out and true is returned.
		Uri target = Uri.parse(url);
		String host = Uri.parse(pageUrl).getHost();
		if (host != null && host.equalsIgnoreCase(target.getHost())) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, target);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.q);
		setContentView(R.layout.c1);
		news = (News) getIntent().getSerializableExtra("news");
		showTitleWithBackground("资讯详情", R.color.q);
		actionBar.setRightText("· · ·", new ActionBarView.ActionBarClickListener() {
			@Override
			public void onActionClick(View v) {
				showSharePopup();
			}
		});
		actionBar.setLeftIcon(R.drawable.rd, new ActionBarView.ActionBarIconListener() {
			@Override
			public void onIconClick(View view) {
				onBackPressed();
			}
		});

		customViewContainer = (FrameLayout) findViewById(R.id.sg);
		contentContainer = (LinearLayout) findViewById(R.id.sh);
		progressBar = (ProgressBar) findViewById(R.id.si);
		// The WebView is added to contentContainer in code, which lets onDestroy detach it before
		// destroying it.
		webView = new ContentWebView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		contentContainer.addView(webView);
		webView.setDownloadListener(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link; false lets it load in
				// place.
				return keptOutOfWebView(NewsDetailActivity.this, news.getDetailUrl(), url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar tracks progress until 100 and is then hidden; nothing in this class
				// makes it visible again.
				if (newProgress != 100) {
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// A second full-screen request while one is showing is refused at once through its
				// own callback.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				// Only FrameLayout views are taken over. They get landscape orientation and
				// full-screen flags, and they replace the hidden content container.
				if (view instanceof FrameLayout) {
					NewsDetailActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					NewsDetailActivity.this.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					NewsDetailActivity.this
							.getWindow()
							.getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					contentContainer.setVisibility(View.GONE);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					customViewContainer.addView(view);
					customView = view;
					customViewCallback = callback;
				}
			}

			@Override
			public void onHideCustomView() {
				// Undoes onShowCustomView step for step, then notifies the stored callback and
				// clears both fields so the next request is accepted.
				if (customView != null) {
					NewsDetailActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					NewsDetailActivity.this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					NewsDetailActivity.this
							.getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE);
					customViewContainer.removeView(customView);
					contentContainer.setVisibility(View.VISIBLE);
					if (customViewCallback != null) {
						customViewCallback.onCustomViewHidden();
					}
					customView = null;
					customViewCallback = null;
				}
			}
		});
		// Scripts are enabled and JsBridge is exposed as "JSInterface" before the first load, so
		// the page can reach it from the start.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(JsBridge.getInstance(this), "JSInterface");
		webView.loadUrl(news.getDetailUrl());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(getClass().getSimpleName(), "onNewIntent,time="
				+ System.currentTimeMillis());
		// Only an intent with "isPush" true does anything: it starts another NewsDetailActivity
		// with the pushed news, and the current page is left as it is.
		boolean isPush = intent.getBooleanExtra("isPush", false);
		if (isPush) {
			Intent starter = new Intent();
			starter.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
			starter.putExtra("news", intent.getSerializableExtra("news"));
			startActivity(starter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history before leaving the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getSimpleName(), "----onDestroy----");
		// Teardown order is detach, load about:blank, remove child views, destroy, then drop the
		// reference.
		contentContainer.removeView(webView);
		webView.loadUrl("about:blank");
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Any download URL goes to whatever app handles ACTION_VIEW, and a toast appears only when
		// none does.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			ToastUtil.show(context, "您还没有安装浏览器，请先安装浏览器再进行下载！");
		}
	}

	private void showSharePopup() {
		// The returned popup is kept so dismissSharePopup can close it after any item is tapped.
		sharePopup = PopupHelper.getInstance().showSixItemPopup(context,
				shareClickListener);
	}

	private void dismissSharePopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Three items share to a named platform, and the others open in the browser, copy the
			// link or reload; every branch closes the popup afterwards.
			switch (v.getId()) {
			case R.id.ab9:
				shareToPlatform(getApplicationContext(), "Wechat");
				dismissSharePopup();
				break;
			case R.id.ab_:
				shareToPlatform(getApplicationContext(), "QQ");
				dismissSharePopup();
				break;
			case R.id.aba:
				shareToPlatform(getApplicationContext(),
						"WechatMoments");
				dismissSharePopup();
				break;
			case R.id.abb:
				openInBrowser();
				dismissSharePopup();
				break;
			case R.id.abc:
				copyLink();
				dismissSharePopup();
				break;
			case R.id.abd:
				reloadPage();
				dismissSharePopup();
				break;
			}
		}
	};

	private void openInBrowser() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The shared form simply appends "&isShare=true", which forms a valid query only when the
		// detail URL already has one.
		intent.setData(Uri.parse(news.getDetailUrl()+"&isShare=true"));
		startActivity(intent);
	}

	private void copyLink() {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(news.getDetailUrl()+"&isShare=true");
		ToastUtil.show(context, "已成功复制到粘贴板");
	}

	private void reloadPage() {
		webView.loadUrl(news.getDetailUrl());
	}

	/**
	 * A new OnekeyShare is built on every call; when platformToShare is null, setPlatform is
	 * skipped.
	 */
	public void shareToPlatform(Context context, String platformToShare) {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		// 指定要进行分享的平台
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		oks.setTheme(OnekeyShareTheme.CLASSIC); // 设置9宫格主题样式，OnekeyShareTheme.CLASSIC：经典样式（默认），OnekeyShareTheme.SKYBLUE：淡蓝样式
		oks.setDialogMode(); // 设置对话框分享方式
		oks.disableSSOWhenAuthorize();
		oks.setComment("掌上账簿分享");
		oks.setSite("'掌上账簿'");

		oks.setVenueName("ShareSDK");
		oks.setPlWeb();
		// venueDescription是分享社区地址的描述，仅在Foursquare使用
		oks.setVenueDescription("This is a beautiful place!");
		oks.setTitle(news.getTitle());
		oks.setTitleUrl(news.getDetailUrl()+"&isShare=true");
		oks.setUrl(news.getDetailUrl()+"&isShare=true");
		oks.setText(news.getTitle());

		// The StatService event is logged each time sharing starts, before the outcome is known.
		StatService.onEvent(context, "0101", "资讯分享");
		// Each outcome of the share is only logged.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				LogUtil.info("===========分享失败");
				LogUtil.info(action + "," + t.getMessage());
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				LogUtil.info("===========分享成功");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				LogUtil.info("===========分享取消");

			}
		});

		// 自定义分享的监听
		oks.setCustomerLogo(
				BitmapFactory.decodeResource(context.getResources(),
						R.mipmap.logo), "ShareSDK", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		// 执行图文分享
		oks.show(context);

	}

}
