/*
 * Bank search screen. Each edit to the search box in the list header starts a new
 * BankBlurSearchPresenter request with the current text, unless isFinish marks the change as one
 * to skip. The response replaces the list contents, and a null response or an error empties the
 * list. Tapping a row posts that row's data on the default EventBus as an AppEvent of type 19 and
 * closes the screen, so the subscriber for type 19 receives the choice.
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
import com.peltenor.mobileclient.model.BankListBlurData;
import com.peltenor.mobileclient.presenter.BankBlurSearchRequest.BankBlurSearchPresenter;
import com.peltenor.mobileclient.presenter.BankBlurSearchRequest.BankBlurSearchView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.PayBankListAdapter;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class BankSearchBlurActivity extends BaseMvpActivity implements BankBlurSearchView {


    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Search box, taken from the header view rather than bound to the activity layout.
     */
    private EditText search;
    private TextView checkRecord;
    private PayBankListAdapter adapter;
    private View headView;
    /**
     * When true, the next non-empty text change is skipped and the flag is reset.
     */
    private boolean isFinish;
    private TextView bottom;
    private TextView titleList;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bank_search_blur;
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
    protected void initView(Bundle savedInstanceState) {

        title.setText("添加银行卡");
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        adapter = new PayBankListAdapter();
        // Inflated without a parent and added as the adapter's header, so the search box scrolls
        // with the results.
        headView = getLayoutInflater().inflate(R.layout.home_list_top, null);
        search = (EditText) headView.findViewById(R.id.et_search);


        // Load-more is off because each search returns its results in one response.
        refreshLayout.setEnableLoadMore(false);//是否开启上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载功能


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.addHeaderView(headView);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every qualifying change sends its own request, so typing quickly sends one
                // request per keystroke, and the list shows whichever response is handled last.
                if (!s.equals("")) {
                    if (isFinish) {
                        //表示选择item列表后导致的文本变化，不需要进行搜索
                        isFinish = false;
                    } else {
                        //按照用户的输入的内容进行模糊匹配
                        BankBlurSearchPresenter presenter = new BankBlurSearchPresenter(BankSearchBlurActivity.this);
                        presenter.getHomeData(BankSearchBlurActivity.this, search.getText().toString());
                        addPresenter(presenter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The cast expects the adapter to hold BankListBlurData.DataBean items, as placed
                // there by onSuccess.
                BankListBlurData.DataBean bankListData = (BankListBlurData.DataBean) adapter.getData().get(position);
                // Type 19 is the event the receiving screen must subscribe to for this selection.
                EventBus.getDefault().post(new AppEvent(19, bankListData));
                finish();

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void onSuccess(BankListBlurData bankListBlurData) {
        // replaceData swaps the contents of the current list, while a null response clears it
        // through setNewData(null).
        if (bankListBlurData != null) {
            adapter.replaceData(bankListBlurData.getData());
        } else {
            adapter.setNewData(null);
        }
    }

    /**
     * A failed search empties the list rather than leaving old results showing.
     */
    @Override
    public void onError() {
        adapter.setNewData(null);
    }
}
