/*
 * Shows the accounts linked to the signed-in member and lets the user unlink one. loadAccounts
 * posts the member_id and token from UserSession, then either copies each returned entry into the
 * shared accounts list or shows the empty panel. It runs once from onCreate, after
 * pull-to-refresh, after certain activity results, and when a RefreshEvent with code 100 arrives
 * on the EventBus. Tapping a row's swipe menu item stores the row in selectedPosition and sends
 * message 3 to handler, which calls unbindAccount with that row's mobile; a successful unbind
 * reloads the list.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.view.adapter.RelevanceAccountAdapter;
import com.peltenor.bean.Item;
import com.peltenor.bean.RelevanceAccountMsg;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账户
 */
public class RelevanceAccountActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshSwipeMenuListView.OnRefreshListener {

    /**
     * Pull-to-refresh list with a swipe menu on each row; this activity is its refresh listener.
     */
    private PullToRefreshSwipeMenuListView listView;

    private ImageView backButton;
    private Button addButton;
    private FrameLayout emptyLayout;
    private TextView emptyText;

    private UserSession userSession;
    private MainApplication app;

    private Context context;


    private RelevanceAccountAdapter adapter;
    /**
     * Backing list handed to the adapter in initViews. loadAccounts refills it in place with clear
     * and addAll, so the adapter keeps the same instance; handler reads from it by
     * selectedPosition.
     */
    private List<RelevanceAccountMsg> accounts = new ArrayList<RelevanceAccountMsg>();
    /**
     * Row index of the last tapped swipe menu item. The menu listener writes it before message 3
     * is queued, and handler reads it when it processes that message.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c8);
        setStatusBarColor(R.color.dh);

        context = this;

        userSession = UserSession.newInstance();

        // Registering here lets onEventMainThread receive RefreshEvent posts while the activity
        // lives; onDestroy removes the registration.
        EventBus.getDefault().register(this);

        // initViews must run first, because the load started by initData reports into adapter,
        // listView, emptyLayout and emptyText, and those are only assigned there.
        initViews();
        initData();
    }

    private void initViews() {
        View titleView = findViewById(R.id.tf);
        titleView.setBackgroundResource(R.color.dh);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.ff);
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.a96);
        addButton.setVisibility(View.VISIBLE);
        addButton.setText("添加");
        addButton.setOnClickListener(this);

        emptyLayout = (FrameLayout) findViewById(R.id.nt);
        emptyText = (TextView) findViewById(R.id.j8);

        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.th);
        // Only pull-down refresh is enabled, so onRefresh is the list's working callback and
        // onLoadMore stays empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        /**
         *  初始化滑动菜单
         */
        setupSwipeMenu(listView);


