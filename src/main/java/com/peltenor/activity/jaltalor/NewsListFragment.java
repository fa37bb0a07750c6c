/*
 * Shows a news feed page in a WebView that is created in code and placed inside the fragment's
 * content container. Once the views are bound, setupWebView posts a tab event, wires up link
 * handling, progress and a JavaScript bridge, then calls loadContent. loadContent loads the stored
 * URL, or asks JaltalorSdk for one and loads it when the callback arrives. The url and webView
 * fields are shared with those callbacks, and onDestroy nulls webView so a late callback loads
 * nothing.
 */
package com.peltenor.activity.jaltalor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.sdk.InfoCallback;
import com.jaltalor.sdk.InfoParams;
import com.jaltalor.sdk.JaltalorSdk;
import com.peltenor.event.MainTabEvent;
import com.peltenor.base.BaseActionBarFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ContentWebView;
import com.peltenor.view.JsBridge;

import de.greenrobot.event.EventBus;

public class NewsListFragment extends BaseActionBarFragment {


    @BindView(R.id.si)
    ProgressBar mProgressBar;
    @BindView(R.id.a15)
    LinearLayout mContentView;

    private String url;
    private ContentWebView webView;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.es, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupWebView, which adds the WebView to mContentView.
        ButterKnife.bind(this, contentView);
        initActionBar("资讯", R.color.q, false);

        setupWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // Posted every time the view is created, before any loading starts.
        EventBus.getDefault().post(new MainTabEvent(101));
        webView = new ContentWebView(context);
        // 设置布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        mContentView.addView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; the decision
                // comes from NewsDetailActivity.keptOutOfWebView, given the feed URL and the
                // requested one.
                return NewsDetailActivity.keptOutOfWebView(context, NewsListFragment.this.url, url);
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
                if (progress != 100) {
                    mProgressBar.setProgress(progress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposed to page scripts under the name JSInterface; JavaScript is enabled just above, so
        // pages can call it.
        webView.addJavascriptInterface(JsBridge.getInstance(context), "JSInterface");
        loadContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadContent() {
        // url is only set by the SDK callback, so the first load always goes through the SDK, and
        // a recreated view of the same fragment reuses the stored address.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            InfoParams infoParams = InfoParams.builder().appKey("").callback(new InfoCallback() {
                @Override
                public void onSuccess(String url, String notes, String null_) {
                    // The parameter shadows the field, hence the qualified assignment; storing the
                    // URL lets the next loadContent skip the SDK.
                    NewsListFragment.this.url = url;
                    // The callback can arrive after onDestroy has nulled webView; in that case
                    // only the URL is kept.
                    if (webView != null) {
                        webView.loadUrl(url);
                    }

                }

                @Override
                public void onFailure(String s, int i) {
                    // The error shows as the code, a comma, then the message.
                    ToastUtil.show(context, i + "," + s);
                }
            }).userId("").build();
            JaltalorSdk.openInfoStream(context, infoParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is detached, blanked, has JavaScript turned off and is destroyed, in that
        // order; nulling the field last is what the SDK callback checks.
        if (webView != null) {
            mContentView.removeView(webView);
            webView.loadUrl("about:blank");
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
