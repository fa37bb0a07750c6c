/*
 * Verifies a mailbox with a code sent to it: the address comes in the "mail" intent extra, is
 * shown in the header text and a 60-second countdown locks the resend label. Tapping the label
 * restarts the countdown and requests a new code through GetMailCodePresenter, and submit sends
 * the entered digits with the user id and address to ConnectMailPresenter. A successful bind posts
 * AppEvent 7 on EventBus and closes this screen together with ConnectMailboxActivity. A code
 * answer with error code 888888 clears stored login data and opens the password login.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.BindPhoneRequest.BindPhoneWithTaskView;
import com.peltenor.mobileclient.presenter.ConnectMailRequest.ConnectMailPresenter;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetMailCodePresenter;
import com.peltenor.mobileclient.presenter.GetMailCodeRequest.GetPassCodeView;
import com.peltenor.mobileclient.ui.weiget.NumberInputView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class IdentifyingCodeMailActivity extends BaseMvpActivity implements BindPhoneWithTaskView, GetPassCodeView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_left)
    TextView timeLeft;
    @BindView(R.id.num_input)
    NumberInputView num;
    @BindView(R.id.tv_mail)
    TextView mailTxtView;
    /**
     * Address from the "mail" intent extra, shown in the header and sent with both the resend and
     * the bind requests.
     */
    private String mailBox;

    /**
     * Holds the latest countdown so onDestroy can cancel it.
     */
    private CountDownTimer timer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // Opens the keyboard after a short delay; the touch listener reopens it each time a finger
        // lifts from the number input, and returning false leaves the touch to the view's own
        // handling.
        showKeyboard();
        num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.showSoftInputFromWindow(IdentifyingCodeMailActivity.this, num);
                }
                return false;
            }
        });
        title.setText(getString(R.string.edit_identifying_code));
        // Reads mailBox, so initData must already have run; otherwise the address placeholder is
        // filled with null. Html.fromHtml lets the string resource carry markup.
        mailTxtView.setText(Html.fromHtml(getString(R.string.identify_code, mailBox)));
        countDown();
    }


    private void countDown() {
        // Sixty seconds in one-second steps: each tick shows the remaining seconds and keeps the
        // label disabled, and onFinish re-enables it with the retry text.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are cut to whole seconds, so 59850 gives 59.
                final int left = (int) (l / 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLeft.setTextColor(getResources().getColor(R.color.identifying_code));
                        timeLeft.setText(getString(R.string.identifying_code, String.valueOf(left)));
                        timeLeft.setEnabled(false);
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLeft.setTextColor(getResources().getColor(R.color.colorPrimary));
                        timeLeft.setText(getString(R.string.retrieve_code));
                        timeLeft.setEnabled(true);
                    }
                });

            }
        };
        timer.start();
    }

    @Override
    protected void initData() {
        mailBox = getIntent().getStringExtra("mail");
    }


    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_identifying_code_mail;
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                // Restarts the countdown first, disabling the label again before the new code
                // request goes out with the user id and address.
                countDown();
                GetMailCodePresenter getMailCodePresenter = new GetMailCodePresenter(this);
                getMailCodePresenter.getHomeData(this, AppUtils.getUserId(), mailBox);
                addPresenter(getMailCodePresenter);
                break;
            case R.id.tv_submit:

                // Only an empty entry is rejected here; the length of the code is not checked.
                if (!num.getCurrentNumber().equals("")) {
                    ConnectMailPresenter connectMailPresenter = new ConnectMailPresenter(this);
                    connectMailPresenter.getData(this, AppUtils.getUserId(), mailBox.toString(), num.getCurrentNumber());
                    addPresenter(connectMailPresenter);
                } else {
                    ToastUtils.showToast(this, "请输入验证码");
                }
                break;
        }
    }

    @Override
    public void onSuccess(TaskSignData data) {
        // A non-empty integral is posted as the AppEvent 7 payload with no toast; a null or empty
        // one shows the bind success toast and posts an empty payload.
        if (data.getIntegral() != null) {
            if(!data.getIntegral().equals("")){
            EventBus.getDefault().post(new AppEvent(7, data.getIntegral()));
            }else{
                ToastUtils.showToast(this, "绑定成功");
                EventBus.getDefault().post(new AppEvent(7, ""));
            }
        } else {
            ToastUtils.showToast(this, "绑定成功");
            EventBus.getDefault().post(new AppEvent(7, ""));
        }
        // Also closes the ConnectMailboxActivity held in its static instance field, which must be
        // non-null at this point.
        ConnectMailboxActivity.instance.finish();
        finish();
    }

    @Override
    public void onError() {

    }
    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating views after the activity is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
    private void showKeyboard() {
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // toggleSoftInput toggles, so this opens the keyboard when hidden but would
                    // hide it if already shown.
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }

    @Override
    public void onSuccess(PassCodeData data) {
        ToastUtils.showToast(IdentifyingCodeMailActivity.this,data.getErrorMessage());
        // Error code 888888 clears the stored token, user id and any non-empty nickname and opens
        // PasswordLoginActivity; this screen stays open either way.
        if (data.getErrorCode() == 888888) {
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            Intent intent = new Intent(this, PasswordLoginActivity.class);
            startActivity(intent);
        }
    }
}
