/*
 * Shows a static rule-explanation layout titled "计算规则", with the status bar and the title
 * background in the same color resource.
 */
package com.peltenor.activity.indaina;

import android.os.Bundle;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;

public class IndainaRuleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.dh);
        setContentView(R.layout.b0);
        showTitleWithBackground("计算规则", R.color.dh);
    }
}
