/*
 * Lets the user pick a bank branch by searching. Each edit of the search box in the list header
 * sends a query built from the bank and city numbers passed in the Intent plus the typed text,
 * through a new SubBranchBankPresenter. The presenter reports back through onSuccess or onError,
 * which replace or clear the adapter's rows. Tapping a row posts an AppEvent of type 20 with that
 * row's SubbranchData.DataBean on the default EventBus, then closes the screen.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.SubbranchData;
import com.peltenor.mobileclient.presenter.SubbranchBankListRequest.SubBranchBankPresenter;
import com.peltenor.mobileclient.presenter.SubbranchBankListRequest.SubBranchBankView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.SubbBankListAdapter;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class SubbBankActivity extends BaseMvpActivity implements SubBranchBankView {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.iv_back)
    ImageView back;
    /**
     * Header row inflated from home_list_top; it holds the search EditText and sits above the
     * branch rows in the same RecyclerView.
     */
    private View headView;
    private EditText search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String bankName;
    private String cityNum;
    /**
     * When true, the next non-empty text change sends no query and only resets this flag to false.
     */
    private boolean isFinish;
    private TextView bottom;
    private TextView checkRecord;
    private TextView titleList;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_subb_bank;
    }

    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("选择支行");
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        adapter = new SubbBankListAdapter();
        // Inflated with a null parent, so the header carries no parent layout params until the
        // adapter attaches it.
        headView = getLayoutInflater().inflate(R.layout.home_list_top, null);
        search = headView.findViewById(R.id.et_search);
        // Load-more and auto load-more are turned off; the list only changes when the search text
        // changes.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The header is added after the adapter is set, so the search box scrolls with the list.
        adapter.addHeaderView(headView);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // bankNum and cityNum are read when the text changes, not when this listener is
                // created, so they hold whatever initData stored from the Intent.
                if (!charSequence.equals("")) {
                    if (!isFinish) {
                        // Each accepted edit creates and registers its own presenter, so typing
                        // several characters issues several queries.
                        SubBranchBankPresenter subBranchBankPresenter = new SubBranchBankPresenter(SubbBankActivity.this);
                        subBranchBankPresenter.getHomeData(SubbBankActivity.this, bankNum, cityNum, search.getText().toString());
                        addPresenter(subBranchBankPresenter);
                    } else {
                        isFinish = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the clicked item to the branch bean that onSuccess put into the adapter.
                SubbranchData.DataBean data = (SubbranchData.DataBean) adapter.getData().get(position);
                // Any EventBus subscriber for AppEvent receives type 20 with the chosen branch;
                // finish() follows so the user returns to the previous screen.
                EventBus.getDefault().post(new AppEvent(20,data));
                SubbBankActivity.this.finish();
            }
        });
    }


    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {
        // Extras come from the starting Intent; getStringExtra yields null for any missing key,
        // and that null then goes into the query.
        bankNum = getIntent().getStringExtra("bankNum");
        cityNum = getIntent().getStringExtra("cityNum");
        bankName = getIntent().getStringExtra("bankName");
    }

    private SubbBankListAdapter adapter;
    private String bankNum;

    @Override
    public void onError() {
        // A failed query empties the list rather than leaving the previous results.
        adapter.setNewData(null);
    }

    @Override
    public void onSuccess(SubbranchData data) {
        // Null response data clears the list the same way onError does; otherwise the returned
        // rows replace the old ones.
        if (data != null) {
            adapter.replaceData(data.getData());
        } else {
            adapter.setNewData(null);
        }
    }
}
