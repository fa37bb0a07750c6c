/*
 * Shows the service management screen and picks its layout from a real-name verification check.
 * fetchData starts the check; on error code 0 it shows the button row, hides the verification
 * panel and then requests the balance, whose reply fills the balance text. onError shows the
 * verification panel instead. The service-company, withdrawal and fee entries are gated by
 * isRenZheng, and the service-company entry first queries companies to choose the next screen. App
 * events of types 22, 24 or 25 rerun the whole chain.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.PayUserLeftData;
import com.peltenor.mobileclient.model.WetherShiMIngData;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyPresenter;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyView;
import com.peltenor.mobileclient.presenter.PayUserLeftRequest.PayUserLeftPresenter;
import com.peltenor.mobileclient.presenter.PayUserLeftRequest.PayUserLeftView;
import com.peltenor.mobileclient.presenter.WithetherShiMingRequest.WetherShiMingPresenter;
import com.peltenor.mobileclient.presenter.WithetherShiMingRequest.WetherShiMingView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class PayManagerActivity extends BaseMvpActivity
        implements NewCompanyView, PayUserLeftView,
        WetherShiMingView {
    @BindView(R.id.tv_content)
    TextView content;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.ll_button)
    LinearLayout buttonLinear;
    @BindView(R.id.ll_bottom)
    RelativeLayout bottom;
    @BindView(R.id.tv_collect)
    TextView collect;
    @BindView(R.id.tv_balance_count)
    TextView balance;
    /**
     * Starts true, so the gated entries respond to taps even before the verification check has
     * answered.
     */
    private boolean isRenZheng = true;

    @OnClick({R.id.iv_back, R.id.tv_fwqy, R.id.tv_tx, R.id.tv_all, R.id.tv_fu_wu, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fwqy:
                // When the flag is false, the tap switches to the verification panel instead of
                // opening anything.
                if (isRenZheng) {
                    NewCompanyPresenter presenter = new NewCompanyPresenter(this);
                    presenter.getData(this);
                    addPresenter(presenter);
                } else {
                    toRenZheng();
                }
                break;
            case R.id.tv_tx:
                if (isRenZheng) {
                    startActivity(new Intent(this, ShouRuTiXianActivity.class));
                } else {
                    toRenZheng();
                }
                break;
            // The record list and the verification screen open whatever isRenZheng holds.
            case R.id.tv_all:
                startActivity(new Intent(this, JiaoYiRecordActivity.class));
                break;
            case R.id.tv_fu_wu:
                if (isRenZheng) {
                    startActivity(new Intent(this, FuWuFeiYongActivity.class));
                } else {
                    toRenZheng();
                }
                break;
            case R.id.tv_submit:
                startActivity(new Intent(this, ShiMingRenZhengActivity.class));
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pay_manager;
    }

    @Override
    protected void initData() {

    }
    /**
     * Public static reference assigned to this activity in initView; it keeps pointing at it until
     * another instance reassigns it.
     */
    public static PayManagerActivity instance = null;

    @Override
    protected void fetchData() {
        // fetchData runs again on refresh events, and each run adds another presenter through
        // addPresenter.
        WetherShiMingPresenter presenter = new WetherShiMingPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor( R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("服务管理");
        // This text sits in the verification panel that toRenZheng reveals.
        content.setText("您还未进行实名认证\n认证通过后可领取您的劳务费用");
        instance = this;
    }

    @Override
    public void onSuccess(WetherShiMIngData data) {
        // A non-zero code changes nothing and keeps whichever layout is showing; the balance is
        // requested only after a successful check.
        if (data.getErrorCode() == 0) {
            isRenZheng = true;
            buttonLinear.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
            PayUserLeftPresenter presenter = new PayUserLeftPresenter(this);
            presenter.getData(this);
            addPresenter(presenter);
        }
    }

    @Override
    public void onError() {
        toRenZheng();
    }

    private void toRenZheng() {
        buttonLinear.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
    }
    @Override
    public void onSuccess(PayUserLeftData data) {
        // totalBalance is a string parsed with Float.valueOf: "12.50" is shown as given, while "0"
        // or "-3" show "0.00"; a null or non-numeric string throws here.
        if (Float.valueOf(data.getTotalBalance()) > 0) {
            balance.setText(data.getTotalBalance());
        } else {
            balance.setText("0.00");
        }
    }
    @Override
    public void onEvent(AppEvent event) {
        // The type is a single value, so at most one branch matches and fetchData runs once per
        // event.
        if (event.getType() == 22) {
            fetchData();
        }else if (event.getType() == 24){
            fetchData();
        }
        if (event.getType() == 25){
            fetchData();
        }
    }

    @Override
    public void onSuccess(NewCompanyData data) {
        if (data.getErrorCode() == 0) {
            // Code 0 with a non-empty nested list opens the company list with the string extra
            // type "2"; an empty list, or code 50000, opens PayManagerListActivity; any other code
            // does nothing.
            if (data.getData().getData().size()>0) {
                Intent intent = new Intent(this, CompanyListActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, PayManagerListActivity.class));
            }
        }else if(data.getErrorCode() == 50000){
            startActivity(new Intent(this, PayManagerListActivity.class));
        }
    }
}
