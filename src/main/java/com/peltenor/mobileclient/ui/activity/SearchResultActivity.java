/*
 * Shows the results of a search whose conditions arrive in the starting intent as a serializable
 * SearchDTO, fetched eight per page as JSON through KaiPiaoSearchDatePresenter. status marks the
 * pending response as a refresh (1) or a load-more (2), and page is the next page a load-more asks
 * for. onSuccess parses the reply with Gson, shows the total in a list header, and replaces or
 * appends entries. It keeps searchResultDataList in step with the adapter so that an item click
 * can pass that entry's fpDm and fpHm to YunKeyVersionStyleActivity.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.SearchDateData;
import com.peltenor.mobileclient.presenter.KaiPiaoRequest.KaiPiaoSearchDatePresenter;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.SearchDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.ui.adapter.YunKeySearchResultAdapter;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;
import com.peltenor.mobileclient.utils.YunKeyUtils;

import java.util.List;

/**
 * 查询结果
 */
public class SearchResultActivity extends BaseMvpActivity implements YunKeyBaseView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;


    private int count = 1;
    /**
     * 用作区分刷新和加载
     */
    private int status = 0;
    /**
     * 页码
     */
    private int page = 2;
    private SearchDateData searchResultData;
    /**
     * Holds the same entries in the same order as the adapter, so a clicked position maps to its
     * entry. Replaced on refresh, appended to on load-more.
     */
    private List<SearchDateData.DataBean.ListBean> searchResultDataList;
    /**
     * 上一页传入的查询条件
     */
    private SearchDTO searchDateData;


    private TextView textViewHead;
    private View mView;
    private YunKeySearchResultAdapter adapter;

    @BindView(R.id.tv_base_title)
    TextView title;

    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_search_result;
    }

    /**
     * Every refresh asks for page 1 and sets page back to 2, so the first load-more after it asks
     * for page 2.
     */
    @Override
    protected void fetchData() {
        status = 1;
        page = 2;
        getData(1);

    }

    /**
     * Writes page size 8 and the page number into the shared SearchDTO from the intent, then sends
     * it as JSON through a new presenter on each call.
     */
    private void getData(final int pageNum) {
        searchDateData.setPageSize(8);
        searchDateData.setCurrentPage(pageNum);
        String json = YunKeyUtils.beanToJSONString(searchDateData);
        KaiPiaoSearchDatePresenter presenter = new KaiPiaoSearchDatePresenter(this);
        presenter.getData(this, json);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        title.setText("查询结果");
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        mView = getLayoutInflater().inflate(R.layout.yun_key_search_head, null);
        textViewHead = mView.findViewById(R.id.tv_total);
        adapter = new YunKeySearchResultAdapter();
        // Adds 10 dp below every item the RecyclerView lays out, including the header.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(this, 10)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(mView);
        adapter.openLoadAnimation();



        mRefreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // fetchData sets status again; onSuccess checks it to choose the replace path.
                status = 1;
                fetchData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, YunKeyVersionStyleActivity.class);
                // Reads the clicked entry by adapter position from searchResultDataList, so that
                // list must match the adapter's entries.
                intent.putExtra("fpDm", searchResultDataList.get(position).getFpDm());
                intent.putExtra("fpHm", searchResultDataList.get(position).getFpHm());
                startActivity(intent);

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // status 2 makes onSuccess append. The request uses the current page,
                        // which onSuccess raises after each load-more response.
                        status = 2;
                        getData(page);
                    }
                }, 200);

            }
        });
    }

    @Override
    protected void initData() {

        // getData writes into this object, so it must be set before any request. The intent must
        // carry it under the key data.
        searchDateData = (SearchDTO) getIntent().getSerializableExtra("data");


    }


    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        searchResultData = gson.fromJson(s, new TypeToken<SearchDateData>() {
        }.getType());
        // Only a response whose code is exactly "0000" is applied; with any other code the method
        // returns without touching the header or the list.
        if (searchResultData.getCode().equals("0000")) {
            // This local count is the total number of results, shown in the header; it shadows the
            // field of the same name.
            int count = searchResultData.getData().getCount();
            textViewHead.setText("共有" + count + "条");
            if (status == 1) {
                searchResultDataList = searchResultData.getData().getList();
                adapter.replaceData(searchResultData.getData().getList());
                mRefreshLayout.finishRefresh();

            }
            if (status == 2) {
                // Example: with pageNum 3 and page 4, the response is not added and the footer
                // shows no more data. With page 3, the entries are appended. page rises by one in
                // both cases.
                if (page > searchResultData.getData().getPageNum()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    searchResultDataList.addAll(searchResultData.getData().getList());
                    adapter.addData(searchResultData.getData().getList());
                    mRefreshLayout.finishLoadMore();
                }
                page++;
            }


        }

    }

    @Override
    public void onError() {
        // Both finishes run whichever request failed, so after any error the footer is set to no
        // more data.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Adds a fixed gap, in pixels, below each item; nothing is added above it or to the sides.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = space;

        }
    }

}
