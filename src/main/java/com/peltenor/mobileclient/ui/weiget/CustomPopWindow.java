package com.peltenor.mobileclient.ui.weiget;

import android.widget.PopupWindow;

/**
 * A popup of the order lists; the screens hold a field of it but show none yet.
 */
public class CustomPopWindow extends PopupWindow {
}
