/*
 * Shows a paginated list of shared items fetched by POST, and lets the user delete one by swiping
 * or open its details by tapping it. A pull-to-refresh reloads page 1, and a pull-to-load asks for
 * currentPage + 1 after a 1000 ms delay on the handler. Each response updates shareList, and the
 * adapter then redraws from it. A swipe-menu delete stores the row index and sends handler message
 * 3, which calls deleteShare. All four paths share shareList, currentPage, firstLoad and
 * clickedPosition. Both requests need a non-empty session token; without one they open the login
 * screen and close this one.
 */
package com.peltenor.activity.taitou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.adapter.ShareListAdapter;
import com.peltenor.bean.InvoiceTaitouShareBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已分享的抬头列表
 */
@Deprecated
public class TaitouShareListActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * Session holder that supplies the token and member id for every request; initData fetches it
     * again before the first load.
     */
    private UserSession userSession;
    /** 列表视图列表项 */
    private PullToRefreshSwipeMenuListView listView;
    /** 适配器 */
    private ShareListAdapter adapter;
    // 错误提示页面
    private LinearLayout emptyLayout;
    /**
     * Wraps emptyLayout and switches between the loading, empty, error and content states. It is
     * only used while firstLoad is true; after the first successful load, errors are shown as
     * toasts instead.
     */
    private StatusView emptyStateView;
    /** 是否第一次加载请求数据 */
    private boolean firstLoad = true;
    /** 已共享的抬头列表 */
    private List<InvoiceTaitouShareBean> shareList = new ArrayList<InvoiceTaitouShareBean>();

    /** 当前点击的position */
    private int clickedPosition;

    /** 分页请求时用到的参数 */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views by id from
        // it.
        setContentView(R.layout.cm);
        // context is assigned before initViews, because StatusView, the adapter listeners and the
        // toasts all use it.
        context = this;
        userSession = UserSession.newInstance();
        showTitleWithBackground("\u5171\u4eab\u8bb0\u5f55",R.color.q);
        setStatusBarColor(R.color.q);
        // initViews must run before initData, because loadShares calls emptyStateView.showLoading,
        // and that view is created only in initViews.
        initViews();
        initData();
    }

    private void initViews() {
        // 获取内容视图
        emptyLayout = (LinearLayout) findViewById(R.id.p2);
        emptyStateView = new StatusView(context, emptyLayout);
        emptyStateView.setEmptyText("\u6682\u65e0\u5206\u4eab\u7684\u62ac\u5934\u4fe1\u606f");

        emptyStateView.setOnRetryClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retry always starts over from page 1, so it replaces the list rather than
                // appending to it.
                loadShares(1);
            }
        });
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.l5);
        listView.setPullRefreshEnable(true);
        // Pull-to-load starts disabled; loadShares switches it on only when a page returns exactly
        // 10 items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // 侧滑菜单：一个删除按钮
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The creator adds a single item per row, so menu index 0 is the only index the
                // click listener below acts on.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(R.color.da);
                // set item width
                openItem.setWidth(dp2px(TaitouShareListActivity.this, 90));
                openItem.setIcon(R.drawable.si);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        // Stored in a field because handleMessage later reads shareList at this
                        // same index.
                        clickedPosition = position;
                        // Deletion goes through handler message 3 and is not called directly here;
                        // handleMessage is the only caller of deleteShare.
                        handler.sendEmptyMessage(3);
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        // The adapter starts with the current shareList. loadShares may later replace that list
        // reference, so it passes the new list back in through setData.
        adapter = new ShareListAdapter(listView, shareList, R.layout.gu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                // The position is reduced by one before indexing shareList, so position 1 opens
                // element 0. The bean is cast to Serializable so it can be passed in the Bundle
                // under the key "bean".
                data.putSerializable("bean", (Serializable) shareList.get(position - 1));
                //  将抬头详情传到抬头共享详情界面
                ActivityNavigator.navigateTo(context, TaitouShareDetailsActivity.class, data);
            }
        });
    }

    private void initData() {
        userSession = UserSession.newInstance();
        // The first load always asks for page 1, which sends the list to the replace branch in
        // loadShares.
        loadShares(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume here is paired with StatService.onPause in onPause, so each visible
        // period of the screen is reported as a whole.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        // The reload starts after a 1000 ms delay; the loadShares callback ends the refresh
        // indicator by calling stopRefresh, because page is 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShares(1);
            }
        }, 1000);
    }

    /** 上拉加载 */
    @Override
    public void onLoadMore() {
        // currentPage advances only when a page returns items, so after an empty or failed load
        // the same page is requested again. Example: currentPage 2 requests page 3; if 4 items
        // come back, currentPage becomes 3 and pull-to-load is disabled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 让其在上一次的基础上面加载
                loadShares(currentPage + 1);
            }
        }, 1000);
    }

    public static int dp2px(Context context, float dp) {
        // Converts dp to pixels using the display density; for example, 90 dp at density 2.0 gives
        // 180 px, and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 删除分享
     */
    private void deleteShare(final InvoiceTaitouShareBean shareTaitou) {
        // With no token, no request is sent: the login screen opens, a toast is shown and this
        // screen closes.
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.navigateTo(context, LoginActivity.class,null);
            ToastUtil.show(context, R.string.FPT_AUTH_008);
            goBack();
        } else {
            // Request timeout of 15000 ms.
            HttpUtils http = new HttpUtils(15000);
            RequestParams rp = new RequestParams();
            // The request carries the mark value together with the member id, the token and the
            // SHARE_ID of the tapped item.
            rp.addBodyParameter("mark", "3038");
            rp.addBodyParameter("MEMBER_ID", userSession.getMember_id());
            rp.addBodyParameter("token", userSession.getToken());
            rp.addBodyParameter("SHARE_ID", shareTaitou.getSHARE_ID());
            // The callback is built with true, true here, whereas the list load passes false,
            // false.
            http.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", rp, new HttpCallback<String>(context, true,
                    true) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    Log.e("zzz", responseInfo.result);

                    // An empty body skips parsing and only shows a toast.
                    if (TextUtils.isEmpty(responseInfo.result.toString())) {
                        ToastUtil.show(context, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
                    } else {
                        JsonResponse jsonResponse = null;
                        try{
                            // If Gson throws, the body is parsed again with JsonParser to read the
                            // reply code from its head. A "0010" code shows the server message,
                            // opens login with request code 8 and closes this screen.
                            jsonResponse  = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
                        }catch (Exception e){
                            Root root = new JsonParser().parse(responseInfo.result.toString());
                            try {
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                    Intent intent= new Intent(context,LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                    goBack();
                                    return;
                                }
                            } catch (Exception te) {
                                te.printStackTrace();
                            }
                        }
                        // jsonResponse is still null when the Gson parse failed and the code was
                        // not "0010", so such responses end here with a generic toast.
                        if (jsonResponse == null) {
                            ToastUtil.show(context, "\u8bf7\u6c42\u51fa\u9519");
                        } else if ("0000".equals(jsonResponse.getReplyCode())) {
                            // Only reply "0000" removes the item. List.remove(Object) drops the
                            // first element that equals the bean, and the adapter is then told to
                            // redraw.
                            shareList.remove(shareTaitou);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(context, jsonResponse.getReplyMsg());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String s) {
                    // A transport failure is passed to HttpCallback only; the list is left
                    // unchanged.
                    super.onFailure(httpException, s);
                }

            });
        }
    }

    /**
     * 加载共享抬头数据
     *
     * @param page 页码
     */
    public void loadShares(final int page) {
        // The full-screen loading state appears only before the first success; later loads rely on
        // the list's own indicators.
        if (firstLoad) {
            emptyStateView.showLoading();
        }
        // With no network, showLoadError is called and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showLoadError("\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        } else {
            if (TextUtils.isEmpty(userSession.getToken())) {
                ActivityNavigator.navigateTo(context, LoginActivity.class,null);
                ToastUtil.show(context, R.string.FPT_AUTH_008);
                goBack();
            } else {
                HttpUtils http = new HttpUtils(15000);
                RequestParams rp = new RequestParams();
                rp.addBodyParameter("mark", "3037");
                rp.addBodyParameter("MEMBER_ID", userSession.getMember_id());
                rp.addBodyParameter("token", userSession.getToken());
                // The page number is sent as a 1-based decimal string.
                rp.addBodyParameter("CURR_PAGE", page + "");
                http.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", rp, new HttpCallback<String>(context, false,
                        false) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // The page number decides which indicator to stop: 1 ends the refresh, and
                        // any other page ends the load-more.
                        if (page == 1) {
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }

                        if (TextUtils.isEmpty(responseInfo.result.toString())) {
                            showLoadError("\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
                        } else {
                            // A TypeToken keeps the generic item type for Gson, which a plain
                            // class literal would lose.
                            Type mType = new TypeToken<JsonDatas<InvoiceTaitouShareBean>>() {
                            }.getType();
                            JsonDatas<InvoiceTaitouShareBean> jsonDatas = null;
                            try{
                                jsonDatas = new Gson().fromJson(responseInfo.result.toString(),mType);
                            }catch (Exception e){
                                Root root = new JsonParser().parse(responseInfo.result.toString());
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent intent= new Intent(context,LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        goBack();
                                        return;
                                    }
                                } catch (Exception te) {
                                    te.printStackTrace();
                                }
                            }
                            // A failed parse shows the content view and a toast, but leaves
                            // firstLoad true.
                            if (jsonDatas == null) {
                                emptyStateView.showContent();
                                ToastUtil.show(context, "\u8bf7\u6c42\u51fa\u9519");
                            } else if ("3001".equals(jsonDatas.getReplyCode())) {
                                if (page == 1) {
                                    emptyStateView.showEmpty();
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                            } else if ("0000".equals(jsonDatas.getReplyCode())) {
                                // The first success sets firstLoad to false, so later errors go to
                                // toasts instead of the error view.
                                if (firstLoad) {
                                    emptyStateView.showContent(); //加载完毕
                                    firstLoad = false;
                                }
                                List<InvoiceTaitouShareBean> loadShares = jsonDatas.getData().getItems();
                                if (loadShares != null) {
                                    if (page == 1) {
                                        // Page 1 replaces the list reference with the returned
                                        // list, so later pages and deletions work on that new
                                        // list.
                                        shareList = loadShares;
                                    } else {
                                        shareList.addAll(loadShares);
                                    }
                                    adapter.setData(shareList);
                                    if (loadShares != null && loadShares.size() > 0) {
                                        currentPage = page;
                                    }
                                    // Exactly 10 items enables pull-to-load: a page of 10 allows a
                                    // further page, while a page of 7 disables it.
                                    if (loadShares != null && loadShares.size() == 10) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                            } else {
                                // Any other reply code shows the server's reply message through
                                // showLoadError.
                                showLoadError(jsonDatas.getReplyMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException httpException, String s) {
                        super.onFailure(httpException, s);
                        // A transport failure goes through showLoadError, so it ends the refresh
                        // or load indicator.
                        showLoadError("\u8bf7\u6c42\u5931\u8d25");
                    }
                });
            }
        }
    }

    private void showLoadError(String error) {
        // Before the first success, the error view with its retry button is shown; afterwards the
        // indicators stop and the message is shown as a toast.
        if (firstLoad) {
            emptyStateView.showError();
        } else {
            // stopRefresh runs only when the message is non-empty, while stopLoadMore always runs.
            if (!TextUtils.isEmpty(error)){
                listView.stopRefresh();
            }
            listView.stopLoadMore();
            ToastUtil.show(context, error);
        }
    }

    /**
     * Created during field initialization, so it is bound to the Looper of the thread that built
     * the activity. It handles both the delete messages and the delayed reload runnables.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // The item is looked up at clickedPosition when the message is handled, not
                    // when the menu was tapped.
                    deleteShare(shareList.get(clickedPosition));
                    break;
                default:
                    break;
            }
        }
    };
}
