/*
 * Income withdrawal screen: fetchData asks PayUserLeftPresenter for the user's balances, and
 * onSuccess writes the total to balance and the commission group's amount to count. Event type 25
 * runs the same fetch again, and tapping rl_bottom opens TiXianOrderActivity.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.PayUserLeftData;
import com.peltenor.mobileclient.presenter.PayUserLeftRequest.PayUserLeftPresenter;
import com.peltenor.mobileclient.presenter.PayUserLeftRequest.PayUserLeftView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class ShouRuTiXianActivity extends BaseMvpActivity implements PayUserLeftView{

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_count)
    TextView count;
    @BindView(R.id.tv_balance_count)
    TextView balance;
    @BindView(R.id.tv_cashback)
    TextView countBottom;

    /**
     * Neither field is assigned anywhere else in this class, so TiXianOrderActivity always
     * receives empty strings for both.
     */
    private String orderId = "";
    private String bankCardId="";

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shou_ru_ti_xian;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        // Also called from onEvent; each call registers one more presenter.
        PayUserLeftPresenter presenter = new PayUserLeftPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle bundle) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("收入提现");
    }

    @OnClick({R.id.iv_back, R.id.rl_bottom})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bottom:
                Intent intent = new Intent(this, TiXianOrderActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("bankCardId", bankCardId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(PayUserLeftData dataBean) {
        // A null, empty or non-numeric balance string, zero or negative shows as 0.00.
        float totalBalance = 0f;
        try {
            // Float.valueOf throws NumberFormatException on non-numeric text and
            // NullPointerException on null, and both are caught below.
            totalBalance = Float.valueOf(dataBean.getTotalBalance());
        } catch (NumberFormatException | NullPointerException e) {
            totalBalance = 0f;
        }
        if (totalBalance > 0) {
            // The raw string is shown rather than the parsed float, which keeps the server's
            // formatting: "12.50" stays "12.50".
            balance.setText(dataBean.getTotalBalance());
        } else {
            balance.setText("0.00");
        }
        if (dataBean.getGroupList().size() != 0) {
            // Every group labelled as commission income overwrites count, so the last match wins;
            // if the list is non-empty but nothing matches, count keeps its previous text.
            for (int i = 0; i < dataBean.getGroupList().size(); i++) {
                if (dataBean.getGroupList().get(i).getPayPlatform().equals("佣金收入")) {
                    count.setText(dataBean.getGroupList().get(i).getBalanceMoney());
                }
            }
        }else{
            // Only an empty group list resets count to 0.00.
            count.setText("0.00");
        }
    }

    @Override
    public void onError() {

    }

    /**
     * 功能:提现成功后刷新数据
     **/
    @Override
    public void onEvent(AppEvent event) {
        // Events of any other type are ignored.
        if (event.getType()== 25){
            fetchData();
        }
    }
}
