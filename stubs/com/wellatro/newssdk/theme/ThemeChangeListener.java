// Stand-in for the news SDK's ThemeChangeListener (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.theme;

/**
 * Told the feed's theme (an array resource of NewsSDKTheme's values) when it is applied.
 */
public interface ThemeChangeListener {
    void onThemeChanged(int theme);
}
