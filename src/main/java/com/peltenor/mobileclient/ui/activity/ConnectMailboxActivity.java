/*
 * Screen where the user enters an email address to link to the account. Tapping the code button or
 * submit first checks that the field is not empty and that AppUtils.isEmail accepts it. Either tap
 * then sends a mail-code request for the current user id and address through a new
 * GetMailCodePresenter, which is registered with addPresenter. The reply arrives in
 * onSuccess(PassCodeData). Code 0 updates the code button, shows the message and moves on to
 * IdentifyingCodeMailActivity with the address. Code 888888 clears the stored session and opens
 * password login.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.BindPhoneData;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.presenter.BindPhoneRequest.BindPhoneView;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetMailCodePresenter;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class ConnectMailboxActivity extends BaseMvpActivity implements BindPhoneView,GetPassCodeView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.et_mobil_phone)
    EditTextWithDel mailbox;
    @BindView(R.id.et_identifying_code)
    EditText identifyingCode;
    @BindView(R.id.tv_identifying_code)
    TextView identifyingCodeBtn;
    @BindView(R.id.ll_login_view)
    LinearLayout loginView;
    /**
     * Set to the open screen in initView; onDestroy here does not reset it.
     */
    public static ConnectMailboxActivity instance;
    @Override
    protected int initLayoutId() {
        return R.layout.activity_connect_mailbox;
    }

    @OnClick({R.id.iv_back, R.id.tv_identifying_code, R.id.tv_submit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_identifying_code:
                // The empty check runs before isEmail so that a blank field gets its own message
                // instead of the invalid-address one.
                if (mailbox.getText().toString().equals("")){
                    ToastUtils.showToast(this,"邮箱不能为空");
                    return;
                }
                if (!AppUtils.isEmail(mailbox.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.mail));
                    return;
                }
                // A new presenter is made on each tap and handed to addPresenter so the base
                // activity holds it with the others.
                GetMailCodePresenter getMailCodePresenter=new GetMailCodePresenter(this);
                getMailCodePresenter.getHomeData(this, AppUtils.getUserId(),mailbox.getText().toString());
                addPresenter(getMailCodePresenter);
                break;
            case R.id.tv_submit:
                // Submit repeats the code button's checks and request; the typed identifying code
                // is not read on this path.
                if (mailbox.getText().toString().equals("")){
                    ToastUtils.showToast(this,"邮箱不能为空");
                    return;
                }
                if (!AppUtils.isEmail(mailbox.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.mail));
                    return;
                }
                GetMailCodePresenter getMailCodePresenter1=new GetMailCodePresenter(this);
                getMailCodePresenter1.getHomeData(this, AppUtils.getUserId(),mailbox.getText().toString());
                addPresenter(getMailCodePresenter1);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        instance=this;
       title.setText(getString(R.string.add_connect_mail));
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSuccess(BindPhoneData drawApplyListData) {
        // Only shows the server message; no screen change or state update follows.
        ToastUtils.showToast(this, drawApplyListData.getErrorMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(PassCodeData drawApplyListData) {
        // Error code 0 means the code was sent, so the button is updated through
        // AppUtils.initPasscodeView with the hint string.
        if (drawApplyListData.getErrorCode()==0){
            AppUtils.initPasscodeView(identifyingCodeBtn,this,R.string.passcode_text_hint);
        }
        // 888888 clears the token and user id, clears the nickname only when one is stored, and
        // then opens password login; the toast below still shows.
        if (drawApplyListData.getErrorCode()==888888){
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this,PasswordLoginActivity.class));
        }
        // Runs for every error code, so the user always sees the server's message.
        ToastUtils.showToast(this, drawApplyListData.getErrorMessage());
        // Checked after the toast so the message appears before the screen moves on; finish
        // removes this screen from the back stack, so going back skips it.
        if (drawApplyListData.getErrorCode()==0) {
            Intent intent = new Intent(this, IdentifyingCodeMailActivity.class);
            intent.putExtra("mail", mailbox.getText().toString());
            startActivity(intent);
            finish();
        }
    }
}
