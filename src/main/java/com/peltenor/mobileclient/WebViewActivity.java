/*
 * Shows the page for the url extra in a WebView with JavaScript enabled, under a toolbar with the
 * title extra, a back button and a load progress bar. Back, from the toolbar button or the key,
 * first steps through WebView history and leaves the activity only when there is none. The chrome
 * client stores load progress in the progress field and signals progressHandler, which updates the
 * bar and hides it at 100. StatService is told about each resume and pause.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.util.ActivityNavigator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private int theme = 0;
    private MainApplication myapp;

    private Handler uiHandler = new Handler();
    private boolean enabled = true;
    private String placeholder = "";
    private String pluginName = "DefinedPlugin";

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ImageView backButton;
    private String url;

    private ProgressBar loadProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jn);

        setStatusBarColor(R.color.dh);

        myapp = MainApplication.getInstance();

        webView = (WebView) findViewById(R.id.ado);
        loadProgressBar = (ProgressBar) findViewById(R.id.a16);
        loadProgressBar.setMax(100);

        Intent intent = getIntent();
        String pageTitle = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

        findViewById(R.id.adn).setBackgroundResource(R.color.dh);
        ((TextView) findViewById(R.id.adn).findViewById(R.id.ea))
                .setText(pageTitle);

        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Stops the WebView from offering to save passwords entered in page forms.
        webView.getSettings().setSavePassword(false);
        // On API 11 to 16 the built-in searchBoxJavaBridge_ interface is removed;
        // removeJavascriptInterface exists only from API 11, hence the TargetApi annotation on the
        // helper.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeJsBridge();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress callback shows the bar again, so a later navigation brings it
                // back after it was hidden at 100.
                loadProgressBar.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 1;
                // The field is written before the message is sent, and handleMessage reads the
                // field rather than the message, so the bar shows the latest value, e.g. 100 even
                // if an earlier message is still queued.
                progress = newProgress;
                progressHandler.sendMessage(msg);
                super.onProgressChanged(view, newProgress);
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @TargetApi(11)
    private void removeJsBridge() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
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
        webView.loadUrl("about:blank");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Without WebView history the back button closes the activity.
                    ActivityNavigator.finishActivity(WebViewActivity.this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when back was consumed by WebView history; any other key, or back with no
        // history, goes to the default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    /**
     * Latest load percentage, 0 to 100, shared between the chrome client callback and
     * progressHandler.
     */
    int progress = 0;
    /**
     * The handler is created on the activity's thread, so bar updates run there; only messages
     * with what equal to 1 are acted on.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    loadProgressBar.setProgress(progress);

                    if (progress == 100) {
                        loadProgressBar.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    };
}
