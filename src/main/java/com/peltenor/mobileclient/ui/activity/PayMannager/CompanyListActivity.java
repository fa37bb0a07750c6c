/*
 * Lists the companies the user serves and lets the user agree to them. An intent extra "type"
 * equal to "1" selects the empty state: initView shows the no-data text and fetchData skips the
 * request. Otherwise NewCompanyPresenter loads the list, and its success fills the adapter, builds
 * a comma-joined id string and labels the button by acknowledge status. Submit sends that string
 * to SureCompanyPresenter, and error code 0 opens PayManagerActivity and finishes this screen.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.SureCompanyData;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyPresenter;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyView;
import com.peltenor.mobileclient.presenter.SureCompanyRequest.SureCompanyPresenter;
import com.peltenor.mobileclient.presenter.SureCompanyRequest.SureCompanyView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.NewCompanyAdapter;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 服务企业列表
 */
public class CompanyListActivity extends BaseMvpActivity implements NewCompanyView, SureCompanyView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.no_scroll_list)
    NoScrollListView noScrollListView;
    @BindView(R.id.ll_top)
    ScrollView haveData;
    @BindView(R.id.tv_no_data)
    TextView noData;
    @BindView(R.id.tv_submit)
    TextView submit;
    private NewCompanyAdapter adapter;
    /**
     * Empty until a list has loaded, so a submit before that sends an empty string.
     */
    private String companyId = "";
    /**
     * "1" selects the empty state. Any other value, including the default "0", loads the list.
     */
    private String type = "0";
    private int acknowledgeStatus;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back also finishes PayManagerActivity when an instance exists.
                if (PayManagerActivity.instance != null) {
                    PayManagerActivity.instance.finish();
                }
                finish();
                break;
            case R.id.tv_submit:
                SureCompanyPresenter presenter = new SureCompanyPresenter(this);
                presenter.getHomeData(this, companyId);
                addPresenter(presenter);
                break;
        }
    }

    @Override
    protected void fetchData() {
        // Relies on initData having already read type from the intent.
        if (!type.equals("1")) {
            NewCompanyPresenter presenter = new NewCompanyPresenter(this);
            presenter.getData(this);
            addPresenter(presenter);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("企业列表");
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        noData.setText("请提供服务后\n再来查看服务企业");
        adapter = new NewCompanyAdapter(this);
        noScrollListView.setAdapter(adapter);
        // Picks which of the two containers is visible based on type. A later onSuccess can still
        // switch between them.
        if (type.equals("1")) {
            noData.setVisibility(View.VISIBLE);
            haveData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            haveData.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void initData() {
        // A missing extra keeps the default "0".
        if (getIntent().getStringExtra("type") == null) {
        } else {
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    public void onSuccess(NewCompanyData data) {
        // A null result switches to the empty state and sets type to "1". A non-null result shows
        // the list even if it is empty.
        if (data != null) {
            acknowledgeStatus = data.getData().getAcknowledgeStatus();
            noData.setVisibility(View.GONE);
            haveData.setVisibility(View.VISIBLE);
            adapter.setData(data.getData().getData());
            StringBuilder stringBuilder = new StringBuilder();
            // Each id is followed by a comma. For example, ids 12 and 34 give "12,34,", and an
            // empty list gives "".
            for (int i = 0; i < data.getData().getData().size(); i++) {
                stringBuilder.append(data.getData().getData().get(i).getEntInfoId() + ",");
            }
            companyId = stringBuilder.toString();
            // Status 1 sets the "enter service management" label, and any other value sets the
            // "agree" label. Both send the same confirm request when tapped.
            if (data.getData().getAcknowledgeStatus() == 1) {
                submit.setText("进入服务管理");
            } else {
                submit.setText("同意");
            }
        } else {
            type = "1";
            noData.setVisibility(View.VISIBLE);
            haveData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(SureCompanyData data) {
        // The server message is shown in every case, but the screen is left only on error code 0.
        ToastUtils.showToast(this, data.getErrorMessage());
        if (data.getErrorCode() == 0) {
            Intent intent = new Intent(this, PayManagerActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
