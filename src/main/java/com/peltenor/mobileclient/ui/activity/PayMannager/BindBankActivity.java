/*
 * Collects a bank card number and phone number for binding a card, with the user's verification
 * profile filled in first. fetchData asks GetRenZhengInfoPresenter for that profile, and its
 * onSuccess shows the masked ID number, name and phone and keeps the email. Submitting sends the
 * card number, the phone, the bank fields from the launch intent, the email and fqhho2 to
 * BindBankPresenter. When that returns BindBankData, onSuccess opens BindBankIdentifyingActivity
 * with all of these values plus the ids the server returned. The static instance field lets that
 * next screen finish this one once binding completes.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.BindBankData;
import com.peltenor.mobileclient.model.GetRenZhengInfo;
import com.peltenor.mobileclient.presenter.BindBankRequest.BindBankPresenter;
import com.peltenor.mobileclient.presenter.BindBankRequest.BindBankView;
import com.peltenor.mobileclient.presenter.GetRenZhengInfoRequest.GetRenZhengInfoPresenter;
import com.peltenor.mobileclient.presenter.GetRenZhengInfoRequest.GetRenZhengInfoView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * @Description 绑定银行卡
 */
public class BindBankActivity extends BaseMvpActivity implements BindBankView, GetRenZhengInfoView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_card)
    TextView card;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_phone)
    BanEmojiEdittext phone;
    @BindView(R.id.tv_bank)
    TextView bankCardNum;
    private String bankName;
    private String bankNum;
    private String payBankName;
    private String email;
    /**
     * Set in initView to the most recently created screen. BindBankIdentifyingActivity calls
     * finish on it after a successful bind, so it must already be set by then.
     */
    public static BindBankActivity instance;
    private String fqhho2;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only an exactly empty card number is rejected here; spaces or a short number
                // still go to the request.
                if ("".equals(bankCardNum.getText().toString())) {
                    ToastUtils.showToast(BindBankActivity.this, "银行卡号不能为空");
                    return;
                }
                // Each tap creates a new presenter and registers it with addPresenter. email stays
                // null until the profile request has succeeded.
                BindBankPresenter bindBankPresenter = new BindBankPresenter(this);
                bindBankPresenter.getHomeData(BindBankActivity.this, bankCardNum.getText().toString(), phone.getText().toString(), bankName, bankNum, payBankName, email, fqhho2);
                addPresenter(bindBankPresenter);
                break;
        }
    }

    @Override
    protected void fetchData() {
        GetRenZhengInfoPresenter presenter = new GetRenZhengInfoPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("绑定银行卡");
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        instance = this;
    }

    @Override
    protected void initData() {
        // These four values come only from the intent and are passed on unchanged to both the bind
        // request and the next screen. A missing extra stays null.
        bankName = getIntent().getStringExtra("bankName");
        bankNum = getIntent().getStringExtra("bankNum");
        payBankName = getIntent().getStringExtra("payBankName");
        fqhho2 = getIntent().getStringExtra("fqhho2");
    }

    @Override
    public void onError() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bind_bank;
    }

    @Override
    public void onSuccess(GetRenZhengInfo info) {
        // The ID number is shown through AppUtils.getHideBankCardNum, not as the raw value. The
        // phone field is editable, so the user can overwrite the number filled in here.
        card.setText(AppUtils.getHideBankCardNum(info.getIdNumber()));
        name.setText(info.getName());
        phone.setText(info.getMobilePhone());
        email = info.getEmail();
    }

    @Override
    public void onSuccess(BindBankData data) {
        // The intent keys must match the ones BindBankIdentifyingActivity.initData reads,
        // including "Phone" with a capital P. The three server ids are passed on so the code check
        // can refer to this bind attempt.
        Intent intent = new Intent(BindBankActivity.this, BindBankIdentifyingActivity.class);
        intent.putExtra("cardNum", bankCardNum.getText().toString());//卡号
        intent.putExtra("Phone", phone.getText().toString());//手机号
        intent.putExtra("bankName", bankName);
        intent.putExtra("bankNum", bankNum);
        intent.putExtra("payBankName", payBankName);
        intent.putExtra("email", email);
        intent.putExtra("bankCardId", data.getBankId());
        intent.putExtra("ptnSrl", data.getPtnSrl());
        intent.putExtra("actiFlag", data.getActiFlag());
        intent.putExtra("fqhho2", fqhho2);
        startActivity(intent);
    }
}
