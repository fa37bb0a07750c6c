// Stand-in for the news SDK's ScreenUtils (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density (of the host app's context where none is given).
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity() {
        return metrics(AppContext.getContext()).density;
    }

    public static float getScaledDensity() {
        return metrics(AppContext.getContext()).scaledDensity;
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }
}
