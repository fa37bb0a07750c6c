/*
 * Lets the user confirm a purchaser name and tax number, with matching titles offered in a popup
 * as the name is edited. A valid submit starts a request whose success opens PINSettingActivity.
 * Each edit of the name field sends the text through a new YunKeyYunTitlePresenter. Its
 * onSuccess(String) fills the adapter and shows the popup under the field, and picking a row
 * copies its name and number into both fields. isFinish and yunKeyYunTitleData are shared by these
 * callbacks so the text change caused by a pick is not sent as a new lookup.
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
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyHttpResult;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyYunTitleData;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeySleepBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeySleepPresenter;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyYunTitle;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyYunTitlePresenter;
import com.peltenor.mobileclient.ui.adapter.YunKeyYunTitleAdapter;
import com.peltenor.mobileclient.ui.weiget.PopupWindowCompat;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class AddShuiWuZehngShuActivity extends BaseMvpActivity implements YunKeyBaseView, YunKeySleepBaseView {
    /**
     * Set in initView, so it points to the most recently created instance.
     */
    public static AddShuiWuZehngShuActivity instance;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_company_name)
    EditText purchaser;
    @BindView(R.id.tv_company_code)
    EditText purchaserNum;


    private PopupWindowCompat popupWindow;
    // Set when a suggestion was picked, so the resulting text change does not trigger a new lookup
    private boolean isFinish;
    private ListView listView;
    private YunKeyYunTitleAdapter yunTitleAdapter;
    private YunKeyYunTitleData yunKeyYunTitleData;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_shui_wu_zehng_shu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;
        title.setText("税务数字证书");
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        // Both fields are filled before the watcher is attached, so this prefill triggers no
        // lookup and no dismiss, which matters because popupWindow is only created further down.
        purchaser.setText("示例商贸有限公司");
        // Touch focus is disabled, so users cannot focus these fields by tapping.
        purchaser.setFocusableInTouchMode(false);
        purchaserNum.setText("910000000000000000");
        purchaserNum.setFocusableInTouchMode(false);
        purchaser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // A pick sets isFinish and then calls setText, which lands here once; that
                    // call clears the flag instead of starting a lookup.
                    if (!isFinish) {
                        YunKeyYunTitle data = new YunKeyYunTitle();
                        data.setGmfMc(s.toString());
                        // Each change gets a new presenter, registered with the activity through
                        // addPresenter.
                        YunKeyYunTitlePresenter yunTitlePresenter = new YunKeyYunTitlePresenter(AddShuiWuZehngShuActivity.this);
                        yunTitlePresenter.getData(AddShuiWuZehngShuActivity.this, FastJsonUtils.bean2Json(data));
                        addPresenter(yunTitlePresenter);
                    } else {
                        isFinish = false;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change hides the popup; it reappears only when a lookup response arrives
                // in onSuccess(String).
                popupWindow.dismiss();
            }
        });

        yunTitleAdapter = new YunKeyYunTitleAdapter(this);
        popupWindow = new PopupWindowCompat(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_yun_title, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(yunTitleAdapter);

        // The popup is 286 by 160 dp, converted to pixels for this screen's density.
        popupWindow.setWidth(DensityUtil.dip2px(this, 286));
        popupWindow.setHeight(DensityUtil.dip2px(this, 160));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before setText below, or the resulting text change would start a new
                // lookup.
                isFinish = true;
                popupWindow.dismiss();
                // position indexes the same list that onSuccess gave the adapter, so the row and
                // the data line up.
                purchaser.setText(yunKeyYunTitleData.getData().get(position).getGmfMC());
                purchaserNum.setText(yunKeyYunTitleData.getData().get(position).getGmfNsrsbh());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // The checks run in order, and the first failing one shows a toast. Example: a
                // 14-character number fails the 15 to 20 length check, while an 18-character
                // number moves on to the AppUtils.isAllAlphabet check.
                if ("".equals(purchaser.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.title_name));
                } else if ("".equals(purchaserNum.getText().toString())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.edit_correct_invoice_code));
                } else if (purchaserNum.getText().toString().length() < 15 || purchaserNum.getText().toString().length() > 20) {
                    ToastUtils.showToast(this, "请输入15-20位的税号");
                } else if (AppUtils.isAllAlphabet(purchaserNum.getText().toString())) {
                    ToastUtils.showToast(this, "请正确输入的税号");
                } else {
                    // Reached only when every check has passed.
                    YunKeySleepPresenter yunKeySleepPresenter = new YunKeySleepPresenter(AddShuiWuZehngShuActivity.this);
                    yunKeySleepPresenter.getData(this, "1");
                    addPresenter(yunKeySleepPresenter);
                }
                break;
        }

    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String t) {
        YunKeyYunTitleData yunKeyYunTitleData = new Gson().fromJson(t, new TypeToken<YunKeyYunTitleData>() {
        }.getType());
        // Only the response code "0000" with a non-null list updates the suggestions; any other
        // response shows nothing.
        if (yunKeyYunTitleData.getCode().equals("0000")) {
            if (yunKeyYunTitleData.getData() != null) {
                // Stored so that item clicks read from the same list the adapter shows.
                this.yunKeyYunTitleData = yunKeyYunTitleData;
                yunTitleAdapter.setData(yunKeyYunTitleData.getData());
                popupWindow.showAsDropDown(purchaser);
            }
        }
    }

    @Override
    public void onSuccess(YunKeyHttpResult yunKeyHttpResult) {
        // Reached through the YunKeySleepPresenter started on submit; the activity is opened with
        // a type extra of 1.
        Intent intent = new Intent(this, PINSettingActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
