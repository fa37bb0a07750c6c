/*
 * Delegates to the base six-argument constructor, which adds no note; the nested ClickCallBack
 * adds no methods and only narrows which callbacks this constructor accepts.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;

/**
 * The iOS-style alert with a heading ("提示") over its message; buttons as CopyIOSDialog's.
 */
public class CopyIOSDialogWithTitle extends CopyIOSDialog {

    public interface ClickCallBack extends CopyIOSDialog.ClickCallBack {
    }

    public CopyIOSDialogWithTitle(Context context, ClickCallBack callBack, String title, String content,
                                  String confirmText, String cancelText) {
        super(context, callBack, title, content, confirmText, cancelText);
    }
}
