package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.presenter.JinXiangInvoiceListRequest.JinXiangInvocieListPresenter;
import com.peltenor.mobileclient.presenter.JinXiangInvoiceListRequest.JinXiangInvoiceListView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.JinXiangMineInvoiceAdapter;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The smart-finance account's input vouchers (凭证单), a page at a time, with how many are
 * submitted and how many not. Opened with the account's "taxToken" and "taxUserName". The title's
 * right action makes a new voucher; a voucher not yet submitted opens for adding bills and
 * submitting, a submitted one opens read-only. The list reloads when a voucher is made or
 * submitted (AppEvent 26).
 */
public class JinXiangMineInvoiceActivity extends BaseMvpActivity implements JinXiangInvoiceListView {

    private String taxToken;
    private String taxUserName;
    private int pageNumber = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView uncommitNum;
    private TextView commitNum;
    private JinXiangMineInvoiceAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_jin_xiang_mine_invoice;
    }

    @Override
    protected void initData() {
        taxToken = getIntent().getStringExtra("taxToken");
        taxUserName = getIntent().getStringExtra("taxUserName");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.jin_xiang_vouchers_title));
        TextView right = (TextView) findViewById(R.id.tv_right);
        right.setText(getString(R.string.jin_xiang_new_voucher));
        uncommitNum = (TextView) findViewById(R.id.tv_uncommit_num);
        commitNum = (TextView) findViewById(R.id.tv_commit_num);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JinXiangMineInvoiceAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JinXiangMineInvoiceActivity.this, ZhiChuPingZhengActivity.class);
                intent.putExtra("taxToken", taxToken);
                intent.putExtra("taxUserName", taxUserName);
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                open(adapter.getItem(position));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(pageNumber + 1);
            }
        });
    }

    @Override
    protected void fetchData() {
        load(1);
    }

    private void load(int page) {
        pageNumber = page;
        JinXiangInvocieListPresenter presenter = new JinXiangInvocieListPresenter(this);
        presenter.getHomeData(this, taxToken, page);
        addPresenter(presenter);
    }

    /**
     * A voucher not yet submitted ("0") opens the voucher screen on it (type 1: its bills are
     * loaded, not a new voucher made); a submitted one the read-only screen, which takes the dates
     * as milliseconds.
     */
    private void open(JinXiangInvoiceListData.VouchersPageBean.RowsBean row) {
        Intent intent;
        if (row.getOperatorStatus().equals("0")) {
            intent = new Intent(this, ZhiChuPingZhengActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("createName", row.getOperatorUserName());
            intent.putExtra("creatDate", AppUtils.timeStamp2Date(row.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            intent = new Intent(this, ZhiChuPingZhengNoChangeActivity.class);
            intent.putExtra("operatorUserName", row.getOperatorUserName());
            intent.putExtra("createDate", String.valueOf(row.getCreateDate()));
            intent.putExtra("submitDate", row.getSubmitDate());
        }
        intent.putExtra("vouchersNo", row.getVouchersNo());
        intent.putExtra("taxToken", taxToken);
        intent.putExtra("taxUserName", taxUserName);
        startActivity(intent);
    }

    @Override
    public void onSuccess(JinXiangInvoiceListData data) {
        JinXiangInvoiceListData.VouchersPageBean page = data.getVouchersPage();
        if (pageNumber == 1) {
            adapter.setNewData(page.getRows());
        } else if (page.getRows() != null) {
            adapter.addData(page.getRows());
        }
        uncommitNum.setText(getString(R.string.jin_xiang_uncommit_num, data.getUncommitNum()));
        commitNum.setText(getString(R.string.jin_xiang_commit_num, data.getCommitNum()));
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // More pages while fewer vouchers are shown than the account has.
        refreshLayout.setEnableLoadMore(adapter.getData().size() < page.getTotal());
    }

    @Override
    public void onError() {
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onEvent(AppEvent event) {
        // A voucher was made or submitted on the voucher screen.
        if (event.getType() == 26) {
            load(1);
        }
    }
}
