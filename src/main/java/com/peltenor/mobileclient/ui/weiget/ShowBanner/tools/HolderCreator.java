/*
 * Called once for each page MyBanner builds, so it should return a new holder each time.
 */
package com.peltenor.mobileclient.ui.weiget.ShowBanner.tools;

/**
 * Gives a MyBanner a new holder for each page it builds.
 */
public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
