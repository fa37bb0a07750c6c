/*
 * Sends one invoice to a mailbox. The invoice's fields are copied from the starting intent, and
 * the address box is pre-filled from the default-mail request that fetchData starts. The send tap
 * checks the address and hands everything to SendToMailPresenter. Both presenters answer through
 * the two onSuccess overloads, which are told apart only by their result type. The send result's
 * message is always shown, and the screen closes only when its error code is 0.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.DefaultMailData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.GetDefaultMail.GetDefaultMailPresenter;
import com.peltenor.mobileclient.presenter.GetDefaultMail.GetDefaultMailView;
import com.peltenor.mobileclient.presenter.SendToMaiRequest.SendToMaiView;
import com.peltenor.mobileclient.presenter.SendToMaiRequest.SendToMailPresenter;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * Sends the invoice passed in the extras (as InvoiceDetailActivity puts them) to a mailbox; the
 * address starts as the server's default one (the mailbox last sent to, or a bound one).
 */
public class SendToMailActivity extends BaseMvpActivity implements GetDefaultMailView, SendToMaiView, View.OnClickListener {

    /**
     * The address box: read again on every send tap, and filled from the default only while it is
     * still empty.
     */
    private EditText mail;
    /**
     * Copied once in initData from the extras. Each one is null when its extra is missing, and it
     * is passed on to the presenter as it is.
     */
    private String invoiceFileUrl, billingDate, purchaser, salesPart, invoiceCode, invoiceNum;
    private double taxRate;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_send_to_mail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.send_to_mail));
        mail = (EditText) findViewById(R.id.et_mail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        invoiceFileUrl = getIntent().getStringExtra("invoiceFileUrl");
        billingDate = getIntent().getStringExtra("billingDate");
        purchaser = getIntent().getStringExtra("purchaser");
        salesPart = getIntent().getStringExtra("salesPart");
        invoiceCode = getIntent().getStringExtra("invoiceCode");
        invoiceNum = getIntent().getStringExtra("invoiceNum");
        // With no "taxRate" extra the rate is 0, which String.valueOf turns into "0.0" when it is
        // sent.
        taxRate = getIntent().getDoubleExtra("taxRate", 0);
    }

    @Override
    protected void fetchData() {
        GetDefaultMailPresenter presenter = new GetDefaultMailPresenter(this);
        presenter.getHomeData(this);
        addPresenter(presenter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                String email = mail.getText().toString().trim();
                if (!AppUtils.isEmail(email)) {
                    ToastUtils.showToast(this, getString(R.string.mail));
                    return;
                }
                hideKeyboard();
                // The presenter's parameters go to sendToMail in its field order: email,
                // invoiceNum, invoiceCode, salesPart, purchaser, billingDate, invoiceFileUrl, taxRate.
                SendToMailPresenter presenter = new SendToMailPresenter(this);
                presenter.getHomeData(this, email, invoiceNum, invoiceCode, salesPart, purchaser, billingDate,
                        invoiceFileUrl, String.valueOf(taxRate));
                addPresenter(presenter);
                break;
        }
    }

    @Override
    public void onSuccess(DefaultMailData defaultMailData) {
        // Only an empty box takes the default, so what the user typed meanwhile stays.
        if (defaultMailData != null && defaultMailData.getEmail() != null && mail.getText().length() == 0) {
            mail.setText(defaultMailData.getEmail());
        }
    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        ToastUtils.showToast(this, data.getErrorMessage());
        // Any code other than 0 keeps the screen open with the typed address, so the user can
        // correct it and tap send again.
        if (data.getErrorCode() == 0) {
            finish();
        }
    }

    /**
     * When either request fails, the box and the screen stay as they were.
     */
    @Override
    public void onError() {
    }
}
