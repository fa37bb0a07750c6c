/*
 * Lists the participants for one item, paging them from the shop service by P_ID. initViews
 * injects views, adds a header holding a participant count and starts loading page 1. In
 * loadPage's callback, the pull gesture is ended first. Page 1 then replaces the list and later
 * pages append to it, and load-more is enabled only when a page is full. The firstLoad flag
 * decides how errors appear: a full-screen status view until the first successful page, and toasts
 * after that.
 */
package com.peltenor.activity.indaina;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.adapter.OrderListAdapter;
import com.peltenor.bean.IvlolOrderBean;
import com.peltenor.bean.JsonDatasWithCount;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;

import java.util.ArrayList;
import java.util.List;

public class InvolListActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.OnRefreshListener {
    @ViewInject(R.id.mn)
    private PullToRefreshSwipeMenuListView listView;

    private View headerView;
    private TextView countText;

    /**
     * Status overlay wrapping the list that switches between loading, content, error and no-data
     * states; its retry reloads page 1.
     */
    StatusView loadingHelper;
    private OrderListAdapter listAdapter;

    /**
     * Last page number that returned items; onLoadMore requests the one after it.
     */
    private int currentPage = 1;
    /**
     * Stays true until a "0000" reply arrives, so failures before then use the status view instead
     * of toasts.
     */
    private boolean firstLoad = true;
    /**
     * Replaced wholesale on page 1 and appended to on later pages; it is the list last handed to
     * the adapter.
     */
    private List<IvlolOrderBean> orderItems = new ArrayList<>();
    private String pId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft);
        setStatusBarColor(R.color.dh);
        initViews();
    }

    private void initViews() {
        showTitleWithBackground("参与详情", R.color.dh);
        ViewUtils.inject(this);
        initHeaderView();
        listAdapter = new OrderListAdapter(listView, orderItems, R.layout.fr);
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
        // Both pull gestures start disabled; load-more is turned on only after a full page
        // arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        loadingHelper = new StatusView(context, listView);
        loadingHelper.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
            }
        });

        loadInitialData();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.fs, null);
        countText = (TextView) headerView.findViewById(R.id.a42);
    }

    private void loadInitialData() {
        // pId is read here, before the first request that sends it.
        pId = getIntent().getStringExtra("P_ID");
        loadPage(1);
    }

    public void loadPage(final int page) {
        // The loading overlay is shown only on the first load; later loads rely on the list's own
        // pull indicators.
        if (firstLoad) {
            loadingHelper.showLoading();
        }
        if (!checkNetwork()) {
            // With firstLoad true this shows the error view; after that, the empty message means
            // nothing is shown.
            showMessage("");
            return;
        }

        // Without a token the user is sent to login with a toast, and this screen closes.
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.dl);
            finish();
            return;
        }

        HttpUtils http = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3042");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("CURR_PAGE", page + "");
        params.addBodyParameter("P_ID", pId);
        logRequestParams(params);

        http.send(HttpRequest.HttpMethod.POST, "https://api.shop-service.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                super.onSuccess(arg0);
                // The indicator that matches the page is stopped before any result handling, so it
                // stops on every successful response, including error replies.
                stopListLoading(page);
                if (TextUtils.isEmpty(arg0.result)) {
                    showMessage("请求数据失败");
                    return;
                }

                JsonDatasWithCount<IvlolOrderBean> obj = null;
                try {
                    obj = new Gson().fromJson(arg0.result.toString(), new TypeToken<JsonDatasWithCount<IvlolOrderBean>>() {
                    }.getType());
                } catch (Exception e1) {
                    try {
                        Root root = new JsonParser().parseRoot(arg0.result.toString());
                        // Like the other screens, this fallback is wrapped in a try, so a
                        // missing head or service object falls through to the error below.
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();
                            return;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Reached when parsing failed and the reply was not "0010"; the overlay is cleared
                // so that only the toast shows.
                if (obj == null) {
                    loadingHelper.showContent();
                    ToastUtil.show(context, "请求出错");
                    return;
                }

                // Code "3001" shows the no-data view on the first load or for page 1. For later
                // pages nothing changes, and load-more stays as it was.
                if ("3001".equals(obj.getReplyCode())) {
                    showLoadFailure(page);
                } else if (!"0000".equals(obj.getReplyCode())) {
                    showMessage(obj.getReplyMsg());
                } else {
                    if (firstLoad) {
                        loadingHelper.showContent();
                        firstLoad = false;
                    }
                    List<IvlolOrderBean> addedList = obj.getData().getItems();
                    // The header shows the reply's total COUNT, for example "共25人", regardless of
                    // how many rows have been loaded.
                    countText.setText("共" + obj.getData().getCOUNT() + "人");
                    if (addedList != null) {
                        // currentPage advances only when items came back, so a null list keeps the
                        // next load-more on the same page number.
                        currentPage = page;
                        if (page > 1) {
                            orderItems.addAll(addedList);
                        } else {
                            orderItems = addedList;
                        }
                        listAdapter.setData(orderItems);
                        // Ten rows count as a full page: 10 rows enables load-more, while 7 rows
                        // disables it as the last page.
                        if (addedList.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // Request failures also stop the indicator, then show the error view on the first
                // load or a toast later.
                stopListLoading(page);
                showMessage("请求失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(currentPage + 1);
    }

    private void stopListLoading(int page) {
        // Page 1 comes from refresh, retry or the initial load, and later pages from load-more, so
        // each case stops its own indicator.
        if (page > 1) {
            listView.stopLoadMore();
        } else {
            listView.stopRefresh();
        }
    }

    private void showMessage(String message) {
        if (firstLoad) {
            loadingHelper.showError();
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(context, message);
            }
        }
    }

    private void showLoadFailure(int page) {
        // The page == 1 check covers a refresh after content was shown, when firstLoad is already
        // false.
        if (firstLoad || page == 1) {
            loadingHelper.showNoData();
        }
    }
}
