/*
 * Real-name verification form: the user enters name, card, bank, bank type, phone and email, and
 * submit sends them to ShiMingIdentifyPresenter, whose success callback opens
 * ShiMingIdentifyingActivity with the same values. The bank type field can be filled in three
 * ways: event type 19 in onEvent, a row tapped in the popup list shown after a blur-search result,
 * or the options picker. Each presenter is registered with addPresenter after its request starts,
 * and results come back through the onSuccess overloads of the implemented view interfaces.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.BankListBlurData;
import com.peltenor.mobileclient.model.BankListData;
import com.peltenor.mobileclient.model.CardBean;
import com.peltenor.mobileclient.presenter.BankBlurSearchRequest.BankBlurSearchView;
import com.peltenor.mobileclient.presenter.GetBankListRequest.GetBankListPresenter;
import com.peltenor.mobileclient.presenter.GetBankListRequest.GetBankListView;
import com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest.ShiMingIdentifyPresenter;
import com.peltenor.mobileclient.presenter.ShiMingIdentifyingRequest.ShiMingIdentifyingView;
import com.peltenor.mobileclient.presenter.ShiMingRenZhengData;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.YunKeyShoppingAdapter;
import com.peltenor.mobileclient.ui.weiget.PopupWindowCompat;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ShiMingRenZhengActivity extends BaseMvpActivity implements
    BankBlurSearchView,GetBankListView, ShiMingIdentifyingView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.et_name)
    TextView name;
    @BindView(R.id.et_card)
    TextView card;
    @BindView(R.id.tv_bank)
    TextView bank;
    @BindView(R.id.tv_bank_amount)
    TextView bankAmount;
    @BindView(R.id.et_identifying_code)
    TextView phone;
    @BindView(R.id.et_mail)
    TextView mail;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Rows for the options picker; getBankData appends without clearing, so a second call
     * duplicates entries.
     */
    private ArrayList<CardBean> bankListItem = new ArrayList<>();
    private PopupWindowCompat popupWindow;
    private YunKeyShoppingAdapter yunTitleAdapter;
    private ListView listView;
    /**
     * Last blur-search result; popup row clicks index into its data list, which is the same list
     * handed to the adapter.
     */
    private BankListBlurData bankListBlurData;
    private boolean isFinish;
    /**
     * Set to the current activity in initView and not cleared anywhere in this class.
     */
    public static ShiMingRenZhengActivity instance;
    private OptionsPickerView pvBankOptions;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shi_ming_ren_zheng;
    }

    @Override
    protected void initData() {

    }

    /**
     * 功能:网络加载
     **/
    @Override
    protected void fetchData() {
        GetBankListPresenter getBankListPresenter = new GetBankListPresenter(this);
        getBankListPresenter.getHomeData(this);
        addPresenter(getBankListPresenter);
    }

    @Override
    public void onSuccess(List<BankListData> bankListData) {

    }

    @Override
    protected void initView(Bundle bundle) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("实名认证");
        instance = this;
        // afterTextChanged dismisses the popup on every text change, including setText from a row
        // click or an event. popupWindow is created just below, before any such change can happen.
        bankAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (bankAmount.getText().length() == 1) {
                    isFinish = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    if (isFinish) {
                        isFinish = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                popupWindow.dismiss();
            }
        });

        yunTitleAdapter = new YunKeyShoppingAdapter(this);
        popupWindow = new PopupWindowCompat(this);
        // The popup is 286 by 160 dp converted to pixels; outside touches together with a
        // background drawable let a tap outside close it.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_yun_title, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(yunTitleAdapter);
        popupWindow.setWidth(DensityUtil.dip2px(this, 286));
        popupWindow.setHeight(DensityUtil.dip2px(this, 160));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFinish = true;
                // position is a row of the adapter, whose data came from this same
                // bankListBlurData, so the index lines up.
                bankAmount.setText(bankListBlurData.getData().get(position).getBankName());
                popupWindow.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_bank_amount, R.id.tv_submit,R.id.iv_next})
    void onClick(View view) {
        // iv_next and tv_bank_amount both open BankSearchBlurActivity; no result is read here, and
        // bankAmount changes only through the popup, the picker or onEvent.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                startActivity(new Intent(this,BankSearchBlurActivity.class));
                break;
            case R.id.tv_submit:
                try {
                    // Checks run in the order name, bank type, phone, email; the first failure
                    // shows a toast and nothing is sent. Card and bank are not checked and go out
                    // as typed, even when empty. Example: name "A" with an empty bank type shows
                    // only the bank-category toast.
                    if ("".equals(name.getText().toString())){
                        ToastUtils.showToast(this,"名字不能为空");
                    }else if ("".equals(bankAmount.getText().toString())){
                            ToastUtils.showToast(this,"请输入正确的银行类别");
                    }else if (phone.getText().toString().equals("")){
                        ToastUtils.showToast(this,"手机号不能为空");
                    }else if(!AppUtils.isEmail(mail.getText().toString())){
                        ToastUtils.showToast(this, getResources().getString(R.string.mail));
                    }else{
                        // Each valid tap builds and registers a new presenter, so repeated taps
                        // send repeated requests.
                        ShiMingIdentifyPresenter presenter = new ShiMingIdentifyPresenter(this);
                        presenter.getData(this,name.getText().toString(),card.getText().toString(),
                                bank.getText().toString(),bankAmount.getText().toString()
                                ,phone.getText().toString(),mail.getText().toString());
                        addPresenter(presenter);
                    }

                } catch (Exception e) {
                    // Any exception from reading fields or starting the request is only printed;
                    // the user gets no message.
                    e.printStackTrace();
                }
                break;
            case R.id.tv_bank_amount:
                startActivity(new Intent(this,BankSearchBlurActivity.class));
                break;
        }
    }

    /**
     * 功能:请求身份证验证成功的回调方法
     **/
    @Override
    public void onSuccess(ShiMingRenZhengData dataBean) {
        // Extras are read again from the form, not from dataBean, so whatever the fields hold now
        // is passed on. The bankType key carries the bankAmount text.
        Intent intent = new Intent(this, ShiMingIdentifyingActivity.class);
        intent.putExtra("name",name.getText().toString());
        intent.putExtra("card",card.getText().toString());
        intent.putExtra("bank",bank.getText().toString());
        intent.putExtra("bankType",bankAmount.getText().toString());
        intent.putExtra("phone",phone.getText().toString());
        intent.putExtra("email",mail.getText().toString());
        startActivity(intent);
    }

    /**
     * 功能:实名认证失败方法
     **/
    @Override
    public void onError() {
        // Shown for every failure reported by the verification request.
        ToastUtils.showToast(this, "银行卡验证失败:未识别出卡号对应行号");
    }

    private void getBankData(List<BankListBlurData.DataBean> list) {
        // Each item becomes a CardBean of id and bank name, kept in list order.
        for (int i = 0; i < list.size(); i++) {
            bankListItem.add(new CardBean(list.get(i).getId(), list.get(i).getBankName()));
        }
    }

    private void initBankListPicker() {
        // options1 indexes bankListItem, so the list must hold its rows before the picker is
        // shown; a selection only sets bankAmount.
        pvBankOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String bankName = bankListItem.get(options1).getPickerViewText();
                bankAmount.setText(bankName);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons: finish calls returnData,
                        // which fires onOptionsSelect, and then dismisses; cancel only dismisses.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBankOptions.returnData();
                                pvBankOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvBankOptions.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();
        // The picker is given bankListItem as it stands when this runs.
        pvBankOptions.setPicker(bankListItem);
    }

    @Override
    public void onSuccess(BankListBlurData bankListBlurData) {
        // Stored before the adapter update so row clicks index the same data; the popup then opens
        // under bankAmount showing the results.
        this.bankListBlurData = bankListBlurData;
        yunTitleAdapter.setData(bankListBlurData.getData());
        popupWindow.showAsDropDown(bankAmount);
    }

    public void scrollToBottom() {
        // Posted rather than run directly so the scroll happens after pending layout. new
        // Handler() uses the calling thread's looper, so call this on the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event.getType() == 19) {
            // Params of a type 19 event are cast to DataBean; any other param type throws
            // ClassCastException.
            BankListBlurData.DataBean dataBean = (BankListBlurData.DataBean) event.getParams();
            bankAmount.setText(dataBean.getBankName());
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    }
}
