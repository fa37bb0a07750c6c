package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.JinXiangLogin;
import com.peltenor.mobileclient.presenter.JinXiangRequest.JinXiangLoginPresenter;
import com.peltenor.mobileclient.presenter.JinXiangRequest.JinXiangLoginView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * Signs in to the smart-finance (智能财务) account with its user name, the company's tax number
 * and the password; opened from the home screen while no such sign-in is found ("taxUserName"
 * extra: the name last used, if any). A successful sign-in keeps the account's user id
 * (AppUtils.setTaxUserId) and goes on to the account's vouchers with its taxToken.
 */
public class JinXiangLoginActivity extends BaseMvpActivity implements JinXiangLoginView {

    private EditText userName;
    private EditText taxNo;
    private EditText password;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_jin_xiang_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.jin_xiang_login_title));
        userName = (EditText) findViewById(R.id.et_tax_user_name);
        taxNo = (EditText) findViewById(R.id.et_tax_no);
        password = (EditText) findViewById(R.id.et_tax_password);
        userName.setText(getIntent().getStringExtra("taxUserName"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                JinXiangLoginPresenter presenter = new JinXiangLoginPresenter(JinXiangLoginActivity.this);
                // The presenter hands its three values on as taxUserName, taxNo and taxPassword.
                presenter.getHomeData(JinXiangLoginActivity.this, userName.getText().toString(),
                        taxNo.getText().toString(), password.getText().toString());
                addPresenter(presenter);
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onSuccess(JinXiangLogin jinXiangLogin) {
        AppUtils.setTaxUserId(jinXiangLogin.getTaxUserId());
        Intent intent = new Intent(this, JinXiangMineInvoiceActivity.class);
        intent.putExtra("taxToken", jinXiangLogin.getTaxToken());
        intent.putExtra("taxUserName", jinXiangLogin.getTaxUserName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onError() {
        // RxSubscriber has shown the server's message; the form stays for another try.
    }
}
