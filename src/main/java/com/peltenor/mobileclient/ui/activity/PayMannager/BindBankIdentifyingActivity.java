/*
 * Checks the SMS code for a bank card bind. The screen receives the card, phone, bank fields,
 * email and the server ids bankCardId, ptnSrl and actiFlag from the intent. It shows the masked
 * phone and starts a 60-second resend countdown. Resending calls BindBankPresenter again, and its
 * success replaces the three ids. Submitting sends the entered code, the user id and those ids to
 * GetBindBankMessagePresenter. On error code 0 a dialog appears whose confirm posts AppEvent 23
 * and finishes this screen, BindBankActivity and AddBankCardActivity through their static
 * instances.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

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
import com.peltenor.mobileclient.model.BindBankData;
import com.peltenor.mobileclient.model.BindBankMessageData;
import com.peltenor.mobileclient.presenter.BindBankRequest.BindBankPresenter;
import com.peltenor.mobileclient.presenter.BindBankRequest.BindBankView;
import com.peltenor.mobileclient.presenter.GetBindBankMessageRequest.GetBindBankMessagePresenter;
import com.peltenor.mobileclient.presenter.GetBindBankMessageRequest.GetBindBankMessageView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.NumberInputView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.ui.weiget.mydialog.ResultDialogSingle;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 验证验证码
 */
public class BindBankIdentifyingActivity extends BaseMvpActivity implements BindBankView, GetBindBankMessageView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.num_input)
    NumberInputView num;
    @BindView(R.id.tv_left)
    TextView timeLeft;
    /**
     * Holds only the latest countdown. onDestroy cancels it so ticks stop updating views after the
     * screen is gone.
     */
    private CountDownTimer timer;
    @BindView(R.id.tv_mail)
    TextView mailTxtView;
    private String Phone;
    private String cardNum;
    private String bankName;
    private String bankNum;
    private String payBankName;
    private String email;
    /**
     * These three start with the intent values and are overwritten by each successful resend, so
     * submit always sends the latest ids received.
     */
    private String bankCardId;
    private String ptnSrl;
    private String actiFlag;
    private String fqhho2;
    private ResultDialogSingle resultDialogSingle;

    @OnClick({R.id.iv_back, R.id.tv_left, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The countdown starts before the resend request returns, so the button is disabled at
            // once even if the request then fails.
            case R.id.tv_left://重新获取
                countDown();
                BindBankPresenter bindBankPresenter = new BindBankPresenter(this);
                bindBankPresenter.getHomeData(BindBankIdentifyingActivity.this, cardNum, Phone, bankName, bankNum, payBankName, email, fqhho2);
                addPresenter(bindBankPresenter);
                break;
            case R.id.tv_submit:
                // Only an empty entry is blocked; the length of the code is not checked here.
                if (!num.getCurrentNumber().equals("")) {
                    GetBindBankMessagePresenter getBindBankMessagePresenter = new GetBindBankMessagePresenter(this);
                    // The user id comes from AppUtils, not from the intent.
                    getBindBankMessagePresenter.getHomeData(this, AppUtils.getUserId(), num.getCurrentNumber(), bankCardId, ptnSrl, actiFlag);
                    addPresenter(getBindBankMessagePresenter);
                } else {
                    ToastUtils.showToast(BindBankIdentifyingActivity.this, "请输入验证码");
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        showKeyboard();
        // On finger-up the soft keyboard is shown for the code input. Returning false lets
        // NumberInputView still handle the touch itself.
        num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.showSoftInputFromWindow(BindBankIdentifyingActivity.this, num);
                }
                return false;
            }
        });
        title.setText(getString(R.string.edit_identifying_code));
        // Relies on Phone having been read from the intent by initData. The masked number is
        // placed in the prompt text.
        String s = AppUtils.getHidePhoneNum(Phone);
        mailTxtView.setText("请输入手机" + s + "收到的短信验证码");
        countDown();
    }

    /**
     * 60秒倒计时
     */
    private void countDown() {
        // Runs 60000 ms with a tick every 1000 ms. For example, onTick with 42500 ms left gives 42
        // by integer division, shown through identifying_code while the button stays disabled.
        // onFinish sets retrieve_code and enables the button again.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final int left = (int) (millisUntilFinished / 1000);
                // runOnUiThread makes sure the view changes run on the main thread, whichever
                // thread delivers the timer callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLeft.setTextColor(getResources().getColor(R.color.identifying_code));
                        timeLeft.setText(getString(R.string.identifying_code, String.valueOf(left)));//将某个整形变量改成字符形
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
        }.start();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {
        cardNum = getIntent().getStringExtra("cardNum");
        Phone = getIntent().getStringExtra("Phone");
        bankName = getIntent().getStringExtra("bankName");
        bankNum = getIntent().getStringExtra("bankNum");
        payBankName = getIntent().getStringExtra("payBankName");
        email = getIntent().getStringExtra("email");
        bankCardId = getIntent().getStringExtra("bankCardId");
        ptnSrl = getIntent().getStringExtra("ptnSrl");
        actiFlag = getIntent().getStringExtra("actiFlag");
        fqhho2 = getIntent().getStringExtra("fqhho2");
    }

    @Override
    public void onError() {
        ToastUtils.showToast(BindBankIdentifyingActivity.this, "失败");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pay_phone_code;
    }

    @Override
    protected void onDestroy() {
        // Setting the timer to null after cancelling keeps a repeated call harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 延时弹出输入法
     */
    private void showKeyboard() {
        // Posts to the decor view so the toggle runs on the UI thread 100 ms later.
        // HIDE_NOT_ALWAYS lets the keyboard be hidden again unless it was forced open.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    @Override
    public void onSuccess(BindBankMessageData data) {
        // Error code 0 means the bind succeeded. Any other code only shows the server message as a
        // toast and keeps the screen open for another try.
        if (data.getErrorCode() == 0) {
            resultDialogSingle = new ResultDialogSingle(BindBankIdentifyingActivity.this, new CopyIOSDialog.ClickCallBack() {
                @Override
                public void onConfirm() {

                    // Subscribers receive AppEvent 23 before the screens close.
                    // BindBankActivity.instance and AddBankCardActivity.instance must be non-null
                    // at this point.
                    EventBus.getDefault().post(new AppEvent(23));//完成绑定银行卡
                    BindBankActivity.instance.finish();
                    AddBankCardActivity.instance.finish();
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }, "提示", data.getErrorMessage(), "", "确定");
            resultDialogSingle.show();
        } else {
            ToastUtils.showToast(BindBankIdentifyingActivity.this, data.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(BindBankData data) {
        // A resend returns new ids, and storing them here makes the next submit use them instead
        // of the ones from the intent.
        bankCardId = data.getBankId();
        ptnSrl = data.getPtnSrl();
        actiFlag = data.getActiFlag();
    }
}
