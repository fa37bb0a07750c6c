/*
 * Gives the failed-invoice dialog its own type and callback while CopyIOSDialog draws it.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;

/**
 * A failed invoice issue: the message and one button, which calls onConfirm.
 */
public class KaiPiaoSingleDialog extends CopyIOSDialog {

    public interface ClickCallBack extends CopyIOSDialog.ClickCallBack {
    }

    public KaiPiaoSingleDialog(Context context, ClickCallBack callBack, String title, String content,
                               String confirmText) {
        // The note slot and the second-button slot are passed as null, leaving one button.
        super(context, callBack, title, content, null, confirmText, null);
    }
}
