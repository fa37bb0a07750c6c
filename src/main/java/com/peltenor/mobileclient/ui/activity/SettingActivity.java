/*
 * Shows the phone handed in by the caller and offers two actions: about us, and signing out.
 * SettingActivity_ViewBinding supplies the views and routes the taps. initView displays the phone
 * that initData read, so it relies on initData having run first. Signing out clears nothing
 * locally until the server's quit request succeeds; only then are the token, user id and nickname
 * removed and the event posted.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.QuitData;
import com.peltenor.mobileclient.presenter.QuitPresenter.QuitPresenter;
import com.peltenor.mobileclient.presenter.QuitPresenter.QuitView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of the signed-in user: the account's phone (the "phone" extra), about the app, and
 * signing out. Signing out ends the session on the server first, then forgets it here and tells
 * the other screens (AppEvent 2).
 */
public class SettingActivity extends BaseMvpActivity implements QuitView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_phone)
    TextView phoneView;

    private String phone;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.rl_about_us)
    void onAboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.tv_quit)
    void onQuit() {
        QuitPresenter presenter = new QuitPresenter(this);
        // The quit request carries the stored user id and the app's version name, both read at tap
        // time.
        presenter.getData(this, AppUtils.getUserId(), AppUtils.getVerName(this));
        addPresenter(presenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // This is null when the caller passed no "phone" extra.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.setting_title));
        phoneView.setText(phone);
    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void onSuccess(QuitData data) {
        AppUtils.removeToken();
        AppUtils.removeUserId();
        // The nickname is removed only when a non-empty one is stored.
        if (!AppUtils.getNickname().equals("")) {
            AppUtils.removeNickname();
        }
        // Posted after the stored session is cleared, so subscribers reacting to it already find
        // the user signed out.
        EventBus.getDefault().post(new AppEvent(2));
        finish();
    }

    @Override
    public void onError() {
    }
}
