/*
 * Shows one prize-draw item: a list header with the product image, name and rule text, a status
 * area that changes with the draw state, and a pull-to-refresh list of participation orders below
 * it. The item arrives as a serializable intent extra. loadPage posts the item ID, page number and
 * session token, then stores the returned status and join count, passes the CONTENT block to
 * handleStatus, and appends or replaces the order list. handleStatus switches the header among a
 * progress view (status c or f), a once-per-second countdown driven by countdownHandler (d) and a
 * winner panel (e), and sets the bottom button to match. The shared firstLoad flag decides whether
 * errors show as a full-screen StatusView or as toasts.
 */
package com.peltenor.activity.indaina;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.adapter.ItemListAdapter;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.bean.IndainaDetailsBean;
import com.peltenor.bean.IndainaStatusBean;
import com.peltenor.bean.IvlolOrderBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.OrderInfoBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;
import com.peltenor.view.pulltorefresh.PullToRefreshBase;
import com.peltenor.view.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the single click listener for the bottom action button, the rule button, the share icon
 * and the join-list link, dispatching on view id in onClick.
 */
public class IndainaDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Injected by ViewUtils.inject in initViews, like the other annotated fields, so all of them
     * are null before that call. Refresh works in both directions: pulling down reloads page 1 and
     * pulling up asks for currentPage + 1.
     */
    @ViewInject(R.id.mn)
    private PullToRefreshListView listView;
    @ViewInject(R.id.mj)
    private RelativeLayout statusParent;
    @ViewInject(R.id.ml)
    private Button ruleButton;
    /**
     * Hidden whenever a first load starts and shown again after the first successful reply.
     */
    @ViewInject(R.id.mk)
    private LinearLayout bottomBar;
    /**
     * Its text, colour and clickability follow the draw status, but onClick only starts an order
     * when status is c.
     */
    @ViewInject(R.id.mm)
    private Button actionButton;
    @ViewInject(R.id.mo)
    private ImageView moreButton;

    /**
     * Loading and error overlay built over statusParent in initViews; its retry button sets
     * firstLoad back to true and reloads page 1.
     */
    private StatusView statusView;
    /**
     * Inflated with no parent in initHeaderView and added as the list's header row; it holds every
     * product, progress, countdown and winner view below.
     */
    private View headerView;

    /**商品信息*/
    private ImageView productImage;
    private TextView productName;
    private TextView ruleText;

    /**
     * The only message code countdownHandler reacts to; each tick posts it again one second later,
     * and removeMessages with this code is how the countdown is stopped.
     */
    private int countdownMessage = 0x21;
    private RelativeLayout statusLayout;
    // 进度控件
    private FrameLayout progressContainer;
    /**
     * soldBar and remainBar are sized by layout weights in showStatus rather than by fixed widths.
     */
    private ImageView soldBar;
    private View remainBar;
    private TextView totalText;
    private TextView subAmountText;
    private TextView joinedText;

    private RelativeLayout countdownLayout;

    private TextView countdownText;

    private RelativeLayout resultLayout;
    private CircleImageView winnerAvatar;
    private TextView luckyNoText;
    private TextView winnerNameText;
    private TextView winnerTimesText;
    private TextView winnerDateText;
    private TextView joinListText;

    // 当前的页码
    private int currentPage = 0;

    // 是否是第一次加载
    private boolean firstLoad = true;

    // 正在开奖的状态
    private boolean drawing = false;

    // 当前的显示状态
    private String status;

    // 总需
    private int totalAmount;
    /**
     * Remaining amount; showStatus also writes it back into itemBean so the order screen opened
     * from onClick receives the latest value.
     */
    private int subAmount;

    // 参与次数
    private int joinTimes;

    /**
     * nowTime and winDate are millisecond values; nowTime is advanced by 1000 on each tick instead
     * of being read from the clock again.
     */
    private long nowTime;
    private long winDate;
    private String winnerName;
    private String luckyNo;
    private int winnerTimes;
    private Long winnerDate;
    private String memberId;

    /**
     * After a page-1 reply this field points at the list returned by the parser itself, and later
     * pages are appended to that same object.
     */
    List<IvlolOrderBean> orderItems = new ArrayList<IvlolOrderBean>();
    /**
     * Read from the "duobao" intent extra; when it is null, initProductInfo calls goBack.
     */
    private DuobaoingBean.DataBean.ItemsBean itemBean;

    private PopupWindow sharePopup;
    /**
     * Images are kept in memory only, not on disk, and decoded as RGB_565, which uses two bytes
     * per pixel instead of four; the adapter and the winner avatar share these options.
     */
    private DisplayImageOptions displayOptions;
    private ItemListAdapter adapter;

    /** 倒计时处理消息 */
    Handler countdownHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Each tick adds exactly 1000 ms to nowTime. With nowTime 11,000 and winDate 12,500
            // the next tick gives 12,000 and shows 500 ms left; the tick after that gives 13,000,
            // which is not below winDate, so the else branch runs.
            if (msg.what == countdownMessage) {
                nowTime += 1000;
                if (nowTime < winDate) {
                    countdownText.setText(DateUtil.format(winDate - nowTime));
                    countdownHandler.sendEmptyMessageDelayed(countdownMessage, 1000);
                } else {
                    // A reload has already been started for this draw time, so only the drawing
                    // text is shown and no further tick is posted.
                    if (drawing) {
                        countdownText.setText("开奖中...");
                    } else {
                        // drawing is set before the reload so that a reply still carrying status
                        // d, which restarts the countdown, ends on the drawing text instead of
                        // reloading in a loop. firstLoad makes the reload show the full-screen
                        // loading state.
                        drawing = true;
                        countdownHandler.removeMessages(countdownMessage);
                        firstLoad = true;
                        loadPage(1);
                    }
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews injects the views, and displayOptions and
        // itemBean must be ready before initViews because the adapter and initProductInfo use
        // them.
        setContentView(R.layout.b3);
        setStatusBarColor(R.color.dh);
        // Registration lets onEventMainThread receive payment events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ki)
                        .showImageForEmptyUri(R.drawable.u3).showImageOnFail(R.drawable.u3)
                        .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                        .delayBeforeLoading(0).resetViewBeforeLoading(true)
                        .displayer(new SimpleBitmapDisplayer()).build();

        itemBean = (DuobaoingBean.DataBean.ItemsBean) getIntent().getSerializableExtra("duobao");
        initViews();
    }

    private void initViews() {
        showTitleWithBackground("宝物详情", R.color.dh);
        // View injection happens here, after the layout is set in onCreate, so the annotated
        // fields can only be used from this point on.
        ViewUtils.inject(this);

        // The header must be inflated first, because addHeaderView and initProductInfo use
        // headerView and its child views.
        initHeaderView();
        moreButton.setOnClickListener(this);

        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // 添加头部的商品信息
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);

        adapter = new ItemListAdapter(context, displayOptions);
        listView.setAdapter(adapter);

        actionButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);

        statusView = new StatusView(context, statusParent);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad = true;
                loadPage(1);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one applied; on success, loadPage appends that
                // page's orders to the existing list.
                loadPage(currentPage + 1);
            }
        });


        // Fills the header from itemBean before the first request, so the product is visible while
        // the details load.
        initProductInfo();

        firstLoad = true;
        loadPage(1);

    }

    /**
     * The same title and text are passed to every share target chosen from the popup.
     */
    private String shareTitle = "2元夺宝，体验电票！";
    private String shareText = "电子发票长啥样？2元给你开张票，再送个大奖机会够不够！";

    public void showSharePopup() {
        // Keeps the returned popup so the click listener below can dismiss it after a choice.
        sharePopup = PopupHelper.getInstance().showBottomMenuPopup(context, popupClickListener);
    }

    /**
     * Each platform button calls share with a ShareSDK platform name and the content editor shown,
     * then closes the popup; the cancel button only closes it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ab5:
                    share(getApplicationContext(), "WechatMoments", true, shareTitle, shareText);
                    dismissSharePopup();
                    break;
                case R.id.ab6:
                    share(getApplicationContext(), "Wechat", true, shareTitle, shareText);
                    dismissSharePopup();
                    break;
                case R.id.ab7:
                    share(getApplicationContext(), "QQ", true, shareTitle, shareText);
                    dismissSharePopup();
                    break;
                case R.id.ab8:
                    share(getApplicationContext(), "QZone", true, shareTitle, shareText);
                    dismissSharePopup();
                    break;
                case R.id.ab4:
                    sharePopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The product image is requested by building a URL that contains the session token and the
     * item's P_ID. Glide shows the same placeholder while loading and on error.
     */
    private void initProductInfo() {
        if (itemBean == null) {
            goBack();
        } else {
            StringBuilder imageBuilder = new StringBuilder();
            imageBuilder.append("https://www.invoice-app.example/app/interfaces.do?mark=3015&token=");
            imageBuilder.append(UserSession.newInstance().getToken());
            imageBuilder.append("&");
            imageBuilder.append("P_ID=" + itemBean.getP_ID());

            Glide.with(this).load(imageBuilder.toString()).placeholder(R.drawable.op)
                    .error(R.drawable.op).into(productImage);

            productName.setText(itemBean.getPRO_NAME());
            ruleText.setText(itemBean.getRULE_DESC());
        }
    }

    /**
     * 支付状态的通知
     */
    public void onEventMainThread(PayEvents.PayStatusEvent event) {
        if (event.code == 99) {
            loadPage(1);
        } else if (event.code == 101) {
            finish();
        }
    }

    // 初始化头部
    private void initHeaderView() {
        // A null parent means the root layout's own layout parameters are not applied; the list
        // sets row parameters when the header is attached.
        headerView =
                LayoutInflater.from(this).inflate(R.layout.b4, null);

        productImage = (ImageView) headerView.findViewById(R.id.mp);
        productName = (TextView) headerView.findViewById(R.id.mf);
        ruleText = (TextView) headerView.findViewById(R.id.mq);
        statusLayout = (RelativeLayout) headerView.findViewById(R.id.mr);
        progressContainer = (FrameLayout) headerView.findViewById(R.id.ms);
        soldBar = (ImageView) headerView.findViewById(R.id.mu);
        remainBar = headerView.findViewById(R.id.mv);
        totalText = (TextView) headerView.findViewById(R.id.mw);
        subAmountText = (TextView) headerView.findViewById(R.id.mx);
        joinedText = (TextView) headerView.findViewById(R.id.my);

        // 倒计时
        countdownLayout = (RelativeLayout) headerView.findViewById(R.id.mz);
        countdownText = (TextView) headerView.findViewById(R.id.n2);

        resultLayout = (RelativeLayout) headerView.findViewById(R.id.n3);
        winnerAvatar = (CircleImageView) headerView.findViewById(R.id.n5);
        luckyNoText = (TextView) headerView.findViewById(R.id.n8);
        winnerNameText = (TextView) headerView.findViewById(R.id.n_);
        winnerTimesText = (TextView) headerView.findViewById(R.id.nb);
        winnerDateText = (TextView) headerView.findViewById(R.id.nd);
        joinListText = (TextView) headerView.findViewById(R.id.ne);

        // Only the join-list link is wired here; the other header views have no click handling.
        joinListText.setOnClickListener(this);

    }

    /**
     * Pending ticks are removed first, so a repeated d reply or a switch to another status never
     * leaves two tick chains running. A status other than c, d, e or f leaves the header as it
     * was, and any exception from the content getters is swallowed after printing its stack trace.
     */
    private void handleStatus(IndainaStatusBean content) {
        // 首先将消息全部清除
        countdownHandler.removeMessages(countdownMessage);
        try {
            // Both c and f show the progress view; showStatus decides whether the button can be
            // used.
            if ("c".equals(status) || "f".equals(status)) {
                totalAmount = content.getAMOUNT();
                subAmount = content.getSUB_AMOUNT();

                showStatus(status);
            } else if ("d".equals(status)) {
                LogUtil.d("时间: " + AppUtils2.getInstance().getCurrentTime());
                // The countdown starts one second ahead of the app's current time. With the time
                // at 50,000 and winDate at 53,000, the first display shows 2,000 ms left.
                nowTime = AppUtils2.getInstance().getCurrentTime() + 1000; // 加一秒
                winDate = content.getWIN_DATE();
                LogUtil.d("winDate: " + winDate);

                startCountdown();
            } else if ("e".equals(status)) {
                // All winner fields are stored before showWinner runs, because it reads them from
                // the fields.
                winnerName = content.getNAME();
                luckyNo = content.getLUCKY_NO();
                winnerTimes = content.getTIMES();
                winnerDate = content.getWIN_DATE();
                memberId = content.getMEMBER_ID();

                showWinner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示参与进度，状态 c 时可参与
     */
    private void showStatus(String status) {

        statusLayout.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);

        actionButton.setText("立即参与");
        if ("c".equals(status)) {
            actionButton.setClickable(true);
            actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.ee));
        } else {
            // Status f opens this notice dialog every time a reply with that status is handled,
            // including on each refresh, and greys out the button.
            DialogUtil.showDialog(context, "提示","漂漂的技术哥哥正在加班加点的升级哦，耐心等待一下给技术哥哥一点关爱");
            actionButton.setClickable(false);
            actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.ci));
        }

        // 进度显示
        LinearLayout.LayoutParams soldParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, totalAmount - subAmount);
        LinearLayout.LayoutParams remainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, subAmount);
        soldBar.setLayoutParams(soldParams);
        remainBar.setLayoutParams(remainParams);

        totalText.setText("总需：" + totalAmount + "人");
        subAmountText.setText(subAmount + "");
        // Written back so that the order created in onClick carries the remaining amount just
        // shown.
        itemBean.setSUB_AMOUNT(subAmount);

        if (joinTimes > 0) {
            joinedText.setText("您已经参与" + joinTimes + "次");
        } else {
            joinedText.setText("您还没有参加，赶紧参加吧");
        }
    }

    /**
     * 开始开奖的倒计时
     */
    private void startCountdown() {

        statusLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        actionButton.setText("开奖中");
        actionButton.setClickable(false);
        actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.ci));

        countdownText.setText(DateUtil.format(winDate - nowTime));
        countdownHandler.sendEmptyMessageDelayed(countdownMessage, 1000);

    }

    /**
     * Shows only the result area, disables the button, and fills in the winner fields stored by
     * handleStatus.
     */
    private void showWinner() {
        statusLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        actionButton.setText("已揭晓");
        actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.ci));
        actionButton.setClickable(false);

        luckyNoText.setText(luckyNo);
        winnerNameText.setText(StringUtils.formatName(winnerName));
        winnerTimesText.setText(winnerTimes + "次");
        winnerDateText.setText(DateUtil.format(winnerDate));

        // The avatar URL is built like the product image URL, with the token and the winner's
        // MEMBER_ID, and is loaded with the shared display options.
        StringBuilder imageBuilder = new StringBuilder();
        imageBuilder.append("https://www.invoice-app.example/app/interfaces.do?mark=3016&token=");
        imageBuilder.append(UserSession.newInstance().getToken());
        imageBuilder.append("&");
        imageBuilder.append("MEMBER_ID=" + memberId);

        ImageLoader.getInstance().displayImage(imageBuilder.toString(), winnerAvatar, displayOptions);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.ml:// 夺宝规则
                ActivityNavigator.start(context, IndainaRuleActivity.class, null);
                break;
            case R.id.mm:
                // Only status c creates an order from the item's ID, name, unit price and latest
                // remaining amount; in any other state the click does nothing even if the button
                // is still clickable.
                if ("c".equals(status)) {// 立即参与
                    OrderInfoBean orderInfoBean = new OrderInfoBean();
                    orderInfoBean.setP_ID(itemBean.getP_ID());
                    orderInfoBean.setP_NAME(itemBean.getPRO_NAME());
                    orderInfoBean.setPrice(itemBean.getUNIT_PRICE());
                    orderInfoBean.setSubAmount(itemBean.getSUB_AMOUNT());

                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("orderinfo",orderInfoBean);
                    ActivityNavigator.start(context, IndainaOrderInfoActivity.class, mBundle);
                }

                break;
            case R.id.mo: // 弹出分享窗口
                showSharePopup();
                break;
            case R.id.ne: // 参赛名单
                // Opens the participant list for this item, passing its P_ID and total amount.
                bundle = new Bundle();
                bundle.putString("P_ID", itemBean.getP_ID());
                bundle.putInt("amount", itemBean.getAMOUNT());
                ActivityNavigator.start(context, InvolListActivity.class, bundle);
                break;
        }
    }


    private void dismissSharePopup() {
        sharePopup.dismiss();
    }

    /**
     * 弹出分享框
     *
     * @param showContentEdit 是否显示分享编辑框
     * @param platform        显示指定平台的
     */
    public void share(Context context, String platform, boolean showContentEdit, String title, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 此处设置onekeyShare主题，如果不设置有默认值。
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setTitleUrl("http://www.invoice-app.example/app/share/share_duobao.jsp");
        oks.setImageUrl("http://www.invoice-app.example/app/images/mobile/yiyuanGot.png");
        // url仅在微信(包括好友和朋友圈)中使用
        oks.setUrl("http://www.invoice-app.example/app/share/share_duobao.jsp");

        oks.setComment("开单宝分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("'开单宝'");
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // Only a completed share leads to the points request; errors and cancels are only logged.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                // 分享失败的时候调用
                LogUtil.d("===========分享失败");
                LogUtil.d(action + "," + throwable.getMessage());

            }

            @Override
            public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
                LogUtil.d("===========分享成功");
                addSharePoints();
            }

            @Override
            public void onCancel(Platform sharePlatform, int action) {
                LogUtil.d("===========分享取消");

            }
        });

        // Adds a custom logo entry whose click handler does nothing.
        oks.setCustomerLogo(BitmapFactory.decodeResource(context
                        .getResources(),
                R.mipmap.logo), "ShareSDK", new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        oks.show(context);
    }

    /**
     * Checks the network first and then the session token. An empty token sends the user to the
     * login screen and closes this one; otherwise the share-points request is posted with the
     * member ID and token.
     */
    private void addSharePoints() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage("无网络连接，请检查网络");
            return;
        }

        UserSession userSession = UserSession.newInstance();
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.request_session_expire);
            finish();
        } else {
            HttpUtils httpUtils = new HttpUtils(15 * 1000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3047");
            params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/app/interfaces.do", params,
                    new HttpCallback<String>(context, true, true) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            if (TextUtils.isEmpty(responseInfo.result.toString())) {
                                showMessage("请求数据失败");
                            } else {
                                JsonResponse data = null;
                                // When the reply does not parse as JsonResponse, it is parsed
                                // again with JsonParser to look for reply code 0010. That code
                                // shows the server message, opens the login screen and closes this
                                // one; any other failure goes on with data left null.
                                try {
                                    data = new Gson().fromJson(responseInfo.result.toString(),
                                            JsonResponse.class);
                                } catch (Exception e) {
                                    JsonParser parser = new JsonParser();
                                    Root root = parser.parseRoot(responseInfo.result.toString());
                                    try {
                                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivityForResult(intent, 8);
                                            finish();
                                            return;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // Null data shows an error toast; reply code 0000 shows the points
                                // toast; any other code shows nothing.
                                if (data == null) {
                                    ToastUtil.show(context, "请求出错");
                                } else if ("0000".equals(data.getReplyCode())) {
                                    ToastUtil.show(context, "分享成功，已为您增加了20积分");
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                        }
                    });
        }
    }

    /**
     * Loads one page of details and orders. The server status and join count are updated on every
     * successful reply, whatever the page number.
     */
    public void loadPage(final int page) {
        // 非首次加载时刷新第一页才显示加载框
        boolean showLoading = page <= 1 && !firstLoad;
        // On a first load, any running refresh animation is ended, the bottom bar is hidden and
        // the full-screen loading state is shown.
        if (firstLoad) {
            listView.onRefreshComplete();

            bottomBar.setVisibility(View.GONE);
            statusView.showLoading();
        }
        // With no network, an empty message shows the error overlay on a first load and shows
        // nothing afterwards, because showMessage skips empty text.
        if (!checkNetwork()) {
            stopListLoading(page);
            showMessage("");
        } else if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            stopListLoading(page);
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.request_session_expire);
            finish();
        } else {
            HttpUtils httpUtils = new HttpUtils(15 * 1000);

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3017");
            params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
            params.addBodyParameter("token", UserSession.newInstance().getToken());
            // The page number is sent as text; page 1 is the first page.
            params.addBodyParameter("CURR_PAGE", page + "");
            params.addBodyParameter("P_ID", itemBean.getP_ID());

            logRequestParams(params);

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/app/interfaces.do", params,
                    new HttpCallback<String>(context, showLoading, showLoading) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            if (TextUtils.isEmpty(responseInfo.result.toString())) {
                                stopListLoading(page);
                                showMessage("请求数据失败");
                            } else {
                                // On a Gson parse failure, the reply is checked with JsonParser
                                // for reply code 0010 in the same way as in addSharePoints.
                                JsonData<IndainaDetailsBean> data = null;
                                try {
                                    data = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
                                            .create()
                                            .fromJson(responseInfo.result.toString(),
                                                    new TypeToken<JsonData<IndainaDetailsBean>>() {

                                                    }.getType());
                                } catch (Exception e) {
                                    JsonParser parser = new JsonParser();
                                    Root root = parser.parseRoot(responseInfo.result.toString());
                                    try {
                                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivityForResult(intent, 8);
                                            finish();
                                            return;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                if (data == null) {
                                    stopListLoading(page);
                                    showMessage("请求出错");
                                } else if ("0000".equals(data.getReplyCode())) {
                                    // Only the first successful reply hides the overlay, shows the
                                    // bottom bar and clears firstLoad, so later errors are shown
                                    // as toasts.
                                    if (firstLoad) {
                                        statusView.hide();

                                        if (bottomBar.getVisibility() == View.GONE) {
                                            bottomBar.setVisibility(View.VISIBLE);
                                        }
                                        firstLoad = false;
                                    }
                                    try {
                                        IndainaDetailsBean detailsBean = data.getData();
                                        // The status is replaced only when the reply has a
                                        // non-empty one.
                                        if (!StringUtils.isEmpty((CharSequence) detailsBean.getSTATUS())) {
                                            status = detailsBean.getSTATUS();
                                        }

                                        if (!StringUtils.isEmpty((CharSequence) detailsBean.getTIMES())) {
                                            // TIMES must be numeric text; a value that does not
                                            // parse throws, and the catch below then skips the
                                            // header and list updates for this reply.
                                            joinTimes = Integer.parseInt(detailsBean.getTIMES());
                                        }

                                        List<IvlolOrderBean> orderBeans = detailsBean.getItems();// 获取订单列表

                                        // The header is updated before the list, and only when
                                        // CONTENT is present.
                                        if (detailsBean.getCONTENT() != null) {// 根据商品状态更新头部
                                            handleStatus(detailsBean.getCONTENT());
                                        }

                                        // A null order list leaves orderItems and currentPage
                                        // unchanged.
                                        if (orderBeans != null) {
                                            currentPage = page;
                                            // A page above 1 appends to the current list, while
                                            // page 1 replaces it. Loading pages 1 and then 2
                                            // therefore shows both pages in order, and a later
                                            // pull-down shows only page 1 again.
                                            if (page > 1) {
                                                orderItems.addAll(orderBeans);
                                            } else {
                                                orderItems = orderBeans;
                                            }
                                            adapter.setData(orderItems);

                                            stopListLoading(page);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    stopListLoading(page);
                                    showMessage(data.getReplyMsg());
                                }

                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            stopListLoading(page);
                            showMessage("请求失败");
                        }
                    });
        }
    }

    /**
     * Ends the refresh animation in either direction; the page argument does not change what
     * happens.
     */
    private void stopListLoading(int page) {
        listView.onRefreshComplete();

    }

    /**
     * During a first load every error becomes the full-screen error view with its retry button;
     * afterwards only non-empty messages are shown, as toasts.
     */
    private void showMessage(String message) {
        if (firstLoad) {
            statusView.showError();
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(context, message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the image loader's memory cache, unregisters from EventBus, and removes any
        // pending tick so the handler does not update views after the screen is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().unregister(this);

        if (countdownHandler != null && countdownHandler.hasMessages(countdownMessage)) {
            countdownHandler.removeMessages(countdownMessage);
        }

    }


}
