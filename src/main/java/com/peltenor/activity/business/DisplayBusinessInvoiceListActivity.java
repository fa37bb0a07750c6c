/*
 * Loads and shows the invoice list for one item, whose id comes from the "item_id" intent extra.
 * Each load posts the item id with the session's member id and token, then parses the reply into a
 * Root. The reply code decides the outcome: fill the list, send the user to login, or show an
 * empty state. A response that cannot be parsed, or a network failure, shows the retryable error
 * state. Pull-to-refresh and the retry button both call loadInvoices again.
 */
package com.peltenor.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.JsonParser;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.adapter.InvoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DisplayBusinessInvoiceListActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.OnRefreshListener {

    @BindView(R.id.ed)
    ImageView            mIvBack;        //返回按钮
    @BindView(R.id.eh)
    PullToRefreshSwipeMenuListView mPullToRefreshListView;
    /**
     * The adapter holds this same list instance. Responses update it in place, so it must never be
     * reassigned.
     */
    private List<RecordMes>  records;

    @BindView(R.id.eg)
    LoadingLayout mLoadingLayout;
    private InvoiceListAdapter adapter;
    private String itemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        setStatusBarColor(R.color.dh);
        ButterKnife.bind(this);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemId = getIntent().getStringExtra("item_id");
        // Loading stays visible until a response switches it to content, empty or error.
        mLoadingLayout.showLoading();
        records = new ArrayList<>();
        adapter = new InvoiceListAdapter(context, records);
        mPullToRefreshListView.setAdapter(adapter);
        mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the same item id after a failed load.
                loadInvoices(itemId);
            }
        });
        loadInvoices(itemId);
    }

    private void loadInvoices(String itemId) {
        // The pull listener is set again on every load, refreshes included; onRefresh below
        // reloads with the same item id.
        mPullToRefreshListView.setPullRefreshEnable(true);
        mPullToRefreshListView.setXListViewListener(this);
        UserSession session = UserSession.newInstance();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3056");
        params.addBodyParameter("ITEM_ID", itemId);
        // Session credentials are read fresh on each call, so a re-login takes effect on the next
        // load.
        params.addBodyParameter("member_id", session.getMember_id());
        params.addBodyParameter("token", session.getToken());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice-service.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string = responseInfo.result;
                LogUtil.log("发票列表返回结果:" + string);
                // Placed before any branching, so the refresh header is dismissed on every parsed
                // outcome.
                mPullToRefreshListView.stopRefresh();
                JsonParser parser = new JsonParser();
                Root root = parser.parseRoot(string);
                if (root != null && root.getHead() != null && root.getHead().getService() != null) {
                    if (root.getHead().getService().getReplyCode().equals("0000")) {//成功
                        mLoadingLayout.showContent();
                        // This local list hides the field. The field, which is the adapter's list,
                        // is cleared and refilled below, so the old rows are replaced rather than
                        // added to.
                        List<RecordMes> records = JsonUtils.parseRecords(root);
                        DisplayBusinessInvoiceListActivity.this.records.clear();
                        DisplayBusinessInvoiceListActivity.this.records.addAll(records);
                        adapter.notifyDataSetChanged();
                    }else if ("0010".equals(root.getHead().getService().getReplyCode())) {//用户过期或者被踢下
                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Opens login and closes this screen, so the list does not stay shown
                        // under an expired session.
                        startActivityForResult(intent, 8);
                        finish();
                    }else{
                        // Any other reply code is treated as having no records to show.
                        mLoadingLayout.showEmpty();
                    }
                }else{
                    // Reached when parsing yields no root, head or service section.
                    ToastUtil.show(context, "获取发票列表失败");
                    mLoadingLayout.showError();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mPullToRefreshListView.stopRefresh();
                mLoadingLayout.showError();
                ToastUtil.show(context, "获取发票列表失败");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        loadInvoices(itemId);
    }

    /**
     * Paging is not implemented: a load-more gesture does nothing.
     */
    @Override
    public void onLoadMore() {

    }
}
