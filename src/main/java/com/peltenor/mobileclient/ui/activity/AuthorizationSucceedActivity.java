package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * Tells the user that the collection of their invoices is authorised (after granting it, or when
 * the status says it was granted before).
 */
public class AuthorizationSucceedActivity extends BaseMvpActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_authorization_succeed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText("服务授权");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void fetchData() {
    }
}
