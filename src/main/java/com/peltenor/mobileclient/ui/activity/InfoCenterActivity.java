/*
 * Shows the user's messages in a pull-to-refresh list and deletes the ones that are checked.
 * fetchData asks an InfoCenterPresenter for the list by user id, and onSuccess(List) puts the
 * result into the adapter and stops the refresh. A delete tap builds a string of ids and passes it
 * to a DeletePresenter; its onSuccess(HttpResultNoData) calls fetchData so the list reloads. The
 * adapter is created in initView, so the click, checkbox and callback handlers depend on initView
 * having run. Each new presenter is registered through addPresenter.
 */
package com.peltenor.mobileclient.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.InfoCenterData;
import com.peltenor.mobileclient.presenter.DeleteRequest.DeletePresenter;
import com.peltenor.mobileclient.presenter.DeleteRequest.DeleteView;
import com.peltenor.mobileclient.presenter.InfoCenterRequest.InfoCenterPresenter;
import com.peltenor.mobileclient.presenter.InfoCenterRequest.InfoCenterView;
import com.peltenor.mobileclient.ui.adapter.InfoCenterAdapter;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;

/**
 * Acts as both DeleteView and InfoCenterView. onError only stops the refresh animation.
 */
public class InfoCenterActivity extends BaseMvpActivity implements DeleteView, InfoCenterView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.cb_choice_all)
    CheckBox choiceAll;
    @BindView(R.id.rl_all)
    RelativeLayout allRelativeLayout;
    private InfoCenterAdapter adapter;
    private boolean isEdit = false;

    /**
     * ButterKnife routes all three ids here. No case handles tv_right, so a tap on it does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_delete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // Returns only when the adapter has no list at all. An empty list continues and
                // sends an empty id string.
                if (adapter.getData()==null){
                    return;
                }
                // comma-separated ids of the checked messages
                String ids="";
                // Each checked item adds its id and then a comma, so checking items 3 and 7 gives
                // "3,7,".
                for (int i=0;i<adapter.getData().size();i++){
                    if (adapter.getData().get(i).isChecked()){
                        ids+=adapter.getData().get(i).getId()+",";
                    }
                }
                // A new presenter is made on every tap. When the delete succeeds, its callback
                // reloads the list.
                DeletePresenter deletePresenter=new DeletePresenter(this);
                deletePresenter.deleteInfoCenter(this,ids);
                addPresenter(deletePresenter);

                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_info_center;
    }


    @Override
    protected void fetchData() {
        InfoCenterPresenter presenter = new InfoCenterPresenter(this);
        // Asks for the current user's list. The result comes back in onSuccess(List) or onError.
        presenter.getCheckData(this, AppUtils.getUserId());
        addPresenter(presenter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle view) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.info_center));
        right.setText("");
        adapter = new InfoCenterAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Converts 10dp to pixels for this screen's density. The decoration puts this gap below
        // every item and above the first one.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(this, 10)));
        adapter.openLoadAnimation();
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets matching
        // layout params. The adapter shows it only through setEmptyView.
        View noDataView = getLayoutInflater().inflate(R.layout.title_empty_view, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_empty=noDataView.findViewById(R.id.iv_empty);
        TextView tv_text=noDataView.findViewById(R.id.tv_text);
        TextView tv_title=noDataView.findViewById(R.id.tv_title);
        iv_empty.setBackgroundResource(R.mipmap.icnon_zanwuxiaoxi);
        tv_text.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.no_info));
        adapter.setEmptyView(noDataView);
        // Pulling down runs fetchData again. The indicator stops in onSuccess or onError.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                fetchData();
            }
        });
        // Pull-up loading is turned off, since this screen loads a
        // single list.
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // Checking or unchecking select-all gives every loaded item the same state and redraws the
        // list. The next delete then sends either every id or none.
        choiceAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setChecked(isChecked);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onSuccess(List<InfoCenterData> infoCenterDataList) {
        // Replaces the old items instead of appending, because each fetch returns the whole list.
        adapter.replaceData(infoCenterDataList);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onError() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Adds vertical spacing around list rows. Every row gets space below it, and only the first
     * row also gets space above it.
     */
    public class SpacesItemDecoration  extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;

            // Only position 0 gets a top gap. With a space of 30px, the first row sits 30px below
            // the top and each row has 30px below it.
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }

    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        fetchData();
    }
}
