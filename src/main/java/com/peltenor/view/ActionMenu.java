package com.peltenor.view;

import android.widget.PopupWindow;

/** The message list's pop-up menu. */
public class ActionMenu extends PopupWindow {
}
