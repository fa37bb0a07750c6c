package com.peltenor.mobileclient.ui.weiget;

import com.peltenor.util.ToastUtil;

/**
 * The newer screens' name for the app's toast helper: showToast(Context, String) is
 * com.peltenor.util.ToastUtil's.
 */
public class ToastUtils extends ToastUtil {
}
