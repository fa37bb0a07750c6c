/*
 * Gives the invoice result dialog its own type and callback interface, while CopyIOSDialog does
 * all layout and button handling.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;

/**
 * The result of issuing an invoice through the cloud key, with two choices (first onConfirm,
 * second onCancel), drawn as CopyIOSDialog.
 */
public class KaiPiaoDialog extends CopyIOSDialog {

    /**
     * Adds nothing, so any CopyIOSDialog callback shape works.
     */
    public interface ClickCallBack extends CopyIOSDialog.ClickCallBack {
    }

    public KaiPiaoDialog(Context context, ClickCallBack callBack, String title, String content,
                         String confirmText, String cancelText) {
        super(context, callBack, title, content, confirmText, cancelText);
    }
}
