/*
 * Lists the email addresses linked to the signed-in member and lets the user unlink one.
 * loadAccounts runs on every onResume, after pull-to-refresh with a one-second delay, and after
 * certain activity results. It posts member_id and token, then either copies email, is_main and
 * remark of each returned entry into the shared accounts list or shows the empty panel. Tapping a
 * row's swipe menu item stores its position and sends message 3 to handler, which calls
 * unbindAccount with that row's email; a successful unbind reloads the list. Unlike the mobile
 * screen, it has no EventBus subscription.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账户
 */
public class RelevanceAccountEmailActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshSwipeMenuListView.OnRefreshListener {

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
     * The same list object the adapter shows; loadAccounts refills it in place, and handler reads
     * it through selectedPosition.
     */
    private List<RelevanceAccountMsg> accounts = new ArrayList<RelevanceAccountMsg>();
    /**
     * Set by the menu listener just before message 3 is queued, and read when handler processes
     * it.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c8);
        setStatusBarColor(R.color.dh);

        context = this;

        // Views are bound before initData. The first load comes from onResume, which runs after
        // onCreate, so every field the load touches is already set.
        initViews();
        initData();
    }

    private void initViews() {
        View titleView = findViewById(R.id.tf);
        titleView.setBackgroundResource(R.color.dh);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.fi);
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
        listView.setPullRefreshEnable(true);
        // Pull-up loading is off, so only pull-down refresh calls back and onLoadMore has no work.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        /**
         *  初始化滑动菜单
         */
        setupSwipeMenu(listView);


