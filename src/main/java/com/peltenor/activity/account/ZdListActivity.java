/*
 * Shows a paged, pull-to-refresh list of account items for one type, read from a form POST
 * endpoint, with swipe-to-delete and a detail screen for items whose ACCT_SRC is "0". initView
 * copies the request filters from the launching Intent. loadPage, deleteItem and loadDetail each
 * build a POST with the session member id and token and parse the reply with Gson. If that parse
 * fails, they parse it again as a Root, and a 0010 reply code there sends the user to login and
 * closes this screen. The shared items list, currentPage and firstLoad link the paging to the
 * loading layout. EventBus registration runs from onCreate to onDestroy so that refresh and delete
 * events reach the onEventMainThread handlers.
 */
package com.peltenor.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.adapter.ZdListAdapter;
import com.peltenor.event.AccountChangeEvent;
import com.peltenor.event.AccountEvent;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdDetailBean;
import com.peltenor.bean.ZdItemBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;
import com.peltenor.util.BitmapCache;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ZdListActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so neither view may be used before that call.
     */
    @BindView(R.id.eg)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.eh)
    PullToRefreshSwipeMenuListView listView;

    /**
     * Its data arrives later through setData in loadPage, because items is still null when the
     * adapter is built.
     */
    private ZdListAdapter adapter;
    /**
     * Shared with the adapter: page 1 replaces it, later pages append to it, and a successful
     * delete removes from it.
     */
    private List<ZdItemBean> items;
    private String typeId;
    private String typeName;
    private String typePicUrl;
    /**
     * Sent only when formsType is "1"; otherwise getOrUseKey is sent as a parameter name with the
     * value Y.
     */
    private String acctSrc;
    private String invoiceDate;
    private String getOrUseKey;
    private String formsType;
    /**
     * The last page that returned at least one item; onLoadMore asks for currentPage + 1.
     */
    private int currentPage = 1;
    private String title;
    boolean yearMode;
    /**
     * True from loadFirstPage until a page loads with reply 0000. While it is true, loadPage shows
     * the full-screen loading view and showError uses the error view instead of a toast.
     */
    private boolean firstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv);
        setStatusBarColor(R.color.dh);
        EventBus.getDefault().register(this);
        // Must follow setContentView, because the binder finds the views in the inflated layout;
        // initView then relies on both bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mLoadingLayout.showLoading();
        mLoadingLayout.setNoDataMessage("账单列表为空，请返回重试");
        // Retry starts again from page 1 with firstLoad set, so the loading view comes back.
        mLoadingLayout.setOnRetryClickListener(v -> loadFirstPage());
        title = getIntent().getStringExtra("title");
        showTitleWithBackground(title, R.color.dh);
        typeName = getIntent().getStringExtra("typeName");
        typePicUrl = getIntent().getStringExtra("typePicUrl");
        acctSrc = getIntent().getStringExtra("acctSrc");
        invoiceDate = getIntent().getStringExtra("date");
        yearMode = getIntent().getBooleanExtra("isYear", false);
        typeId = getIntent().getStringExtra("typeId");
        getOrUseKey = getIntent().getStringExtra("getoruse");
        formsType = getIntent().getStringExtra("forms");
        listView.setXListViewListener(this);
        initSwipeMenu(listView);

        adapter = new ZdListAdapter(listView, items, R.layout.gx);
        listView.setAdapter(adapter);
        // Load-more stays off until a page returns exactly 10 items.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //账单或发票详情
                ZdItemBean item = items.get(position - 1);
                // Only items with ACCT_SRC "0" open a detail request; all other sources just show
                // a toast.
                if ("0".equals(item.getACCT_SRC())) {
                    loadDetail(item.getACCOUNT_ID());
                } else {
                    ToastUtil.show(context, "发票详情请去我的发票中相关分类查看");
                }

            }

        });
        loadFirstPage();
    }

    private void initSwipeMenu(PullToRefreshSwipeMenuListView listView) {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Every row gets a single delete item, 90 dp wide and converted to pixels for the
            // current screen.
            @Override
            public void create(SwipeMenu menu) {//添加swipeMenu的item
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.da);
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(context, 90.0F));
                // set a icon
                deleteItem.setIcon(R.drawable.q7);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the only item the creator adds, so it always means delete.
                    case 0:
                        deleteItem(items.get(position));
                        break;
                }
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * Setting firstLoad makes loadPage and showError use the full-screen loading layout rather
     * than only the list header.
     */
    private void loadFirstPage() {
        firstLoad = true;
        loadPage(1);
    }

    /**
     * 收到刷新通知后重新加载列表
     */
    public void onEventMainThread(AccountChangeEvent event) {
        // Only code 99 reloads the list from page 1; any other code is ignored.
        if (event.code == 99) { // 刷新账单列表
            loadFirstPage();
        }
    }

    public void deleteItem(ZdItemBean item) {

        // With no token, no request is sent: the user goes to login and this screen closes.
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            goBack();
            return;
        }
        // xUtils HttpUtils with a 15000 ms timeout; a new instance is made for each request.
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3052");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("ACCOUNT_ID", item.getACCOUNT_ID());
        params.addBodyParameter("ACCT_SRC", item.getACCT_SRC());
        // Source "1" also sends RECORD_ID and source "2" also sends INVOICE_FM; any other source
        // sends only ACCOUNT_ID and ACCT_SRC.
        if ("1".equals(item.getACCT_SRC())) {
            params.addBodyParameter("RECORD_ID", item.getRECORD_ID());
        } else if ("2".equals(item.getACCT_SRC())) {
            params.addBodyParameter("INVOICE_FM", item.getINVOICE_FM());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        if (TextUtils.isEmpty(responseInfo.result.toString())) {
                            ToastUtil.show(context, "请求数据失败");
                        } else {
                            JsonResponse jsonObject = null;
                            // If Gson cannot map the body, it is parsed as a Root. A 0010 reply
                            // code there shows the server message, starts login with request code
                            // 8 and closes this screen. Any other case leaves jsonObject null and
                            // ends in the generic error toast.
                            try {
                                jsonObject = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
                            } catch (Exception e) {
                                //登录超时
                                final Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        goBack();
                                        return;
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (jsonObject == null) {
                                ToastUtil.show(context, "请求出错");
                            } else {
                                if (!"0000".equals(jsonObject.getReplyCode())) {
                                    ToastUtil.show(context, jsonObject.getReplyMsg());
                                } else {

                                    // The removal matches by equals against the shared list that
                                    // the adapter shows, so the adapter is refreshed straight
                                    // after.
                                    items.remove(item);
                                    adapter.notifyDataSetChanged();
                                    if (items == null || items.size() == 0) {
                                        // An empty list with load-more off means nothing is left
                                        // on the server side, so the empty view is shown. With
                                        // load-more on, page 1 is fetched again so the remaining
                                        // items fill the list.
                                        if (!listView.getMEnableLoad()) {//第1页正常显示无数据
                                            mLoadingLayout.showEmpty();
                                        } else {
                                            loadFirstPage();
                                        }
                                    }
                                    // Sent after every successful delete so that other subscribers
                                    // can refresh.
                                    EventBus.getDefault().post(new AccountEvent(99));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                    }
                }

        );
    }

    private void loadDetail(String accountId) {
        // The network is checked before the token here, so being offline only shows a toast and
        // never navigates.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络");
            return;
        }
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            goBack();
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3053");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("ACCOUNT_ID", accountId);
        //账单accountsrc都是0
        params.addBodyParameter("ACCT_SRC", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        LogUtil.log(responseInfo.result);
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            ToastUtil.show(context, "请求数据失败");
                        } else {
                            JsonData<ZdDetailBean> jsonObject = null;
                            try {
                                jsonObject = new Gson().fromJson(responseInfo.result, new TypeToken<JsonData<ZdDetailBean>>() {
                                }.getType());
                            } catch (Exception e) {
                                //登录超时
                                final Root root = new JsonParser().parseRoot(responseInfo.result);
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        goBack();
                                        return;
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (jsonObject == null) {
                                ToastUtil.show(context, "请求出错");
                            } else {
                                // A 3001 reply is treated as a deleted bill. Both event types are
                                // posted with code 99 so that lists reload, and then this screen
                                // finishes.
                                if ("3001".equals(jsonObject.getReplyCode())) {
                                    ToastUtil.show(context, "该账单可能已被删除");
                                    EventBus.getDefault().post(new AccountEvent(99));
                                    EventBus.getDefault().post(new AccountChangeEvent(99));
                                    finish();
                                } else if (!"0000".equals(jsonObject.getReplyCode())) {
                                    ToastUtil.show(context, jsonObject.getReplyMsg());
                                } else {
                                    // On 0000 the detail bean, with this screen's title as its
                                    // type name, goes to AddInvoiceAccountActivity along with
                                    // typeId.
                                    ZdDetailBean data = jsonObject.getData();
                                    Bundle bundle = new Bundle();
                                    data.setTypeName(title);
                                    bundle.putSerializable("editData", data);
                                    bundle.putString("typeId", typeId);

                                    // A non-empty IMG string is turned into a Bitmap and held in
                                    // the BitmapCache singleton, with hasBitmap=yes as the flag.
                                    // The string is then cleared from the bean.
                                    if (!TextUtils.isEmpty(data.getIMG())) {
                                        bundle.putString("hasBitmap", "yes");
                                        Bitmap bitmap = BitmapCache.stringToBitmap(data.getIMG());
                                        BitmapCache.getInstance().setBitmap(bitmap);
                                        data.setIMG("");
                                    }
                                    LogUtil.log("账单列表跳转：" + typeId);
                                    ActivityNavigator.start(context, AddInvoiceAccountActivity.class, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                    }
                }

        );
    }

    /**
     * Both pull-to-refresh and load-more end up here. Page 1 replaces items and a higher page
     * appends to them, and the page number decides which list animation is stopped.
     */
    public void loadPage(final int page) {
        if (firstLoad) {
            mLoadingLayout.showLoading();
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showError("无网络连接，请检查网络");
            return;
        }
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            goBack();
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3051");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        //默认10条
        params.addBodyParameter("CURR_PAGE", page + "");
        // Year mode adds DATA_TYPE=YEAR; otherwise the parameter is left out.
        if (yearMode) {
            params.addBodyParameter("DATA_TYPE", "YEAR");
        }
        params.addBodyParameter("INVOICE_DATE", invoiceDate);
        params.addBodyParameter("TYPE_ID", typeId);
        if ("1".equals(formsType)) {
            params.addBodyParameter("ACCT_SRC", acctSrc);
        } else {
            //我的发票后台就不要accountsrc
            params.addBodyParameter(getOrUseKey, "Y");
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        LogUtil.log(responseInfo.result);
                        // This stops the animation that started the request: the refresh header
                        // for page 1, the load-more footer for later pages.
                        if (page == 1) {
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }
                        if (TextUtils.isEmpty(responseInfo.result.toString())) {
                            showError("请求数据失败");
                        } else {
                            JsonDatas<ZdItemBean> jsonObject = null;
                            try {
                                jsonObject = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonDatas<ZdItemBean>>() {
                                }.getType());
                            } catch (Exception e) {
                                //登录超时
                                final Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        goBack();
                                        return;
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (jsonObject == null) {
                                // A body that could not be parsed, and was not a 0010 reply, shows
                                // the full-screen error with retry even after content has loaded.
                                mLoadingLayout.showError();
                                ToastUtil.show(context, "请求出错");
                            } else {
                                // A 3001 reply on page 1 shows the empty view. On later pages it
                                // only turns off load-more and keeps the rows already loaded.
                                if ("3001".equals(jsonObject.getReplyCode())) {
                                    if (page == 1) {
                                        mLoadingLayout.showEmpty();
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                } else if (!"0000".equals(jsonObject.getReplyCode())) {
                                    showError(jsonObject.getReplyMsg());
                                } else {
                                    //正常加载
                                    if (firstLoad) {
                                        mLoadingLayout.showContent();
                                        firstLoad = false;
                                    }
                                    List<ZdItemBean> list = jsonObject.getData().getItems();
                                    // A null list leaves items, the adapter and currentPage
                                    // unchanged.
                                    if (list != null) {
                                        if (page == 1) {
                                            items = list;
                                        } else {
                                            items.addAll(list);
                                        }
                                        adapter.setData(items);
                                        // currentPage moves only when rows came back. For example,
                                        // if page 3 returns 0 rows, currentPage stays 2.
                                        if (list != null && list.size() > 0) {
                                            currentPage = page;
                                        }
                                        // Exactly 10 rows turn load-more on. For example, 10 rows
                                        // on page 2 lead to a page 3 request, while 7 rows turn it
                                        // off.
                                        if (list != null && list.size() == 10) {//10条数据可以加载更多
                                            listView.setPullLoadEnable(true);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                        // A transport failure goes through showError, so it appears as the error
                        // view or a toast depending on firstLoad.
                        showError("请求失败");
                    }
                }

        );
    }

    /**
     * Before any content has shown, the full-screen error with its retry button is used. After
     * that, the list stops its load-more animation, and also its refresh animation when the
     * message is non-empty, and a toast is shown.
     */
    private void showError(String errmsg) {
        if (firstLoad) {
            mLoadingLayout.showError();
        } else {
            if (!TextUtils.isEmpty(errmsg)){
                listView.stopRefresh();
            }
            listView.stopLoadMore();
            ToastUtil.show(context, errmsg);
        }
    }

    /**
     * 删除账单
     */
    public void onEventMainThread(ItemEvent event) {
        // An event without an item is ignored; otherwise it takes the same delete path as the
        // swipe menu.
        if (event.item != null) {
            deleteItem(event.item);
        }
    }

    @Override
    public void onRefresh() {
        // Calls loadPage(1) directly and does not set firstLoad, so once content has shown a
        // failed refresh keeps the rows and shows a toast.
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(currentPage + 1);
    }

    /**
     * Carries the item to delete through EventBus to the onEventMainThread handler above.
     */
    public static class ItemEvent {
        ZdItemBean item;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; after this no events reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
