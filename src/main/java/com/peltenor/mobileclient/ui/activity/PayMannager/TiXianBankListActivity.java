/*
 * Lists the user's bank cards in a pull-to-refresh RecyclerView. fetchData runs the card-list
 * request through GetMineBankListPresenter, and pulling to refresh runs it again. onSuccess or
 * onError then stops the refresh indicator. Tapping a card posts AppEvent type 18 with that card
 * and closes the screen, which is how TiXianActivity receives its choice. The right title button
 * opens AddBankCardActivity.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.presenter.GetMineBankListRequst.GetMineBankListPresenter;
import com.peltenor.mobileclient.presenter.GetMineBankListRequst.GetMineBankListView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.MineBankListAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.mydialog.ResultDialogSingle;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TiXianBankListActivity extends BaseMvpActivity implements GetMineBankListView {

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.tv_right)
    TextView right;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_ti_xian_bank_list;
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_right:
                // Opening the add-card screen leaves this activity running beneath it.
                startActivity(new Intent(this, AddBankCardActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        // Each call creates and registers a new presenter, including each call made by a
        // pull-to-refresh.
        GetMineBankListPresenter getMineBankListPresenter = new GetMineBankListPresenter(this);
        getMineBankListPresenter.getHomeData(this);
        addPresenter(getMineBankListPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("我的银行卡");
        adapter = new MineBankListAdapter();
        // With load-more off, pull-to-refresh is the only way to reload the list.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The raw item is posted as params; TiXianActivity.onEvent casts it to
                // MineBankListData for type 18.
                EventBus.getDefault().post(new AppEvent(18, adapter.getData().get(position)));
                TiXianBankListActivity.this.finish();
            }
        });

        // The dialog is built here with empty callbacks but is not shown in this class.
        resultDialogSingle = new ResultDialogSingle(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, "提示", "银行卡添加成功", "", "确定");

    }

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private MineBankListAdapter adapter;

    private ResultDialogSingle resultDialogSingle;

    @Override
    public void onSuccess(List<MineBankListData> data) {
        // Both finish calls run so the indicator stops whichever gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The response replaces the whole list instead of being appended.
        adapter.replaceData(data);
    }

    @Override
    public void onError() {
        // On failure the indicator stops and the previously shown cards stay.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