        // Shares the accounts list with the adapter; false is passed where the mobile screen
        // passes true.
        adapter = new RelevanceAccountAdapter(this, accounts, false);
        listView.setAdapter(adapter);
    }

    /**
     *  设置滑动菜单
     *
     * @param listView 列表
     */
    private void setupSwipeMenu(PullToRefreshSwipeMenuListView listView) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // A single red item 90 dp wide titled 解除, so 0 is the only index the click
                // listener handles.
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
                        0x00)));
                openItem.setWidth(dpToPx(RelevanceAccountEmailActivity.this, 90));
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
                        // Stored first because handler reads selectedPosition when it processes
                        // message 3, after this listener has returned.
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


    /**
     * Only caches the application and the session. No load starts here, because onResume performs
     * it.
     */
    private void initData() {
        app = (MainApplication) getApplication();
        userSession = UserSession.newInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here refreshes the list each time the screen comes back to the front, for
        // example when AddRelevanceEmailActivity closes, and it also covers the first display.
        loadAccounts();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Delays the reload by 1000 ms on handler; the load callback closes the refresh indicator.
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
     * Truncating dp-to-pixel conversion: 90 dp gives 270 at density 3.0 and 135 at density 1.5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The add button opens AddRelevanceEmailActivity with no extras; the back button goes back
        // through ActivityNavigator.
        switch (v.getId()) {
            case R.id.a96:
                ActivityNavigator.startActivity(context, AddRelevanceEmailActivity.class, null);
                break;
            case R.id.a1x:
                ActivityNavigator.back(this);
                break;
        }
    }

    private void loadAccounts() {
        // Without a network connection the request is skipped and only a toast appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.dp);
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1601");  // 业务标识
        params.addBodyParameter("member_id", userSession.getMember_id());  // 用户ID
        params.addBodyParameter("token", userSession.getToken());  // 令牌

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://invoice.example/app/interfaces.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        String json = info.result;
                        // A null or empty reply shows the R.string.c0 toast without parsing.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtil.show(RelevanceAccountEmailActivity.this, R.string.c0);
                        } else {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parse(json);
                            // A reply without head and service is treated as unreadable and shows
                            // the R.string.bz toast.
                            if (root.getHead() != null
                                    && root.getHead().getService() != null) {
                                String replyCode = root.getHead().getService()
                                        .getReplyCode();
                                // "0000" is the only code that reaches data handling; any other
                                // code shows the 关联邮箱 empty message.
                                if (replyCode.equals("0000")) {
                                    // 判断返回来的数据是否为空
                                    LogUtil.d((root.getBody() != null && root.getBody().getItems().size() == 0) + "、、、" + (root.getBody() == null));
                                    // body 为空或没有数据时关闭页面
                                    if (root.getBody() == null || root.getBody().getItems().size() == 0) {
                                        // An absent body or an empty items list closes the screen
                                        // at once, and stopRefresh below is not reached on this
                                        // path.
                                        finish();
                                        return;
                                    }

                                    // 有数据时隐藏提示
                                    emptyLayout.setVisibility(View.GONE);

                                    // 数据解析
                                    List<Item> items = root.getBody()
                                            .getItems().get(0).getItem();
                                    // Reads only the first body item's inner list. For each entry,
                                    // just is_main, email and remark are copied, so the other
                                    // fields stay as the new object leaves them.
                                    List<RelevanceAccountMsg> extractWaters = new ArrayList<RelevanceAccountMsg>();
                                    for (int i = 0, size = items.size(); i < size; i++) {
                                        Item item = items.get(i);
                                        String is_main = item.get("is_main");
                                        String email = item.get("email");
                                        String remark = item.get("remark");
                                        RelevanceAccountMsg extractWater = new RelevanceAccountMsg();
                                        extractWater.setEmail(email);
                                        extractWater.setIs_main(is_main);
                                        extractWater.setRemark(remark);
                                        extractWaters.add(extractWater);
                                        // Each built entity is logged through its toString.
                                        LogUtil.log("邮箱实体内容：" + extractWater.toString());
                                    }

                                    // Replaces the rows only when something was parsed. Otherwise
                                    // accounts keeps its previous contents, and the empty panel
                                    // with its message is shown.
                                    if (extractWaters != null && extractWaters.size() > 0) {
                                        accounts.clear();
                                        accounts.addAll(extractWaters);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyText.setText("您好，您还未设置您的'关联邮箱'");
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyText.setText("您好，您还未设置您的'关联邮箱'");
                                }

                            } else {
                                ToastUtil.show(RelevanceAccountEmailActivity.this, R.string.bz);
                            }
                        }

                        // Closes the pull indicators after any reply that reached onSuccess,
                        // except the finish path.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure shows R.string.bz and leaves the list unchanged.
                        ToastUtil.show(context, R.string.bz);
                    }
                });
    }

    /**
     * Asks the server to unlink one email address for the current member, with the address sent as
     * the email parameter. It uses the same network check, session fields and reply handling as
     * loadAccounts.
     */
    private void unbindAccount(String account) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.dp);
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1603");  // 业务标识
        params.addBodyParameter("member_id", userSession.getMember_id());  // 用户ID
        params.addBodyParameter("token", userSession.getToken());  // 令牌
        params.addBodyParameter("email", account);  // 邮箱地址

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
                                    // Success reloads the list from the server instead of removing
                                    // the row locally.
                                    loadAccounts();
                                } else {
                                    // Other codes show the server's reply message text.
                                    ToastUtil.show(RelevanceAccountEmailActivity.this,
                                            root.getHead().getService().getReplyMsg());
                                }
                            } else {
                                ToastUtil.show(RelevanceAccountEmailActivity.this,
                                        R.string.c0);
                            }
                        } else {
                            ToastUtil.show(RelevanceAccountEmailActivity.this,
                                    R.string.c0);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Here a transport failure shows R.string.c0, the same toast as an empty
                        // reply, whereas loadAccounts uses R.string.bz.
                        ToastUtil.show(RelevanceAccountEmailActivity.this, R.string.c0);
                    }
                });
    }

    /**
     * Built with the activity, so it is bound to the main thread's looper. Message 3 unbinds the
     * email at selectedPosition.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    unbindAccount(accounts.get(selectedPosition).getEmail());
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1001 or, failing that, a request code of 2001 triggers the delayed
        // reload. For example, resultCode 0 with requestCode 2001 still refreshes.
        if (resultCode == 1001)
            onRefresh();
        else if (requestCode == 2001)
            onRefresh();
    }

}
