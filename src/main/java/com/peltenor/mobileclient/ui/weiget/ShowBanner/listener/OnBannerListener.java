/*
 * Called from a page's click listener, with a 0-based index in setPages order.
 */
package com.peltenor.mobileclient.ui.weiget.ShowBanner.listener;

/**
 * Told which page of a MyBanner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
