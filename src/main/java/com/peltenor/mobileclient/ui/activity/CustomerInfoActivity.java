/*
 * Collects purchaser details and suggests matching entries from a lookup while the purchaser field
 * is typed. Each non-empty edit of that field sends its text to a new YunKeyYunTitlePresenter;
 * onSuccess fills the adapter of a popup list shown under the field, and picking an entry copies
 * its two values into the purchaser and number fields. The isFinish flag is shared between the
 * list's click handler and the text watcher so that a pick does not trigger a new lookup. Submit
 * validates the four fields in order and hands them to YunKeyShopDetailActivity as intent extras.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyYunTitleData;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyYunTitle;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyYunTitlePresenter;
import com.peltenor.mobileclient.ui.adapter.YunKeyYunTitleAdapter;
import com.peltenor.mobileclient.ui.weiget.PopupWindowCompat;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class CustomerInfoActivity extends BaseMvpActivity implements YunKeyBaseView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.et_purchaser)
    EditText purchaser;
    @BindView(R.id.et_num)
    EditText purchaserNum;
    @BindView(R.id.et_phone)
    EditText purchaserPhone;
    @BindView(R.id.et_mail)
    EditText mail;
    private YunKeyYunTitleAdapter yunTitleAdapter;
    private PopupWindowCompat popupWindow;
    private ListView listView;
    /**
     * Holds the most recently initialized instance; it is assigned in initView and not reset
     * anywhere in this class.
     */
    public static CustomerInfoActivity instance = null;
    /**
     * Last accepted lookup result; the popup's item positions index straight into its data list,
     * the same list handed to the adapter.
     */
    private YunKeyYunTitleData yunKeyYunTitleData;
    /**
     * True only between picking a suggestion and the text change that the pick's setText causes.
     */
    private boolean isFinish;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("客户信息");
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        instance = this;
        // The watcher is attached before the popup is built, which works because its callbacks
        // fire only on later edits, by which time popupWindow is set.
        purchaser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Empty text, for example after clearing the field, starts no request, but
                // afterTextChanged still dismisses the popup.
                if (!charSequence.toString().equals("")) {
                    if (!isFinish) {
                        // A new request and presenter are made per edit: typing "abc" sends
                        // lookups for "a", "ab" and "abc", and since each response replaces the
                        // list, whichever arrives last is what the popup shows.
                        YunKeyYunTitle yunKeyYunTitle = new YunKeyYunTitle();
                        yunKeyYunTitle.setGmfMc(charSequence.toString());
                        YunKeyYunTitlePresenter yunTitlePresenter = new YunKeyYunTitlePresenter(CustomerInfoActivity.this);
                        yunTitlePresenter.getData(CustomerInfoActivity.this, FastJsonUtils.bean2Json(yunKeyYunTitle));
                        addPresenter(yunTitlePresenter);
                    } else {
                        // Text was set from a picked suggestion; skip one lookup
                        isFinish = false;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Closes the popup on every edit so a list for older text does not stay open; a
                // later successful response reopens it.
                popupWindow.dismiss();
            }
        });
        yunTitleAdapter = new YunKeyYunTitleAdapter(this);
        popupWindow = new PopupWindowCompat(this);
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_yun_title, null);
        listView = pop.findViewById(R.id.list_view);
        listView.setAdapter(yunTitleAdapter);
        popupWindow.setWidth(DensityUtil.dip2px(this, 286f));
        popupWindow.setHeight(DensityUtil.dip2px(this, 160f));
        popupWindow.setContentView(pop);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before setText, because setText runs the watcher's onTextChanged
                // synchronously and that call has to see the flag to skip the lookup and reset it.
                isFinish = true;
                popupWindow.dismiss();
                purchaser.setText(yunKeyYunTitleData.getData().get(position).getGmfMC());
                // purchaserNum has no watcher, so filling it starts no lookup.
                purchaserNum.setText(yunKeyYunTitleData.getData().get(position).getGmfNsrsbh());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }

    @OnClick({R.id.tv_submit, R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Checks run in order and only the first failing one shows a toast; with a name
                // entered and a 12-character number, the length check fails and nothing is sent.
                if ("".equals(purchaser.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.title_name));

                } else if ("".equals(purchaserNum.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.edit_correct_invoice_code));
                } else if (purchaserNum.getText().toString().length() < 15 || purchaserNum.getText().toString().length() > 20) {
                    ToastUtils.showToast(this, "请输入15-20位的税号");
                } else if (AppUtils.isAllAlphabet(purchaserNum.getText().toString())) {
                    ToastUtils.showToast(this, "请正确输入的税号");
                } else if (!purchaserPhone.getText().toString().equals("") && !AppUtils.isTelPhoneNumber(purchaserPhone.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.phone));
                } else if (!mail.getText().toString().equals("") && !AppUtils.isEmail(mail.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.mail));
                } else {
                    // The form stays open beneath the new screen; the extras gfmc, gfsh, phone and
                    // mail carry the fields' raw text.
                    Intent intent = new Intent(this, YunKeyShopDetailActivity.class);
                    intent.putExtra("gfmc", purchaser.getText().toString());
                    intent.putExtra("gfsh", purchaserNum.getText().toString());
                    intent.putExtra("phone", purchaserPhone.getText().toString());
                    intent.putExtra("mail", mail.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String data) {
        Gson gson = new Gson();
        YunKeyYunTitleData yunKeyYunTitleData = gson.fromJson(data,
                new TypeToken<YunKeyYunTitleData>() {
                }.getType());
        // Only a response whose code equals "0000" and whose data list is non-null updates the
        // suggestions; any other response leaves the previous list and stored data untouched.
        if (yunKeyYunTitleData.getCode().equals("0000")) {
            if (yunKeyYunTitleData.getData() != null) {
                this.yunKeyYunTitleData = yunKeyYunTitleData;
                yunTitleAdapter.setData(yunKeyYunTitleData.getData());
                popupWindow.showAsDropDown(purchaser);
            }

        }

    }
}
