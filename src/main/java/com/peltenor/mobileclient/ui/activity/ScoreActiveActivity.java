/*
 * Shows a paged list of score detail entries, with a header that holds the total score, loaded
 * through ScoreDetailPresenter and driven by pull-to-refresh and load-more. page is the last page
 * asked for: load-more raises it before asking, onError steps it back after a failed load-more,
 * and refresh sets it to 1. count holds the total page count from the latest response and caps
 * load-more. onSuccess replaces the list when page is 1 or less and appends otherwise, then ends
 * both the refresh and the load-more animations.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.ScoreDetailData;
import com.peltenor.mobileclient.presenter.ScoreDetail.ScoreDetailPresenter;
import com.peltenor.mobileclient.presenter.ScoreDetail.ScoreDetailView;
import com.peltenor.mobileclient.ui.adapter.ScoreActiveAdapter;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class ScoreActiveActivity extends BaseMvpActivity implements ScoreDetailView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.tv_base_title)
    TextView title;
    private int page = 1;
    /**
     * Total page count from the last successful response. It is 0 until one arrives, so a
     * load-more before then finds count below page and reports no more data.
     */
    private int count;
    private ScoreActiveAdapter adapter;
    private ScoreDetailPresenter presenter;
    private View mView;
    private TextView score;

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, ScoreRuleActivity.class));
                break;
        }
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_score_active;
    }

    @Override
    protected void fetchData() {
        // The presenter is made once and reused for refresh and load-more, but every request also
        // passes it to addPresenter again.
        if (presenter == null) {
            presenter = new ScoreDetailPresenter(this);
        }
        // Always asks for page 1, whatever page currently holds.
        presenter.getData(this, 1);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("积分明细");
        right.setText("积分规则");
        // Inflated with no parent and then added as the adapter's header, so the total score sits
        // above the entries and scrolls with them.
        mView = getLayoutInflater().inflate(R.layout.score_title, null);
        score = mView.findViewById(R.id.tv_my_score);
        adapter = new ScoreActiveAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(mView);
        adapter.openLoadAnimation();


        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                fetchData();
                // Reset so that the response is taken as the first page and replaces the list
                // instead of being appended.
                page = 1;
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Posted on the layout's own view with a 200 ms delay, so the page check and the
                // request run on the UI thread.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        // Example: if count is 3 and page has just become 3, page 3 is requested.
                        // If page becomes 4, the check fails and the footer shows no more data.
                        if (count >= page) {
                            presenter.getData(ScoreActiveActivity.this, page);
                            addPresenter(presenter);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 200);

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSuccess(PageDTO<ScoreDetailData> s) {
        // The first page swaps the whole list; a load-more response is added after the earlier
        // pages.
        count = s.getTotalPage();
        // The header total is refreshed from every response, whether first page or later.
        score.setText(s.getTotalIngegral());
        if (page <= 1) {
            adapter.replaceData(s.getInvoiceInfo());
        } else {
            adapter.addData(s.getInvoiceInfo());
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes the increment made by a failed load-more so the same page is asked for next time;
        // this step never takes page below 1.
        if (page > 1) {
            page--;
        }
    }
}
