package com.wellatro.newssdk.theme;

/**
 * Told the feed's theme (an array resource of NewsSDKTheme's values) when it is applied.
 */
public interface ThemeChangeListener {
    void onThemeChanged(int theme);
}
