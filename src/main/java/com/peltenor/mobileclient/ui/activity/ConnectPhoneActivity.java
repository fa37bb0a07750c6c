/*
 * Screen to link a phone number or change the linked one, chosen by the "type" extra. initData
 * reads type and the current phone from the intent, and initView uses them. Type 0 shows the add
 * title. Any other type shows the change title and locks the prefilled number against editing. The
 * code button validates the number and requests a code through GetPassCodePresenter. Submit
 * validates it again and calls bindPhone or changeBindpPhone with the user id, number and typed
 * code. Replies from the three presenters arrive in the matching onSuccess overloads.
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
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.BindPhoneData;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.QuitData;
import com.peltenor.mobileclient.presenter.BindPhoneRequest.BindPhonePresenter;
import com.peltenor.mobileclient.presenter.BindPhoneRequest.BindPhoneView;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.presenter.GetPassCodeRequest.GetPassCodePresenter;
import com.peltenor.mobileclient.presenter.QuitPresenter.QuitPresenter;
import com.peltenor.mobileclient.presenter.QuitPresenter.QuitView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class ConnectPhoneActivity extends BaseMvpActivity implements BindPhoneView,GetPassCodeView,QuitView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.et_mobil_phone)
    EditText mobilPhone;
    @BindView(R.id.et_identifying_code)
    EditText identifyingCode;
    @BindView(R.id.tv_identifying_code)
    TextView identifyingCodeBtn;
    @BindView(R.id.ll_login_view)
    LinearLayout loginView;
    /**
     * 0 when the "type" extra is missing, which selects the add flow; any other value selects the
     * change flow.
     */
    private int type;
    /**
     * Current number from the "phone" extra, shown only in the change flow.
     */
    private String phoneNum;
    @Override
    protected int initLayoutId() {
        return R.layout.activity_connect_phone;
    }

    @OnClick({R.id.iv_back, R.id.tv_identifying_code, R.id.tv_submit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_identifying_code:
                // The empty check comes first so a blank field gets its own message before the
                // format check by isTelPhoneNumber.
                if (mobilPhone.getText().toString().equals("")){
                    ToastUtils.showToast(this,"手机号不能为空");
                    return;
                }
                if (!AppUtils.isTelPhoneNumber(mobilPhone.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.phone));
                    return;
                }
                GetPassCodePresenter getPassCodePresenter1=new GetPassCodePresenter(this);
                getPassCodePresenter1.getHomeData(this, mobilPhone.getText().toString(),"3","");
                addPresenter(getPassCodePresenter1);
                break;
            case R.id.tv_submit:
                // Submit checks only the number; the identifying code is passed exactly as typed,
                // even when empty.
                if (mobilPhone.getText().toString().equals("")){
                    ToastUtils.showToast(this,"手机号不能为空");
                    return;
                }
                if (!AppUtils.isTelPhoneNumber(mobilPhone.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.phone));
                    return;
                }
                BindPhonePresenter bindPhonePresenter=new BindPhonePresenter(this);
               // type picks the endpoint: bindPhone for a new link, changeBindpPhone for replacing
               // one; both take the same arguments.
               if (type==0) {
                   bindPhonePresenter.bindPhone(this, AppUtils.getUserId(), mobilPhone.getText().toString(), identifyingCode.getText().toString());
               }else {
                   bindPhonePresenter.changeBindpPhone(this, AppUtils.getUserId(), mobilPhone.getText().toString(), identifyingCode.getText().toString());
               }
                addPresenter(bindPhonePresenter);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // Depends on initData having set type and phoneNum before this runs.
        if (type==0) {
            title.setText(getString(R.string.add_connect_phone));
        }else {
            title.setText(getString(R.string.change_bind_phone));
            mobilPhone.setText(phoneNum);
            // Disabling the cursor and focus keeps the prefilled number from being edited in the
            // change flow.
            mobilPhone.setCursorVisible(false);
            mobilPhone.setFocusable(false);
            mobilPhone.setFocusableInTouchMode(false);
        }
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void initData() {
        type=getIntent().getIntExtra("type",0);
        phoneNum=getIntent().getStringExtra("phone");
    }

    @Override
    public void onSuccess(BindPhoneData drawApplyListData) {
        ToastUtils.showToast(this, drawApplyListData.getErrorMessage());
        // Success notifies listeners with AppEvent 6 and closes the screen; 888888 forces a return
        // to password login. When type is not 0, a successful change clears the token and user id
        // and then logs out.
        if (drawApplyListData.getErrorCode()==0) {
            EventBus.getDefault().post(new AppEvent(6));
            if (type!=0) {
                AppUtils.removeToken();
                AppUtils.removeUserId();
                // The quit reply arrives in onSuccess(QuitData), which opens password login;
                // AppEvent 2 is posted at once without waiting for that reply.
                QuitPresenter quitPresenter=new QuitPresenter(this);
                quitPresenter.getData(this, AppUtils.getUserId(),AppUtils.getVerName(this));
                addPresenter(quitPresenter);
                EventBus.getDefault().post(new AppEvent(2));
            }
            finish();
        }
        // Checked separately from the 0 branch; each error code matches at most one of the two.
        if (drawApplyListData.getErrorCode()==888888){
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this,PasswordLoginActivity.class));
        }
    }
    @Override
    public void onSuccess(PassCodeData drawApplyListData) {
        // Same handling as on the mail screen: code 0 updates the button, 888888 clears the
        // session, and the message always shows, with no navigation here.
        if (drawApplyListData.getErrorCode()==0){
            AppUtils.initPasscodeView(identifyingCodeBtn,this,R.string.passcode_text_hint);
        }
        if (drawApplyListData.getErrorCode()==888888){
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this,PasswordLoginActivity.class));
        }
        ToastUtils.showToast(this, drawApplyListData.getErrorMessage());
    }

    @Override
    public void onError() {

    }
    @Override
    public void onSuccess(QuitData data) {
        startActivity(new Intent(this,PasswordLoginActivity.class));
    }
}
