package com.peltenor.mobileclient.ui.weiget;

import com.peltenor.tool.ToastUtil;

/**
 * The newer screens' name for the app's toast helper: showToast(Context, String) is
 * com.peltenor.tool.ToastUtil's.
 */
public class ToastUtils extends ToastUtil {
}
