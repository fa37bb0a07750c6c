/*
 * Shows the result of an exchange as a list whose header holds a status message and an icon, with
 * product detail rows below it. initData reads the "type" extra into status and the
 * "productDetialBeans" extra into name. initView and fetchData both read those fields, so they
 * rely on initData having run first. When name is present, fetchData starts an
 * ExchangeDetailPresenter whose onSuccess callback fills the adapter; without it, the list shows
 * only the header and the submit button. The back and submit buttons both just close the screen.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.ExchangeDetailData;
import com.peltenor.mobileclient.presenter.ExchangeDetailRequest.ExchangeDetailPresenter;
import com.peltenor.mobileclient.presenter.ExchangeDetailRequest.ExchangeDetailView;
import com.peltenor.mobileclient.ui.adapter.ExchangeDetailAdapter;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class ExchangeResultActivity extends BaseMvpActivity implements ExchangeDetailView{

    @BindView(R.id.refreshLayout)    RefreshLayout    refreshLayout;
    @BindView(R.id.tv_base_title)TextView title;
    @BindView(R.id.tv_submit)    TextView submit;
    @BindView(R.id.list_view)    ListView listView;
    private ExchangeDetailAdapter adapter;

    /**
     * Must be non-null, because initView calls equals on it directly.
     */
    private String status;
    /**
     * A non-null value selects detail mode: the submit button is hidden, the header's tv_mine text
     * is shown, and fetchData loads the rows.
     */
    String name;
    private ImageView mImageView;
    private View view;
    private TextView mTextView;
    private TextView mTitle;
    String content = "";

    @OnClick({R.id.iv_back, R.id.tv_submit})
    void onClick(View view) {
        // Both buttons lead to the same result; submitting does nothing beyond closing the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        status = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("productDetialBeans");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);

        title.setText("兑换记录");
        adapter = new ExchangeDetailAdapter(this);
        listView.setAdapter(adapter);
        // Inflated with no parent so that it can be attached below as the ListView's header row.
        view = getLayoutInflater().inflate(R.layout.exchange_detail_result, null);
        mTextView = view.findViewById(R.id.tv_status);
        mImageView = view.findViewById(R.id.iv_top);
        mTitle = view.findViewById(R.id.tv_mine);
        if (name != null) {
            submit.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }

        listView.addHeaderView(view);

        // Only the in-progress status gets a fuller sentence; any other status text is shown
        // exactly as received.
        if (status.equals("发放中")) {
            mTextView.setText("商品发放中,请留意消息通知");
        } else {
            mTextView.setText(status);
        }
        // Only the failed status gets the failure icon. Every other status, including in-progress,
        // gets the other icon.
        if (status.equals("发放失败")) {
            mImageView.setBackgroundResource(R.mipmap.icon_fssb);
        } else {
            mImageView.setBackgroundResource(R.mipmap.icon_fscg);
        }
        // Both load-more modes are turned off because the details arrive in a single response and
        // have no further pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exchange_result;
    }

    @Override
    protected void fetchData() {
        if (name != null) {
            ExchangeDetailPresenter exchangeDetailPresenter = new ExchangeDetailPresenter(this);
            exchangeDetailPresenter.getData(this, name);
            addPresenter(exchangeDetailPresenter);
        }

    }

    @Override
    public void onSuccess(ExchangeDetailData data) {
        // Hands the product detail list from the response to the adapter, which fills the rows
        // under the header.
        adapter.setData(data.getProductDetial());
    }

    /**
     * Failures are ignored, so the screen keeps the header and any rows it already shows.
     */
    @Override
    public void onError() {

    }
}
