// Stand-in for the news SDK's ThemeManager (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.theme;

import com.wellatro.newssdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed's theme: an array resource holding NewsSDKTheme's values in the styleable's order (read
 * with obtainTypedArray), and the views that restyle themselves by it (held weakly).
 */
public class ThemeManager {

    private static final int theme = R.array.ydsdk_theme_day;
    private static final List<WeakReference<ThemeChangeListener>> listeners = new ArrayList<>();

    public static int getTheme() {
        return theme;
    }

    public static void registerThemeChange(ThemeChangeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }
}
