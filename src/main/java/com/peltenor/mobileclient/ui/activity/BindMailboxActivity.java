package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.BindMailboxListData;
import com.peltenor.mobileclient.presenter.BindMailboxRequest.BindMailboxPresenter;
import com.peltenor.mobileclient.presenter.BindMailboxRequest.BindMailboxView;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The mailboxes whose invoices are collected into the account, and the way to add one
 * (ConnectMailboxActivity, then IdentifyingCodeMailActivity, which posts AppEvent 7 once the
 * mailbox is bound).
 */
public class BindMailboxActivity extends BaseMvpActivity implements BindMailboxView, View.OnClickListener {

    private ArrayAdapter<String> adapter;
    private final List<String> mailboxes = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bind_mailbox;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.add_connect_mail));
        adapter = new ArrayAdapter<>(this, R.layout.adapter_bind_item, R.id.tv_name, mailboxes);
        ((ListView) findViewById(R.id.no_scroll_list)).setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_mailbox).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_mailbox:
                startActivity(new Intent(this, ConnectMailboxActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void fetchData() {
        BindMailboxPresenter presenter = new BindMailboxPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    public void onSuccess(List<BindMailboxListData> result) {
        mailboxes.clear();
        for (BindMailboxListData data : result) {
            mailboxes.add(data.getEmail());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEvent(AppEvent event) {
        // 7: a mailbox was bound.
        if (event.getType() == 7) {
            fetchData();
        }
    }
}
