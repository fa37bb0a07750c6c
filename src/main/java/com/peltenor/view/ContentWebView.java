/*
 * Has only the Context constructor, so layout XML cannot inflate it and code must create it; it
 * adds nothing to WebView.
 */
package com.peltenor.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view the news screens add to their content area for the news pages; the screens set its
 * clients and settings themselves.
 */
public class ContentWebView extends WebView {

    public ContentWebView(Context context) {
        super(context);
    }
}
