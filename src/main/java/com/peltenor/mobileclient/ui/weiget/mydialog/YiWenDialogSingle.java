/*
 * Reuses ResultDialogSingle unchanged, putting the contact line in its note slot.
 */
package com.peltenor.mobileclient.ui.weiget.mydialog;

import android.content.Context;

/**
 * Where to turn with a question about an order: heading, message, the contact line and one
 * button, which calls onConfirm.
 */
public class YiWenDialogSingle extends ResultDialogSingle {

    public YiWenDialogSingle(Context context, ClickCallBack callBack, String title, String content,
                             String contact, String confirmText) {
        // The contact text goes where ResultDialogSingle takes its note.
        super(context, callBack, title, content, contact, confirmText);
    }
}
