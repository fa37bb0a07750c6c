/*
 * Lets the user build a bank-card choice step by step. Tapping the bank, province or city field
 * starts a presenter request, and its onSuccess callback fills a PayCardBean list and opens a
 * wheel picker. Picking an entry writes its label into the field and keeps its id in bankId,
 * provinceId or cityId. The sub-branch field opens SubbBankActivity with those ids, and it is
 * filled from an AppEvent of type 20 or from the drop-down shown when SubbranchData arrives.
 * Submit checks that all four fields are filled, then passes the labels, bankId and fqhho2 to
 * BindBankActivity and closes this screen.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.BankListData;
import com.peltenor.mobileclient.model.CityData;
import com.peltenor.mobileclient.model.PayCardBean;
import com.peltenor.mobileclient.model.ProvinceData;
import com.peltenor.mobileclient.model.SubbranchData;
import com.peltenor.mobileclient.presenter.GetBankListRequest.GetBankListPresenter;
import com.peltenor.mobileclient.presenter.GetBankListRequest.GetBankListView;
import com.peltenor.mobileclient.presenter.GetCityRequest.GetCityPresenter;
import com.peltenor.mobileclient.presenter.GetCityRequest.GetCityView;
import com.peltenor.mobileclient.presenter.GetProvinceRequest.GetProvincePresenter;
import com.peltenor.mobileclient.presenter.GetProvinceRequest.GetProvinceView;
import com.peltenor.mobileclient.presenter.SubbranchBankListRequest.SubBranchBankView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.SubbranchBankAdapter;
import com.peltenor.mobileclient.ui.weiget.PopupWindowCompat;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four presenter view interfaces, so onSuccess is overloaded and Java picks the
 * overload from the static type of the data passed in.
 */
public class AddBankCardActivity extends BaseMvpActivity implements GetBankListView, GetCityView, GetProvinceView, SubBranchBankView {

    /**
     * Shows the city picked in pvCityOptions, though it is bound to view id tv_bank.
     */
    @BindView(R.id.tv_bank)
    TextView city;
    /**
     * Shows the picked bank label, and tapping it loads the bank list.
     */
    @BindView(R.id.et_name)
    TextView name;
    /**
     * Shows the picked province label, and tapping it loads the province list.
     */
    @BindView(R.id.et_card)
    TextView province;
    /**
     * Id of the picked bank, sent to SubbBankActivity and BindBankActivity; it is null until a
     * bank is picked.
     */
    private String bankId;
    /**
     * Province id as a String, set by the province picker and sent with the city request.
     */
    private String provinceId;
    /**
     * City id as a String, set by the city picker and sent to SubbBankActivity.
     */
    private String cityId;
    /**
     * fqhho2 value of the chosen sub-branch, set by a drop-down click or a type-20 event and
     * forwarded on submit.
     */
    private String fqhho2;
    /**
     * Shows the chosen sub-branch label, and any change to its text dismisses the drop-down.
     */
    @BindView(R.id.tv_bank_amount)
    TextView purchaser;
    @BindView(R.id.tv_base_title)
    TextView title;
    /**
     * Set to true before the sub-branch text changes by selection, and cleared again in
     * onTextChanged.
     */
    private boolean isFinish;
    /**
     * Drop-down anchored under the sub-branch field, listing entries from the last SubbranchData.
     */
    private PopupWindowCompat popupWindow;
    private ListView listView;
    private SubbranchBankAdapter yunTitleAdapter;
    private OptionsPickerView pvBankOptions;
    private OptionsPickerView pvProvinceOptions;
    private OptionsPickerView pvCityOptions;
    /**
     * Picker items are rebuilt from each response, and the picker callbacks read them by the
     * selected wheel position.
     */
    private ArrayList<PayCardBean> bankListItem = new ArrayList<>();
    private ArrayList<PayCardBean> provinceItem = new ArrayList<>();
    private ArrayList<PayCardBean> cityItem = new ArrayList<>();
    /**
     * Last SubbranchData shown in the drop-down; item clicks index into it by position, so it must
     * hold the same list the adapter shows.
     */
    private SubbranchData bankListBlurData;

