/*
 * MyBanner calls createView and then onBind, on one holder per page.
 */
package com.peltenor.mobileclient.ui.weiget.ShowBanner.tools;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and puts that page's data into it.
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
