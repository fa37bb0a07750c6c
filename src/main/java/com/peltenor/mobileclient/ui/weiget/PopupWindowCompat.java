/*
 * Changes only the MATCH_PARENT-height case of showAsDropDown: the height is swapped for the space
 * between the anchor's visible bottom and the screen's bottom before the platform shows it.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose showAsDropDown keeps a full-height popup below its anchor on Android 7.0
 * and later, where the platform otherwise lays it over the whole screen.
 */
public class PopupWindowCompat extends PopupWindow {

    public PopupWindowCompat(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Other heights and older platforms go straight to the platform call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // For a 1920px screen and an anchor whose visible bottom is at 300, the popup becomes
            // 1620px tall. The new height stays, so later calls no longer see MATCH_PARENT and
            // reuse this value.
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
