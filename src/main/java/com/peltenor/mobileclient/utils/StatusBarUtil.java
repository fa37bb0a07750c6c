/*
 * Adds the flag for dark status bar icons to the window's decor view, on the Android versions that
 * have it.
 */
package com.peltenor.mobileclient.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers of the newer screens.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons, for the screens' light title bars (API 23 on; older versions keep
     * light icons).
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORing into the current flags keeps any other system UI flags the screen has already
            // set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
