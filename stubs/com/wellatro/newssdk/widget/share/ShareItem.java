// Stand-in for the news SDK's ShareItem (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.widget.share;

import android.graphics.drawable.Drawable;

/**
 * An entry of the share sheet: what it does (its type), its title and icon, and how far below its
 * place it starts when it slides in (px).
 */
public class ShareItem {

    private final int type;
    private final int offsetY;
    private final String title;
    private final Drawable icon;

    public ShareItem(int type, int offsetY, String title, Drawable icon) {
        this.type = type;
        this.offsetY = offsetY;
        this.title = title;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
