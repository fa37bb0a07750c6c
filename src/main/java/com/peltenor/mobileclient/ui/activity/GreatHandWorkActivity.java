/*
 * Collects an invoice's code, number, date, amount and six-character check code for a manual check
 * and submits them through a HandCheckPresenter. The date comes from a time picker that fills both
 * the shown text and a separately formatted value used for submission. Submit checks the fields
 * one by one and stops at the first problem with a toast. The answer either closes the screen or,
 * on error code 888888, clears stored login data and opens the password login. The scan button
 * swaps this screen for CustomizationActivity.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.presenter.HandCheckRequest.HandCheckPresenter;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeView;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.Date;

public class GreatHandWorkActivity extends BaseMvpActivity implements PostCodeView {

    public static final int REQUEST_CODE = 111;

    /**
     * Date as formatted by AppUtils.getTimeSrtring and sent to the presenter, while the TextView
     * shows the AppUtils.getTime format; it stays null until a date is picked.
     */
    private String dateString;
    public static final int REQUEST_CAMERA_PERM = 101;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.tv_date)
    TextView invoiceDate;
    @BindView(R.id.et_invoice_code)
    BanEmojiEdittext invoiceCode;
    @BindView(R.id.et_invoice_num)
    BanEmojiEdittext invoiceNum;
    @BindView(R.id.et_invoice_count)
    EditText invoiceCount;
    @BindView(R.id.et_check_code)
    BanEmojiEdittext checkCode;
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("手工查验");
        right.setText("扫码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_great_hand_work;
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_date, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date:
                // time picker built through the library's builder
                TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        // Both strings come from the same Date, so the shown and submitted dates
                        // stay in step.
                        dateString = AppUtils.getTimeSrtring(date);
                        invoiceDate.setText(AppUtils.getTime(date));
                    }
                }).build();
                // Hides the soft keyboard first so it does not stay over the picker.
                hideKeyboard();
                pvTime.show();
                break;
            case R.id.tv_right:
                // Opens CustomizationActivity with extra type 2 and closes this form, so going
                // back from there does not return here.
                Intent intent = new Intent(getApplication(),
                        CustomizationActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_submit:
                // Checks run in the order code, number, date, amount, check code; the first
                // failure shows its toast and nothing is sent. Only exactly empty text fails, so
                // whitespace-only input counts as filled.
                if (invoiceCode.getText().toString().equals("")) {
                    ToastUtils.showToast(GreatHandWorkActivity.this, "请输入发票代码");
                } else if (invoiceNum.getText().toString().equals("")) {
                    ToastUtils.showToast(GreatHandWorkActivity.this, "请输入发票号码");
                } else if("".equals(invoiceDate.getText().toString())){
                    ToastUtils.showToast(GreatHandWorkActivity.this,  getResources().getString(R.string.hand_date));
                }
                 else if ("".equals(invoiceCount.getText().toString())) {
                    ToastUtils.showToast(GreatHandWorkActivity.this, "请输入开票金额");
                } else if (checkCode.getText().toString().length() != 6) {
                    ToastUtils.showToast(GreatHandWorkActivity.this, getResources().getString(R.string.hand_check_code));
                } else {
                    hideKeyboard();
                    // A new presenter is made for each valid submit, with dateString being the
                    // value the picker stored alongside the shown date.
                    HandCheckPresenter handCheckPresenter =new HandCheckPresenter(this);
                    handCheckPresenter.getCheckData(this,invoiceCode.getText().toString(),
                            invoiceNum.getText().toString(),invoiceCount.getText().toString(),dateString,
                            checkCode.getText().toString());
                    addPresenter(handCheckPresenter);
                }

                break;
        }
    }

    @Override
    public void onSuccess(PostCodeData data) {
        ToastUtils.showToast(GreatHandWorkActivity.this, data.getErrorMessage());
        // Error code 888888 clears the stored token, user id and any non-empty nickname, then
        // opens PasswordLoginActivity while this screen stays; any other code closes this screen
        // after the toast.
        if (data.getErrorCode() == 888888) {
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            Intent intent = new Intent(this, PasswordLoginActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onError() {
        // Every failure shows the same message that the invoice already exists, whatever the
        // cause.
        ToastUtils.showToast(GreatHandWorkActivity.this,"当前发票已存在");
    }
}
