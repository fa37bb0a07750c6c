/*
 * A one-button alert whose back-key cancel is also routed to the callback, through onCancel.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The new-version notice: one button (onConfirm); it stays up when the user touches outside it,
 * and the back key calls onCancel.
 */
public class CopyIOSVersionDialogSingle extends CopyIOSDialog {

    public CopyIOSVersionDialogSingle(Context context, final ClickCallBack callBack, String title,
                                      String content, String confirmText) {
        super(context, callBack, title, content, null, confirmText, null);
        setCanceledOnTouchOutside(false);
        // Fires only on a cancel such as the back key, not on the button, whose dismiss does not
        // reach this listener; so onConfirm and onCancel never both run for one closing.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }
}
