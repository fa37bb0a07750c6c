/*
 * Passes null for both note and cancelText to the base, so only the first button is built and only
 * onConfirm is ever called.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;

/**
 * The iOS-style alert with one button, which calls onConfirm.
 */
public class CopyIOSDialogSingle extends CopyIOSDialog {

    public CopyIOSDialogSingle(Context context, ClickCallBack callBack, String title, String content,
                               String confirmText) {
        super(context, callBack, title, content, null, confirmText, null);
    }
}