        // The adapter receives the same object as accounts, so in-place changes plus
        // notifyDataSetChanged are enough to update the rows. The email screen builds the same
        // adapter with false.
        adapter = new RelevanceAccountAdapter(this, accounts, true);
        listView.setAdapter(adapter);
    }

    /**
     *  收到刷新通知时重新加载列表
     *
     * @param refreshEvent 事件
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // EventBus finds this method by its onEventMainThread name and calls it on the main thread
        // for each posted RefreshEvent. Only code 100 triggers a reload; other codes are ignored.
        if (refreshEvent.code == 100) {
            loadAccounts();
        }
    }

    /**
     * Event holding a single code; posting new RefreshEvent(100) to the default EventBus makes a
     * registered instance of this screen reload its list.
     */
    public static class RefreshEvent {

        public int code;

        public RefreshEvent(int code) {
            this.code = code;
        }

    }

    /**
     *  设置滑动菜单
     *
     * @param listView 列表
     */
    private void setupSwipeMenu(PullToRefreshSwipeMenuListView listView) {
        // Builds one menu item per row: a red panel 90 dp wide titled 解除 with size-16 white text.
        // Index 0 is therefore the only index the click listener handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
                        0x00)));
                openItem.setWidth(dpToPx(RelevanceAccountActivity.this, 90));
                openItem.setTitle("解除");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The position is stored before the message is queued because handler
                        // reads selectedPosition later, on its own turn of the message loop, not
                        // from this call.
                        selectedPosition = position;
                        handler.sendEmptyMessage(3);

                        LogUtil.d("HalfSwipeListView" + accounts.get(position).getMobile());

                        break;

                    default:
                        break;
                }
            }
        });

        listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

    }


    private void initData() {
        app = (MainApplication) getApplication();
        userSession = UserSession.newInstance();

        loadAccounts();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The StatService resume and pause calls are paired so the page visit is timed between
        // them.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        // The reload runs 1000 ms later on handler, so the pull indicator stays visible at least
        // that long; stopRefresh in the load callback closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccounts();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen. For 90 dp,
     * density 2.0 gives 180, and density 1.33 gives 119.7, which the cast truncates to 119.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // These ids match the two buttons wired in initViews. The add button opens
        // AddRelevanceActivity with no extras, and the back button leaves through
        // ActivityNavigator.back.
        switch (v.getId()) {
            case R.id.a96:
                ActivityNavigator.startActivity(context, AddRelevanceActivity.class, null);
                break;
            case R.id.a1x:
                ActivityNavigator.back(this);
                break;
        }
    }

    private void loadAccounts() {
        // Without a network connection the request is not sent; a toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.dp);
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0410");  // 业务标识
        params.addBodyParameter("member_id", userSession.getMember_id());  // 用户ID
        params.addBodyParameter("token", userSession.getToken());  // 令牌

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://invoice.example/app/interfaces.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        String json = info.result;
                        // A null or empty reply string shows the R.string.c0 toast and skips
                        // parsing; the indicators are still stopped below.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtil.show(RelevanceAccountActivity.this, R.string.c0);
                        } else {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parse(json);
                            // A reply without head or service is treated as unreadable and gets
                            // the R.string.bz toast, the same one used for transport failures.
                            if (root.getHead() != null
                                    && root.getHead().getService() != null) {
                                String replyCode = root.getHead().getService()
                                        .getReplyCode();
                                // Only reply code "0000" leads to data handling; any other code
                                // shows the empty-state message instead of a toast.
                                if (replyCode.equals("0000")) {
                                    // 判断返回来的数据是否为空
                                    LogUtil.d((root.getBody() != null && root.getBody().getItems().size() == 0) + "、、、" + (root.getBody() == null));
                                    // body 为空或没有数据时关闭页面
                                    if (root.getBody() == null || root.getBody().getItems().size() == 0) {
                                        // When the body is absent or has no items, the screen
                                        // closes itself; the return also skips the stopRefresh
                                        // calls below.
                                        finish();
                                        return;
                                    }

                                    // 有数据时隐藏提示
                                    emptyLayout.setVisibility(View.GONE);

                                    // 数据解析
                                    List<Item> items = root.getBody()
                                            .getItems().get(0).getItem();
                                    // Only the first element of the body's items is read. Its
                                    // inner item list holds one entry per row, and each entry's
                                    // fields are copied by key into a new RelevanceAccountMsg, so
                                    // an inner list of three entries yields three rows.
                                    List<RelevanceAccountMsg> extractWaters = new ArrayList<RelevanceAccountMsg>();
                                    for (int i = 0, size = items.size(); i < size; i++) {
                                        Item item = items.get(i);

                                        RelevanceAccountMsg extractWater = new RelevanceAccountMsg();
                                        extractWater.setMobile(item.get("mobile"));
                                        extractWater.setCompany(item.get("company"));
                                        extractWater.setCount(item.get("count"));
                                        extractWater.setEmail(item.get("email"));
                                        extractWater.setHead(item.get("head"));
                                        extractWater.setIs_main(item.get("is_main"));
                                        extractWater.setMoney(item.get("money"));
                                        extractWater.setNick(item.get("nick"));
                                        extractWater.setName(item.get("name"));
                                        extractWater.setRemark(item.get("remark"));
                                        extractWaters.add(extractWater);
                                    }

                                    // The shown rows are replaced only when at least one entry was
                                    // parsed. Otherwise accounts keeps its earlier contents, and
                                    // the empty panel shows its 关联手机 message.
                                    if (extractWaters.size() > 0) {
                                        accounts.clear();
                                        accounts.addAll(extractWaters);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyText.setText("您好，您还未设置您的'关联手机'");
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyText.setText("您好，您还未设置您的'关联手机'");
                                }

                            } else {
                                ToastUtil.show(RelevanceAccountActivity.this, R.string.bz);
                            }
                        }

                        // Closes both list indicators after any reply that reached onSuccess,
                        // whichever branch ran above, except the finish path.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport error only shows a toast; the list contents are left as they
                        // were.
                        ToastUtil.show(RelevanceAccountActivity.this, R.string.bz);
                    }
                });
    }

    /**
     * Asks the server to unlink the given mobile number for the current member. It uses the same
     * network check, session fields and reply rules as loadAccounts.
     */
    private void unbindAccount(String account) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.dp);
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0412");  // 业务标识
        params.addBodyParameter("member_id", userSession.getMember_id());  // 用户ID
        params.addBodyParameter("token", userSession.getToken());  // 令牌
        params.addBodyParameter("mobile", account);  // 手机号码

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://invoice.example/app/interfaces.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String json = info.result;
                        if (json != null && !json.equals("")) {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parse(json);
                            if (root.getHead() != null
                                    && root.getHead().getService() != null) {
                                String replyCode = root.getHead().getService()
                                        .getReplyCode();
                                if (replyCode.equals("0000")) {
                                    // On success the list is fetched again instead of the row
                                    // being removed locally, so the screen shows the server's
                                    // current set.
                                    loadAccounts();
                                } else {
                                    // For other codes, the server's own reply message becomes the
                                    // toast text.
                                    ToastUtil.show(RelevanceAccountActivity.this,
                                            root.getHead().getService().getReplyMsg());
                                }
                            } else {
                                ToastUtil.show(RelevanceAccountActivity.this,
                                        R.string.c0);
                            }
                        } else {
                            ToastUtil.show(RelevanceAccountActivity.this,
                                    R.string.c0);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtil.show(context, R.string.bz);
                    }
                });
    }

    /**
     * The handler is created along with the activity on the main thread, so its messages and the
     * delayed refresh runnable run there. Message 3 unbinds the account at selectedPosition by its
     * mobile.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    unbindAccount(accounts.get(selectedPosition).getMobile());
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 or, failing that, a request code of 2001 triggers the same delayed
        // reload. For example, resultCode 0 with requestCode 2001 still refreshes.
        if (resultCode == 1001)
            onRefresh();
        else if (requestCode == 2001)
            onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so a destroyed screen no longer receives
        // RefreshEvent posts.
        EventBus.getDefault().unregister(this);
    }

}
