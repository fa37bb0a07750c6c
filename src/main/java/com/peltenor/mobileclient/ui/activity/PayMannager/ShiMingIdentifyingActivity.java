/*
 * Collects the SMS code for real-name verification. initData reads the name, card, bank, bank
 * type, phone and email extras; initView then shows the masked phone, opens the keyboard and
 * starts a 60-second resend countdown. Resend restarts the countdown and calls
 * ShiMingIdentifyPresenter with the same six values; submit sends the code plus bank through
 * ShiMingPostPresenter. On errorCode 0 the flow closes ShiMingRenZhengActivity, asks
 * NewCompanyPresenter for the company list, and uses that to decide whether to open
 * CompanyListActivity before posting AppEvent 22 and closing.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.ShiMingCodeData;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyPresenter;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyView;
import com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest.ShiMingIdentifyPresenter;
import com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest.ShiMingIdentifyingView;
import com.peltenor.mobileclient.presenter.ShiMingPost.ShiMingPostPresenter;
import com.peltenor.mobileclient.presenter.ShiMingPost.ShiMingPostView;
import com.peltenor.mobileclient.presenter.ShiMingRenZhengData;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.weiget.NumberInputView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证验证码输入
 */

public class ShiMingIdentifyingActivity extends BaseMvpActivity implements NewCompanyView, ShiMingIdentifyingView, ShiMingPostView {
    @BindView(R.id.tv_base_title)
    TextView title;
    /**
     * Acts as the countdown label and also as the resend button; the countdown disables it while
     * ticking and enables it again in onFinish.
     */
    @BindView(R.id.tv_left)
    TextView timeLeft;
    @BindView(R.id.num_input)
    NumberInputView num;
    @BindView(R.id.tv_mail)
    TextView mailTxtView;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    /**
     * Filled from Intent extras in initData; a missing extra leaves its field null. All six are
     * re-sent on resend, and only bank goes along with the code on submit.
     */
    private String name, card, bank, bankType, phone, mail;

    @OnClick({R.id.iv_back, R.id.tv_left, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back button also closes PayManagerActivity through its static instance when
                // one is set.
                if (PayManagerActivity.instance != null) {
                    PayManagerActivity.instance.finish();
                }
                finish();
                break;
            case R.id.tv_left:
                // The countdown starts before the request is sent, so the resend button is
                // disabled for the 60 seconds no matter how the request turns out.
                countDown();
                ShiMingIdentifyPresenter presenter = new ShiMingIdentifyPresenter(this);
                presenter.getData(this, name, card, bank, bankType, phone, mail);
                addPresenter(presenter);
                break;
            case R.id.tv_submit:
                // Only an empty code is rejected here; any other input is sent to the server as
                // is.
                if (!num.getCurrentNumber().equals("")) {
                    ShiMingPostPresenter presenter1 = new ShiMingPostPresenter(this);
                    presenter1.getData(this, num.getCurrentNumber(), bank);
                    addPresenter(presenter1);
                } else {
                    ToastUtils.showToast(this, "请输入验证码");
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // The keyboard is raised 100 ms later by showKeyboard, and the countdown starts at the end
        // of this method.
        showKeyboard();
        // Tapping the input raises the keyboard again on ACTION_UP. Returning false lets the view
        // go on handling the touch itself.
        num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.showSoftInputFromWindow(ShiMingIdentifyingActivity.this, num);
                }
                return false;
            }
        });
        title.setText(getString(R.string.edit_identifying_code));
        // phone is read in initData, so this line depends on initData having run first.
        String hidePhoneNum = AppUtils.getHidePhoneNum(phone);
        mailTxtView.setText("请输入手机" + hidePhoneNum + "收到的短信验证码");
        countDown();
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Counts 60 seconds in one-second ticks. The seconds shown come from integer division, so
        // 59500 ms remaining displays as 59.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                final int left = (int) (millisUntilFinished / 1000);
                // The label updates are posted with runOnUiThread so that view changes happen on
                // the main thread.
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
                        // When the countdown ends, the label is restored to the retrieve-code text
                        // and re-enabled as the resend button.
                        timeLeft.setText(getString(R.string.retrieve_code));
                        timeLeft.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        card = getIntent().getStringExtra("card");
        bank = getIntent().getStringExtra("bank");
        bankType = getIntent().getStringExtra("bankType");
        phone = getIntent().getStringExtra("phone");
        mail = getIntent().getStringExtra("email");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shi_ming_identifying;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(ShiMingRenZhengData data) {
        // Called after a resend request succeeds; it only shows a toast.
        ToastUtils.showToast(this, "发送成功");
    }

    @Override
    public void onSuccess(ShiMingCodeData data) {
        // errorCode 0 means the code was accepted; any other value just shows the server's message
        // and leaves the screen open.
        if (data.getErrorCode() == 0) {
            ToastUtils.showToast(this, "实名认证成功");
            // Closes the earlier real-name screen through its static instance before the company
            // list is requested.
            ShiMingRenZhengActivity.instance.finish();
            NewCompanyPresenter presenter = new NewCompanyPresenter(this);
            presenter.getData(this);
            addPresenter(presenter);
        } else {
            ToastUtils.showToast(this, data.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(NewCompanyData data) {
        if (data.getErrorCode() == 0) {
            // If acknowledgeStatus is 0, the company list always opens, with type "1" added when
            // the list is empty. Otherwise it opens only when the list has at least one entry, so
            // an acknowledged user with no companies opens nothing.
            if (data.getData().getAcknowledgeStatus() == 0) {//未成功认证
                Intent intent = new Intent(this, CompanyListActivity.class);
                if (data.getData().getData().size() == 0) {//用户列表为空   暂未绑定企业
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
            } else {//成功认证
                if (data.getData().getData().size() > 0) {//已绑定企业
                    startActivity(new Intent(this, CompanyListActivity.class));
                }
            }
            // Event 22 is posted and the screen closes only when errorCode is 0; any other code
            // leaves the screen open and shows nothing.
            EventBus.getDefault().post(new AppEvent(22));
            finish();
        }
    }

    /**
     * 自动弹出软键盘
     */
    private void showKeyboard() {
        // 延时100毫秒显示
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // SHOW_FORCED asks the system to show the keyboard without any focused view having
                // requested it.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }
}
