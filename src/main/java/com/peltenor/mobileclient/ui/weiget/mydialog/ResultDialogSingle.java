/*
 * Gives the pay-manager result dialog one confirm button by passing null for CopyIOSDialog's last
 * text.
 */
package com.peltenor.mobileclient.ui.weiget.mydialog;

import android.content.Context;

import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;

/**
 * The outcome of a pay-manager step: heading, message, an optional note line and one button,
 * which calls onConfirm.
 */
public class ResultDialogSingle extends CopyIOSDialog {

    public ResultDialogSingle(Context context, ClickCallBack callBack, String title, String content,
                              String note, String confirmText) {
        // The note fills the slot that KaiPiaoSingleDialog leaves null.
        super(context, callBack, title, content, note, confirmText, null);
    }
}
