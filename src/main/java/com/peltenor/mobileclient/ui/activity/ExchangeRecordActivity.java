/*
 * Lists the user's exchange records. fetchData requests them through ExchangeRecordPresenter, and
 * onSuccess replaces the adapter's data and ends the refresh spinner. Pull-to-refresh calls
 * fetchData again, and onError also ends the spinner. An empty view shows when there are no
 * records. Tapping a record opens ExchangeResultActivity with its status.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ExchangeRecordData;
import com.peltenor.mobileclient.presenter.ExchangeRecordRequest.ExchangeRecordPresenter;
import com.peltenor.mobileclient.presenter.ExchangeRecordRequest.ExchangeRecordView;
import com.peltenor.mobileclient.ui.adapter.ExchangeRecordAdapter;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;

public class ExchangeRecordActivity extends BaseMvpActivity implements ExchangeRecordView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    private ExchangeRecordAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void fetchData() {
        // A new presenter is created and added on every call, including each pull-to-refresh.
        ExchangeRecordPresenter presenter = new ExchangeRecordPresenter(this);
        presenter.getData(this);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("兑换记录");
        adapter = new ExchangeRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 10dp converted to pixels for the gap under each row.
        int space=DensityUtil.dip2px(this,10.0F);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        adapter.openLoadAnimation();
        // Inflated against the RecyclerView's parent for its layout params but not attached; the
        // adapter shows it when the list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.title_empty_view, (ViewGroup) (recyclerView.getParent()), false);
        ImageView image = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView text = (TextView) emptyView.findViewById(R.id.tv_text);
        TextView emptyTitle = (TextView) emptyView.findViewById(R.id.tv_title);
        image.setBackgroundResource(R.mipmap.icon_dhjl);
        // Only the image and the title line appear in the empty view.
        text.setVisibility(View.GONE);
        emptyTitle.setText("暂无您的相关订单");
        adapter.setEmptyView(emptyView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull re-runs the request; the spinner stops in onSuccess or onError.
                fetchData();
            }
        });
        // With load-more off, records come only from fetchData.
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped record by position from the adapter's current data.
                List<ExchangeRecordData.ListBean> dataList=adapter.getData();
                Intent intent=new Intent(ExchangeRecordActivity.this,ExchangeResultActivity.class);
                intent.putExtra("type",dataList.get(position).getStatus());
                // Only records with status "发放成功" pass the product name; other statuses open the
                // result screen with the status alone.
                if(dataList.get(position).getStatus().equals("发放成功")){
                    intent.putExtra("productDetialBeans",dataList.get(position).getProductName());
                }

                startActivity(intent);

            }
        });
    }

    /**
     * Errors finish the refresh, so the pull spinner stops after a failed request.
     */
    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess(ExchangeRecordData exchangeRecordData) {
        // replaceData swaps in the new list instead of appending, so repeated refreshes do not
        // duplicate rows.
        adapter.replaceData(exchangeRecordData.getList());
        mRefreshLayout.finishRefresh();
    }

    /**
     * Adds space below each item only; left, right and top offsets are zero.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left=0;
            outRect.right=0;
            // With space 30, each row, the last included, has 30px of empty space below it.
            outRect.bottom=space;
            outRect.top=0;
        }
    }
}
