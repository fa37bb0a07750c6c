/*
 * Shows an amount passed in the Intent, a fixed notice text and the bank card a request will use.
 * fetchData loads the user's cards, and the first one is preselected. Tapping the card row opens
 * TiXianBankListActivity, whose choice comes back through onEvent as AppEvent type 18 and replaces
 * the card. Tapping the submit view sends orderId and bankCardId through TiXianPresenter; on
 * success a dialog appears, and its confirm button posts AppEvent type 25 and closes the screen.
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
import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.model.TiXianData;
import com.peltenor.mobileclient.presenter.GetMineBankListRequst.GetMineBankListPresenter;
import com.peltenor.mobileclient.presenter.GetMineBankListRequst.GetMineBankListView;
import com.peltenor.mobileclient.presenter.TiXianRequest.TiXianPresenter;
import com.peltenor.mobileclient.presenter.TiXianRequest.TiXianView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.mydialog.ResultDialogSingle;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TiXianActivity extends BaseMvpActivity implements GetMineBankListView,TiXianView {

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.tv_notice)
    TextView notice;

    /**
     * Although the id is et_count, it is bound as a TextView and only displays the total from the
     * Intent.
     */
    @BindView(R.id.et_count)
    TextView totalCount;

    @BindView(R.id.tv_bank_name)
    TextView bankName;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_withdraw_deposit;
    }

    @OnClick({R.id.iv_back, R.id.rl_top, R.id.tv_add_company})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_top:
                // The chosen card does not come back as an activity result; it arrives as an
                // EventBus event handled in onEvent.
                startActivity(new Intent(this, TiXianBankListActivity.class));
                break;
            case R.id.tv_add_company:
                // A new presenter is created and registered for each tap. If no card has been
                // loaded or picked, bankCardId is still the empty string here.
                TiXianPresenter tiXianPresenter = new TiXianPresenter(this);
                tiXianPresenter.getData(this,orderId,bankCardId);
                addPresenter(tiXianPresenter);
                break;
        }
    }


    /**
     * Starts as the empty string, but initData overwrites it with the Intent extra, which is null
     * when the extra is absent.
     */
    private String orderId = "";
    private String total;
    private MineBankListData mineBankListData;

    @Override
    protected void fetchData() {
        //请求我的银行卡列表
        GetMineBankListPresenter getMineBankListPresenter = new GetMineBankListPresenter(this);
        getMineBankListPresenter.getHomeData(this);
        addPresenter(getMineBankListPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("收入提现");


        notice.setText("注意事项\n" +
                "1.提现申请将在24小时内审批到账；如遇高峰期，可能延迟到账 请耐心等待\n" +
                "2.提现超过1万元，到账时间为T+1日\n" +
                "3.请及时关注‘任务管理-提现记录’查看提现记录状态");
        // total holds the Intent extra read in initData.
        totalCount.setText(total);
    }

    private ResultDialogSingle resultDialogSingle;

    @Override
    public void onError() {

    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        total = getIntent().getStringExtra("total");
    }

    @Override
    public void onEvent(AppEvent event) {
        // Type 18 is the event TiXianBankListActivity posts on a card tap, with the
        // MineBankListData as its params.
        if (event.getType() == 18){
            mineBankListData = (MineBankListData) event.getParams();
            bankCardId = mineBankListData.getBankcardId();
            // The label is the bank name plus the card number's last four characters, e.g. a
            // 16-character number gives substring(12, 16). A card number shorter than four
            // characters makes substring throw.
            bankName.setText(mineBankListData.getBankName()+"("+mineBankListData.getCardNo().substring(mineBankListData.getCardNo().length()-4,mineBankListData.getCardNo().length())+")");
        }
    }

    /**
     * This overload receives the submit result and the List overload receives the card list; Java
     * picks between them by parameter type.
     */
    @Override
    public void onSuccess(TiXianData data) {
        resultDialogSingle = new ResultDialogSingle(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onConfirm() {
                // AppEvent type 25 is posted before finish(), so subscribers are told before this
                // screen closes.
                EventBus.getDefault().post(new AppEvent(25));
                TiXianActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        }, "提示", "提现申请成功", "", "确定");
        resultDialogSingle.show();
    }

    @Override
    public void onSuccess(List<MineBankListData> data) {
        // The first card is the default; with an empty list no card is chosen.
        if (data.isEmpty()) {
            return;
        }
        bankCardId = data.get(0).getBankcardId();
        // Builds the same name-plus-last-four label as onEvent, and has the same four-character
        // requirement.
        bankName.setText(data.get(0).getBankName()+"("+data.get(0).getCardNo().substring(data.get(0).getCardNo().length()-4,data.get(0).getCardNo().length())+")");
    }

    /**
     * Empty until the card list loads or a card is picked.
     */
    private String bankCardId = "";
}
