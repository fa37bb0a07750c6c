/*
 * Lists the service companies. fetchData starts a PayCompanyListPresenter, which answers through
 * onSuccess or onError. A non-empty list replaces the adapter data and shows the recycler view,
 * and an empty one shows the no-data text instead. Pull-to-refresh calls fetchData again, and
 * every reply ends the refresh animation.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListPresenter;
import com.peltenor.mobileclient.presenter.PayCompanyRequest.PayCompanyListView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.PayManagerListAdapter;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;

public class PayManagerListActivity extends BaseMvpActivity implements PayCompanyListView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_no_data)
    TextView noData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Created in initView; onSuccess replaces its whole data set instead of appending to it.
     */
    private PayManagerListAdapter adapter;
    @OnClick(R.id.iv_back)
    void onClick(View view) {
        // Only the back view is bound to this method.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int initLayoutId() {

        return R.layout.activity_pay_manager_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        PayCompanyListPresenter presenter = new PayCompanyListPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor( R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("服务企业");
        noData.setText("请提供服务后\n再来查看服务企业");
        adapter = new PayManagerListAdapter();
        // Load-more is off, so one request delivers the whole list and only pull-to-refresh
        // fetches it again.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each refresh builds another presenter and passes it to addPresenter.
                fetchData();
            }
        });
    }

    @Override
    public void onSuccess(List<PayCompanyData> list) {
        // Stopped first so the indicator ends whatever the list holds.
        refreshLayout.finishRefresh();
        if (list.size() != 0) {
            adapter.replaceData(list);
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            // On an empty reply the adapter keeps its old data but is hidden.
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // The content shown stays as it was; only the refresh indicator stops.
        refreshLayout.finishRefresh();
    }



}
