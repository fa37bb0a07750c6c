package com.peltenor.tool;

import com.peltenor.util.DialogUtils2;

/** The oldest screens' name for the loading dialog of DialogUtils2 (createLoadingDialog). */
public class ProgressDialogUtil extends DialogUtils2 {
}
