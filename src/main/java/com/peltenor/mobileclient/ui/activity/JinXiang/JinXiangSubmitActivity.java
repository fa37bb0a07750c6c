/*
 * Reads the two extras once in initData and writes them into the layout's text views in initView,
 * so it relies on initData having run before initView. One shared listener closes the screen from
 * either button, and nothing is kept once the screen finishes.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.activity.BaseActivity;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * Shown once a voucher was submitted: its number ("vouchersNo") and how many bills it holds
 * ("total"). Done and back both close it.
 */
public class JinXiangSubmitActivity extends BaseActivity {

    private String total;
    private String vouchersNo;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_jin_xiang_submit;
    }

    @Override
    protected void initData() {
        // Both values stay null if the starting intent lacks the extra; nothing here checks for
        // that before they are formatted into the texts.
        total = getIntent().getStringExtra("total");
        vouchersNo = getIntent().getStringExtra("vouchersNo");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.jin_xiang_submit_title));
        ((TextView) findViewById(R.id.tv_vouchers_no)).setText(getString(R.string.jin_xiang_submit_vouchers_no, vouchersNo));
        ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.jin_xiang_submit_total, total));
        // One listener instance serves both the back arrow and the done button, so what closing
        // does is set in this one place.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(close);
        findViewById(R.id.tv_submit).setOnClickListener(close);
    }
}
