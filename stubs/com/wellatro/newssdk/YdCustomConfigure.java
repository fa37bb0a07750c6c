// Stand-in for the news SDK's YdCustomConfigure (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk;

/**
 * What the host app sets of the feed's look: the cards' title size (sp), and whether the cards
 * leave their pictures out (to save data).
 */
public class YdCustomConfigure {

    private static final YdCustomConfigure INSTANCE = new YdCustomConfigure();

    private float fontSize = 17f;
    private boolean noImageMode;

    public static YdCustomConfigure getInstance() {
        return INSTANCE;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean isNoImageMode() {
        return noImageMode;
    }
}
