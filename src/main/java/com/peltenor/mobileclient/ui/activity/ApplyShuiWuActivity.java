/*
 * Shows the activity_apply_shui_wu layout and adds no behaviour of its own; every lifecycle hook
 * is left empty.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;

import com.peltenor.mobileclient.R;

/**
 * 申请税务
 * */
public class ApplyShuiWuActivity extends BaseMvpActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_apply_shui_wu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {

    }
}
