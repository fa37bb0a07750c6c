/*
 * Lets a screen draw beneath the status bar: from API 21 the layout extends under it and its
 * colour is made transparent, while API 19 and 20 get the system's translucent status bar instead;
 * older versions are left unchanged.
 */
package com.peltenor.mobileclient.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings of the screens that draw their own top (main screen, score, photo).
 */
public class ScreenSetting {

    /**
     * Lays the content out under a transparent status bar, which stays visible over it.
     */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            // The existing flags are ORed in rather than replaced, so other system UI settings
            // survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
