/*
 * Account and settings screen that shows the phone passed in the "phone" extra and the submit
 * account. fetchData requests the submit-account detail for the current user id and keeps the
 * reply in detailData. Tapping the password row opens RegisterActivity with type 1. An AppEvent of
 * type 8 replaces the submit-account text with its String parameter. initView also stores the
 * screen in the static instance.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.SubmitAccountDetailData;
import com.peltenor.mobileclient.presenter.GetSubmitAccountDetailRequest.GetSubmitAccountDetailPresenter;
import com.peltenor.mobileclient.presenter.GetSubmitAccountDetailRequest.GetSubmitAccountDetailView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class CountAndSettingActivity extends BaseMvpActivity implements GetSubmitAccountDetailView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_change_submit_account)
    TextView changeSubmitAccount;
    @BindView(R.id.tv_change_phone)
    TextView changePhone;
    private String phone;
    public static CountAndSettingActivity instance;

    /**
     * Last reply from the request started in fetchData; it stays null until onSuccess runs.
     */
    private SubmitAccountDetailData detailData;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_count_and_setting;
    }

    @OnClick({R.id.iv_back, R.id.rl_submit_account_detail, R.id.rl_password, R.id.rl_bind_phone})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_submit_account_detail:
                break;
            case R.id.rl_password:
                Intent intent=new Intent(this,RegisterActivity.class);
                // Type 1 is passed to RegisterActivity for the password row.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rl_bind_phone:
                break;
        }
    }

    @Override
    protected void fetchData() {
        GetSubmitAccountDetailPresenter getSubmitAccountDetailPresenter=new GetSubmitAccountDetailPresenter(this);
        getSubmitAccountDetailPresenter.getData(this, AppUtils.getUserId());
        addPresenter(getSubmitAccountDetailPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance=this;
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.account_and_setting));
        // Uses the phone read in initData, so initData must run first.
        changePhone.setText(phone);
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(SubmitAccountDetailData drawApplyListData) {
        detailData=drawApplyListData;
    }
    @Override
    public void onEvent(AppEvent appEvent) {
        // Type 8 events must carry a String in params; any other type throws ClassCastException on
        // this cast.
        if (appEvent.getType()==8){
            String content= (String) appEvent.getParams();
            changeSubmitAccount.setText(content);
        }
    }
}
