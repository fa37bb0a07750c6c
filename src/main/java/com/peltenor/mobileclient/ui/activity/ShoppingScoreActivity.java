/*
 * Shows the points mall: a header with a banner carousel, the points total and an exchange-record
 * link, above a list of items. fetchData() starts a ShoppingScorePresenter, which reports back
 * through onSuccess() to fill the banner, the total and the list, and an AppEvent of type 16
 * repeats that fetch. initView() must have built the header views and the adapter before
 * onSuccess() runs, and the bannerBean it stores is what OnBannerClick() indexes. Taps on an item
 * or on a banner both open ExchangeDetailActivity with that entry's name.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.ShoppingScoreData;
import com.peltenor.mobileclient.presenter.ShoppingScoreRequest.ShoppingScorePresenter;
import com.peltenor.mobileclient.presenter.ShoppingScoreRequest.ShoppingScoreView;
import com.peltenor.mobileclient.ui.adapter.ShoppingScoreAdapter;
import com.peltenor.mobileclient.ui.weiget.GlideImageLoader;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class ShoppingScoreActivity extends BaseMvpActivity implements OnBannerListener, ShoppingScoreView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * score, exchangeRecord and banner live in the inflated header, not in the activity layout, so
     * initView() finds them by hand instead of binding them.
     */
    private TextView score;
    private TextView exchangeRecord;

    private Banner banner;
    /**
     * 头部view
     */
    private View view;

    private ShoppingScoreAdapter adapter;

    /**
     * Banner entries from the last onSuccess(), in the same order as the image URLs given to the
     * banner.
     */
    private List<ShoppingScoreData.IntegralBannerBean> bannerBean;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_shopping_score;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        // The activity is both the view that receives the result and the argument to getData();
        // the presenter is then registered with addPresenter().
        ShoppingScorePresenter shoppingScorePresenter = new ShoppingScorePresenter(this);
        shoppingScorePresenter.getData(this);
        addPresenter(shoppingScorePresenter);
    }

    /**
     * One handler for the back icon and the right-hand title text, told apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent scoreIntent = new Intent(this, ScoreRuleActivity.class);
                startActivity(scoreIntent);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("积分商城");
        right.setText("积分规则");
        // Inflated with no parent; it joins the screen only when the adapter adds it as a header.
        view = getLayoutInflater().inflate(R.layout.shopping_score_head, null);
        banner = view.findViewById(R.id.banner);
        score = view.findViewById(R.id.tv_score);
        exchangeRecord = view.findViewById(R.id.tv_exchange);

        banner.setBannerStyle(1); // 设置banner样式
        banner.setDelayTime(3000); // 设置轮播时间间隔
        banner.setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();// 设置图片加载器和监听器

        adapter = new ShoppingScoreAdapter();
        // As an adapter header it scrolls with the list and sits above every item row.
        adapter.addHeaderView(view);
        // Loading more, by pull or on reaching the end, is turned off, leaving reload to fetchData().
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(this, 20)));
        recyclerView.setAdapter(adapter);
        exchangeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShoppingScoreActivity.this, ExchangeRecordActivity.class));
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The cast relies on the adapter holding the ListBean items that onSuccess()
                // passes to replaceData().
                ShoppingScoreData.ListBean item = (ShoppingScoreData.ListBean) baseQuickAdapter.getItem(i);
                Intent detailIntent = new Intent(ShoppingScoreActivity.this, ExchangeDetailActivity.class);
                detailIntent.putExtra("name", item.getName());
                startActivity(detailIntent);
            }
        });

    }

    @Override
    public void OnBannerClick(int position) {
        // position lines up with bannerBean because the URL list and bannerBean come from the same
        // getIntegralBanner() list in the same order.
        ShoppingScoreData.IntegralBannerBean bean = bannerBean.get(position);
        Intent detailIntent = new Intent(ShoppingScoreActivity.this, ExchangeDetailActivity.class);
        detailIntent.putExtra("name", bean.getName());
        startActivity(detailIntent);
    }

    @Override
    public void onSuccess(ShoppingScoreData data) {
        List<String> bannerList = new ArrayList<>();
        // Collects only the image URLs, in banner order, since banner.update() takes URLs while
        // the full beans are kept for click lookups.
        for (int i = 0; i < data.getIntegralBanner().size(); i++) {
            String imageUrl = data.getIntegralBanner().get(i).getImageUrl();
            bannerList.add(imageUrl);
        }
        bannerBean = data.getIntegralBanner();
        score.setText(data.getIntegralAll());
        banner.update(bannerList);
        // replaceData() swaps out the whole list, so a refetch replaces rows instead of appending
        // them.
        adapter.replaceData(data.getList());
    }

    @Override
    public void onError() {

    }

    @Override
    public void onEvent(AppEvent event) {
        int type = event.getType();
        // Event type 16 reloads points, banner and list through a fresh fetch.
        if (type == 16) {
            fetchData();
        }
    }

    /**
     * Adds a gap only below each child and nothing on the other sides; getItemOffsets runs for
     * every child, so the header row gets the gap too.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;

        }
    }
}
