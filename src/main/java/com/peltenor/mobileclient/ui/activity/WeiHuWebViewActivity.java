/*
 * Opens a web page from the "url" extra: initData reads it, and initView loads it, resolved
 * through Config.serverUrl, into a web view with JavaScript enabled. The back arrow closes the
 * screen. No presenters are involved; the page is the only thing loaded.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.peltenor.tool.Config;

/**
 * The maintenance notice RxSubscriber opens when the server answers with an HTTP error: shows the
 * page at the "url" extra in a web view, under the title bar.
 */
public class WeiHuWebViewActivity extends BaseActivity {

    private String url;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wei_hu_web_view;
    }

    @Override
    protected void initData() {
        // This is null without the extra, and then the web view stays blank.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.weihu_title));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is turned on so that the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the notice open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            // Through the server setting, like the app's other requests.
            webView.loadUrl(Config.serverUrl(url));
        }
    }
}
