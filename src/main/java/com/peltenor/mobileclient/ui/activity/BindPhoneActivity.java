package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.ConnectPhoneData;
import com.peltenor.mobileclient.presenter.ConnectPhoneRequest.ConnectPhonePresenter;
import com.peltenor.mobileclient.presenter.ConnectPhoneRequest.ConnectPhoneView;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phones whose invoices are collected into the account, and the way to add one
 * (ConnectPhoneActivity, which posts AppEvent 6 once a phone is bound).
 */
public class BindPhoneActivity extends BaseMvpActivity implements ConnectPhoneView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.no_scroll_list)
    NoScrollListView noScrollListView;
    private ArrayAdapter<String> adapter;
    private final List<String> phones = new ArrayList<>();

    @OnClick({R.id.iv_back, R.id.tv_add_phone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_phone:
                Intent intent = new Intent(this, ConnectPhoneActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.add_connect_phone));
        adapter = new ArrayAdapter<>(this, R.layout.adapter_bind_item, R.id.tv_name, phones);
        noScrollListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void fetchData() {
        ConnectPhonePresenter presenter = new ConnectPhonePresenter(this);
        presenter.getHomeData(this, AppUtils.getUserId());
        addPresenter(presenter);
    }

    @Override
    public void onSuccess(List<ConnectPhoneData> connectPhoneDatas) {
        phones.clear();
        for (ConnectPhoneData data : connectPhoneDatas) {
            phones.add(data.getPhone());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEvent(AppEvent event) {
        // 6: a phone was bound.
        if (event.getType() == 6) {
            fetchData();
        }
    }
}