    /**
     * Holds the most recently created screen, assigned in initView.
     */
    public static AddBankCardActivity instance;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_bank_card;
    }


    /**
     * Each picker tap creates a fresh presenter, starts its request and registers it with
     * addPresenter; the picker opens only once the response arrives.
     */
    @OnClick({R.id.iv_back, R.id.et_name, R.id.et_card, R.id.tv_bank, R.id.tv_submit, R.id.tv_bank_amount})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_name://银行选择
                GetBankListPresenter bankListPresenter = new GetBankListPresenter(this);
                bankListPresenter.getHomeData(this);
                addPresenter(bankListPresenter);
                break;
            case R.id.et_card://省份
                GetProvincePresenter provincePresenter = new GetProvincePresenter(this);
                provincePresenter.getHomeData(this);
                addPresenter(provincePresenter);
                break;
            case R.id.tv_bank://城市
                GetCityPresenter getCityPresenter = new GetCityPresenter(this);
                // provinceId is still null here if no province has been picked yet.
                getCityPresenter.getHomeData(this, provinceId);
                addPresenter(getCityPresenter);
                break;
            case R.id.tv_bank_amount://支行
                // Sends the bank and city ids plus the bank label; either id is null if that
                // picker was never used.
                Intent intent1 = new Intent(this, SubbBankActivity.class);
                intent1.putExtra("bankNum", bankId);
                intent1.putExtra("cityNum", cityId);
                intent1.putExtra("bankName", name.getText().toString());
                startActivity(intent1);

                break;
            case R.id.tv_submit:

                // Checks the bank, province, city and sub-branch fields in that order, and the
                // first empty one shows a toast and stops submission.
                if ("".equals(name.getText().toString())) {
                    ToastUtils.showToast(this, "银行不能为空");
                    return;
                } else if ("".equals(province.getText().toString())) {
                    ToastUtils.showToast(this, "支行不能为空");
                    return;
                } else if ("".equals(city.getText().toString())) {
                    ToastUtils.showToast(this, "支行不能为空");
                    return;
                } else if ("".equals(purchaser.getText().toString())) {
                    ToastUtils.showToast(this, "支行不能为空");
                    return;
                }
                Intent intent = new Intent(this, BindBankActivity.class);
                intent.putExtra("bankName", name.getText().toString());
                intent.putExtra("bankNum", bankId);
                intent.putExtra("payBankName", purchaser.getText().toString());
                intent.putExtra("fqhho2", fqhho2);
                startActivity(intent);
                // finish() removes this screen, so going back from BindBankActivity skips it.
                finish();
                break;
        }
    }

    /**
     * The three pickers are built here, before any tap can lead to an onSuccess that calls
     * setPicker and show on them.
     */
    @Override
    protected void initView(final Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("添加银行卡");
        instance = AddBankCardActivity.this;
        initBankListPicker();
        initProvicePicker();
        initCityPicker();
        purchaser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A one-character field before a change, such as one about to be cleared, is
                // treated as not needing a search.
                if (purchaser.getText().length() == 1) {
                    isFinish = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("") && isFinish) {
                    //表示选择item列表后导致的文本变化，不需要进行搜索
                    isFinish = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, typed or set by code, closes the drop-down.
                popupWindow.dismiss();
            }
        });

        // 初始化适配器
        yunTitleAdapter = new SubbranchBankAdapter(this);
        // popupWindow

        popupWindow = new PopupWindowCompat(this);

        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_yun_title, null);


        listView = (ListView) popupWindowView.findViewById(R.id.list_view);

        listView.setAdapter(yunTitleAdapter);

        // The 286 by 160 dp size is converted to pixels for the current screen density.
        popupWindow.setWidth(DensityUtil.dip2px(this, 286f));
        popupWindow.setHeight(DensityUtil.dip2px(this, 160f));
        popupWindow.setContentView(popupWindowView);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before setText so the text change is seen as a selection; both
                // values come from the same position in bankListBlurData.
                isFinish = true;
                purchaser.setText(bankListBlurData.getData().get(position).getFkhmc1());
                fqhho2 = bankListBlurData.getData().get(position).getFqhho2();
                popupWindow.dismiss();

            }


        });


    }

    /**
     * A failed request leaves the fields and pickers as they were.
     */
    @Override
    public void onError() {

    }


    /**
     * Opens the bank picker with every entry received, and does not check an error code.
     */
    @Override
    public void onSuccess(List<BankListData> data) {
        getBankData(data);
        pvBankOptions.setPicker(bankListItem);
        pvBankOptions.show();
    }

    /**
     * Builds the bank wheel once. Only options1 is used because the items form a single-level
     * list. The finish button calls returnData, which runs onOptionsSelect with the current
     * position before dismissing, while cancel dismisses without selecting.
     */
    private void initBankListPicker() {//条件选择器初始化
        //选项选择器
        pvBankOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = bankListItem.get(options1).getPickerViewText();
                bankId = bankListItem.get(options1).getId();
                name.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    }

    /**
     * Clears the items first so a repeated tap does not duplicate entries, then maps each bank in
     * response order, using getHanbdm as the id and the bank name as the label.
     */
    private void getBankData(List<BankListData> provinceData) {
        bankListItem.clear();
        for (int i = 0; i < provinceData.size(); i++) {
            bankListItem.add(new PayCardBean(provinceData.get(i).getHanbdm(), provinceData.get(i).getBankName()));

        }
    }

    /**
     * Same pattern as the bank picker, but a selection sets provinceId and the province field.
     */
    private void initProvicePicker() {//条件选择器初始化
        //选项选择器
        pvProvinceOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = provinceItem.get(options1).getPickerViewText();
                provinceId = provinceItem.get(options1).getId();
                province.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvProvinceOptions.returnData();
                                pvProvinceOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvProvinceOptions.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();

    }

    /**
     * Concatenating with "" turns each province id into the String id that PayCardBean takes; for
     * example, 11 becomes "11".
     */
    private void getProvinceData(List<ProvinceData.DataBean> provinceData) {
        provinceItem.clear();
        for (int i = 0; i < provinceData.size(); i++) {
            provinceItem.add(new PayCardBean("" + provinceData.get(i).getProvId(), provinceData.get(i).getProvName()));

        }
    }

    @Override
    public void onSuccess(ProvinceData data) {
        // The picker opens only when getErrorCode is 0; any other code shows nothing.
        if (data.getErrorCode() == 0) {
            getProvinceData(data.getData());
            pvProvinceOptions.setPicker(provinceItem);
            pvProvinceOptions.show();

        }
    }

    @Override
    public void onSuccess(CityData data) {
        // Logs the response's current time at error level before the same zero-code check.
        Log.e("data", data.getCurrentTime() + "");
        if (data.getErrorCode() == 0) {

            getCityData(data.getData());
            pvCityOptions.setPicker(cityItem);
            pvCityOptions.show();

        }
    }

    /**
     * Same pattern as the bank picker, but a selection sets cityId and the city field.
     */
    private void initCityPicker() {//条件选择器初始化
        //选项选择器
        pvCityOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cityItem.get(options1).getPickerViewText();
                cityId = cityItem.get(options1).getId();
                city.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCityOptions.returnData();
                                pvCityOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCityOptions.dismiss();
                            }
                        });
                    }
                })
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();

    }

    /**
     * Rebuilds the city items from scratch, turning each city code into a String id.
     */
    private void getCityData(List<CityData.DataBean> provinceData) {
        cityItem.clear();
        for (int i = 0; i < provinceData.size(); i++) {
            cityItem.add(new PayCardBean("" + provinceData.get(i).getCityCode(), provinceData.get(i).getCityName()));

        }
    }

    @Override
    public void onEvent(AppEvent event) {
        // Handles only type 20, and the cast expects that event to carry a SubbranchData.DataBean;
        // it fills the same two values as a drop-down click.
        if (event.getType() == 20) {
            SubbranchData.DataBean dataBean = (SubbranchData.DataBean) event.getParams();
            fqhho2 = dataBean.getFqhho2();
            purchaser.setText(dataBean.getFkhmc1());
        }
    }

    /**
     * Fills the adapter, shows the drop-down below the sub-branch field, and keeps the data so
     * clicks can look up entries by position.
     */
    @Override
    public void onSuccess(SubbranchData data) {
        yunTitleAdapter.setData(data.getData());
        popupWindow.showAsDropDown(purchaser);
        bankListBlurData = data;

    }

    /**
     * Nothing is loaded up front, because each request waits for a tap.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }
}
