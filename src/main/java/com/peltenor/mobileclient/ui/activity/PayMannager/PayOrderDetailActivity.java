/*
 * Shows one service-fee order passed in the launching Intent and lets the user act on it according
 * to its minor status. initView dereferences the order, so initData must have read the "data" and
 * "type" extras first. initView fills the text views, picks which of the bind-card button,
 * two-button row and withdrawal area is visible, and sets the status label and its color. Clicks
 * all go through onClick. Submitting asks ReceiveOrderPresenter to receive the order; its
 * onSuccess shows the server message, posts AppEvent 24 and closes the screen. The other buttons
 * open the bank-card, receipt-preview or withdrawal screens, keyed by the order id.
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
import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.ShouJudata;
import com.peltenor.mobileclient.presenter.ReceiveOrder.ReceiveOrderPresenter;
import com.peltenor.mobileclient.presenter.ReceiveOrder.ReceiveOrderView;
import com.peltenor.mobileclient.presenter.ShouJuShowRequest.ShouJuView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.activity.ShowPDFActivity;
import com.peltenor.mobileclient.ui.activity.YunKeyShowPDFActivity;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.ui.weiget.mydialog.YiWenDialogSingle;
import com.peltenor.mobileclient.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

//服务费用订单详情
public class PayOrderDetailActivity extends BaseMvpActivity implements ReceiveOrderView, ShouJuView {

    @BindView(R.id.tv_base_title)
    TextView title;
    /**
     * tv_name1 to tv_name5 show the company name, service content, amount, service time and status
     * label, in that order, as filled in initView.
     */
    @BindView(R.id.tv_name1)
    TextView companyName;
    @BindView(R.id.tv_name2)
    TextView beiZhu;
    @BindView(R.id.tv_name3)
    TextView count;
    @BindView(R.id.tv_name4)
    TextView date;
    @BindView(R.id.tv_name5)
    TextView whether;
    /**
     * Shown only for minor status "10"; tapping it opens AddBankCardActivity.
     */
    @BindView(R.id.tv_send)
    TextView bind;//去绑卡
    /**
     * Visible for statuses "11", "20" and "21", and hidden for the withdrawal statuses.
     */
    @BindView(R.id.ll_two_button)
    LinearLayout mLinearLayout;//查看发票  确认提现
    @BindView(R.id.tv_shou_ju)
    TextView shouJuShow;
    @BindView(R.id.tv_que_ren)
    TextView queRenTiXian;
    /**
     * Visible only for the withdrawal statuses "22", "31", "40" and "42".
     */
    @BindView(R.id.rl_ti_xian)
    RelativeLayout tiXianRelativeLayout;
    /**
     * These header labels get their texts from setTiXian, which runs only for the withdrawal
     * statuses.
     */
    @BindView(R.id.tv_title1)
    TextView title1;
    @BindView(R.id.tv_title3)
    TextView title3;
    @BindView(R.id.tv_title4)
    TextView title4;
    @BindView(R.id.tv_title5)
    TextView title5;
    /**
     * Read from the "data" extra in initData; every click handler except back and problem
     * dereferences it.
     */
    private FuWuFeiYongData fuWuFeiYongData;
    /**
     * Built at the end of initView and shown by the tv_problem click.
     */
    private YiWenDialogSingle yiWenDialogSingle;
    /**
     * Stays 0 when the extra is absent; 1 hides the status row in initView.
     */
    private int type;//type=1，提现进度

    /**
     * Dispatches by view id. The generated binding attaches a debouncing listener to each of these
     * six views, and every one of them calls here.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_problem, R.id.tv_send, R.id.tv_shou_ju,R.id.tv_que_ren})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_problem:
                yiWenDialogSingle.show();
                break;
            case R.id.tv_submit:
                // A new presenter is made on each tap and handed to addPresenter. Its result comes
                // back in onSuccess(HttpResultNoData) or onError.
                ReceiveOrderPresenter presenter = new ReceiveOrderPresenter(this);
                presenter.getData(this, fuWuFeiYongData.getId());
                addPresenter(presenter);
                break;
            case R.id.tv_send:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                startActivity(intent);
                // Finishing here means returning from the bank-card screen does not come back to
                // this order.
                finish();
                break;
            case R.id.tv_shou_ju:
                //H5页面查看收据
                Intent intent1 = new Intent(this, YunKeyShowPDFActivity.class);
                // The preview address carries the current user id and the order id as plain query
                // parameters. They are joined as strings without any encoding.
                intent1.putExtra("downloadUrl", "http://receipt-host.example:666/ticket/orderPayment/invoicePreview?" +
                        "userId=" + AppUtils.getUserId()
                        + "&orderId=" + fuWuFeiYongData.getId());
                startActivity(intent1);
                break;
            case R.id.tv_que_ren:
                Intent intent2 = new Intent(this, TiXianActivity.class);
                // The withdrawal screen gets the received amount under "total" and the order id
                // under "orderId".
                intent2.putExtra("total", fuWuFeiYongData.getReceiveAmt());
                intent2.putExtra("orderId", fuWuFeiYongData.getId());
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.invoice_blue);
        title.setText("订单详情");
        companyName.setText(fuWuFeiYongData.getEntName());
        beiZhu.setText(fuWuFeiYongData.getServiceContent());
        count.setText(fuWuFeiYongData.getReceiveAmt());
        date.setText(fuWuFeiYongData.getServiceTime());
        if (fuWuFeiYongData.getMinorStatus().equals("10")) {//缺少绑卡
            bind.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
            tiXianRelativeLayout.setVisibility(View.GONE);
        } else if (fuWuFeiYongData.getMinorStatus().equals("22")){  //待提现
        }
        // Picks the layout by status. "10" shows the bind button only. "11", "20" and "21" show
        // the two-button row. "22", "31", "40" and "42" show the withdrawal area with relabelled
        // headers, and the confirm button appears only for "22". Any other status leaves the
        // visibility defined in the layout.
        switch (fuWuFeiYongData.getMinorStatus()) {
            case "10":
                bind.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                tiXianRelativeLayout.setVisibility(View.GONE);
                break;
            case "11":
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
                tiXianRelativeLayout.setVisibility(View.GONE);
                break;
            case "20":
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
                tiXianRelativeLayout.setVisibility(View.GONE);
                break;
            case "21":
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
                tiXianRelativeLayout.setVisibility(View.GONE);
                break;
            case "22":
                // setTiXian only changes header texts, so its order relative to the visibility
                // calls does not matter.
                setTiXian();
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                tiXianRelativeLayout.setVisibility(View.VISIBLE);
                queRenTiXian.setVisibility(View.VISIBLE);
                break;
            case "40":
                setTiXian();
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                tiXianRelativeLayout.setVisibility(View.VISIBLE);
                queRenTiXian.setVisibility(View.GONE);
                break;
            case "31":
                setTiXian();
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                tiXianRelativeLayout.setVisibility(View.VISIBLE);
                queRenTiXian.setVisibility(View.GONE);
                break;

            case "42":
                setTiXian();
                bind.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                tiXianRelativeLayout.setVisibility(View.VISIBLE);
                queRenTiXian.setVisibility(View.GONE);
                break;

        }
        // Sets the status text and color. A status missing from this chain keeps whatever text the
        // layout gave the whether view.
        if (fuWuFeiYongData.getMinorStatus().equals("10")) {//缺少绑卡

            whether.setText("因您服务企业支付要求，请按照提示完成绑卡后，再领取该笔服务费");
            whether.setTextColor(mContext.getResources().getColor(R.color.purple_55));

        } else if (fuWuFeiYongData.getMinorStatus().equals("11")) {//可领取
            whether.setText("可领取");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_ling_qu));
        } else if (fuWuFeiYongData.getMinorStatus().equals("20")) {//审核中
            whether.setText("领取中");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_ling_qu));
        } else if (fuWuFeiYongData.getMinorStatus().equals("21")) {//审核失败
            whether.setText("领取失败");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_ling_qu));
        } else if (fuWuFeiYongData.getMinorStatus().equals("22")) {//审核成功
            whether.setText("待提现");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_no_ti_xian_zhong));
        } else if (fuWuFeiYongData.getMinorStatus().equals("40")) {//提现中
            whether.setText("提现中");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_no_ling_qu));
        } else if (fuWuFeiYongData.getMinorStatus().equals("31")) {//提现异常
            whether.setText("提现异常");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_no_ling_qu));
        } else if (fuWuFeiYongData.getMinorStatus().equals("42")) {//提现成功
            whether.setText("提现成功");
            whether.setTextColor(mContext.getResources().getColor(R.color.fu_wu_order_ling_qu));
        }


        // Runs after the status handling and overrides it. For type 1 the status row is hidden and
        // emptied, and the confirm button is hidden even for status "22".
        if (type == 1) {
            title5.setVisibility(View.GONE);
            whether.setText("");
            queRenTiXian.setVisibility(View.GONE);
        }

        // Both callbacks are empty, so the dialog only displays its title, message and button
        // texts.
        yiWenDialogSingle = new YiWenDialogSingle(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, "提示", "如有疑问订单,请尽快与我们联系", "拨打:010-12345678", "确定");
    }

    /**
     * Gives the four header labels their withdrawal-view texts; title2 is not among them.
     */
    private void setTiXian() {
        title1.setText("企业服务");
        title3.setText("服务佣金");
        title4.setText("服务日期");
        title5.setText("提现进度");
    }

    @Override
    protected void initData() {
        // Unchecked cast of the serialized extra. A missing extra gives null, and initView would
        // then throw on its first getter call.
        fuWuFeiYongData = (FuWuFeiYongData) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 0);//type=1，提现进度
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pay_order_detail;
    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        // Shows the server's message and posts AppEvent 24 before finishing, so other subscribers
        // hear about the receipt after this screen is gone.
        ToastUtils.showToast(this, data.getErrorMessage());
        EventBus.getDefault().post(new AppEvent(24));
        finish();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(ShouJudata data) {
        // Starts ShowPDFActivity with no extras; the ShouJudata result is not passed along.
        Intent intent = new Intent(this, ShowPDFActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEvent(AppEvent event) {
        // Event types 23 and 25 both lead to fetchData; every other type is ignored.
        if (event.getType() == 23) {
            fetchData();
        } else if (event.getType() == 25) {
            fetchData();
        }
    }

}
