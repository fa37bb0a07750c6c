package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * About the app: its name and the version installed.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_version)
    TextView version;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.about_us_title));
        version.setText(getString(R.string.about_us_version, AppUtils.getVerName(this)));
    }

    @Override
    protected void initData() {
    }
}
