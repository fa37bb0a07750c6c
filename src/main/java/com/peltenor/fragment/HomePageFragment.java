/*
 * Runs the home tab: a search field that opens search, shortcut icons, an auto-scrolling advert
 * banner, an unread-message dot and a location-based ride launcher. createView binds the views,
 * registers with EventBus and builds the banner from AdvertManager's default adverts. It then
 * starts network loads whose callbacks replace the advert list and rebuild the banner, and fills
 * the Hawk invoice-type cache if it is empty. Most actions check the network and login first;
 * without a member id they open LoginActivity with a request code, and onActivityResult later
 * reopens the target by matching that same number against resultCode. Camera and location access
 * go through the generated HomePageFragmentPermissionsDispatcher.
 */
package com.peltenor.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.orhanobut.hawk.Hawk;
import com.sdu.didi.openapi.DIOpenSDK;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.DidiActivity;
import com.peltenor.activity.FpcxActivity;
import com.peltenor.activity.FpjActivity;
import com.peltenor.activity.IntegralActivity;
import com.peltenor.activity.MessageActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.activity.indaina.DuobaoHomeActivity;
import com.peltenor.activity.search.SearchActivity;
import com.peltenor.activity.taitou.TaitouListActivity;
import com.peltenor.activity.zxing.QrScanActivity;
import com.peltenor.adapter.HomePagerAdapter;
import com.peltenor.event.MainTabEvent;
import com.peltenor.event.RefreshEvent;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.AdvertIndexBean;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.bean.IntegralUrl;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewIntegralActivity;
import com.peltenor.mobileclient.WebViewTipActivity;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AdvertManager;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomePageFragment extends BaseFragment {
    /** Where tool.StringThread sends its replies for this tab; it makes its own requests, so none come. */
    public Handler handler;

    /**
     * Created once in initBanner around bannerViews. refreshBanner changes that list in place and
     * then calls notifyDataSetChanged on this adapter.
     */
    private HomePagerAdapter bannerAdapter;
    /**
     * Pages shown by the banner. refreshBanner clears and refills this list instead of assigning a
     * new one, so the adapter built in initBanner keeps working on it.
     */
    private List<View> bannerViews;
    private UserSession userSession;
    @BindView(R.id.zl)
    ImageView mIvMsg;
    @BindView(R.id.zm)
    ImageView mIvSign;
    @BindView(R.id.zn)
    ImageView mIvScan;
    @BindView(R.id.ot)
    ClearEditText mEtSearch;
    @BindView(R.id.zp)
    ViewPager mVpBanner;
    @BindView(R.id.zq)
    LinearLayout mLlBannerTips;
    @BindView(R.id.zo)
    ImageView ivRedTip;

    /**
     * One dot per advert, built in refreshBanner and null until it first runs. onPageSelected
     * highlights the dot at position % length.
     */
    private ImageView[] bannerDots;
    /**
     * Set while a chain of scrollWhat messages is pending. startAutoScroll posts only when this is
     * false, so repeated start calls do not add a second chain.
     */
    private boolean autoScrolling = false;
    /**
     * Message id used both to post and to remove the auto-scroll messages.
     */
    private final int scrollWhat = 100;
    private Handler autoScrollHandler;
    private DisplayImageOptions imageOptions;
    /**
     * Begins as AdvertManager's list and is replaced by loadAdverts only on a successful reply
     * with items. It must be non-null before initBanner, which reads its size.
     */
    private List<AdvertIndexBean> adverts = null;

    @Override
    public View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.em, null, false);
        // Binding must happen before any @BindView field below is touched. The generated binder
        // throws if a required id is missing from R.layout.em.
        ButterKnife.bind(this, v);

        // Paired with the unregister in onDestroy. This registration is what lets
        // onEventMainThread receive RefreshEvent posts.
        EventBus.getDefault().register(this);
        userSession = UserSession.newInstance();
        // The default adverts are read before initBanner, because it sizes the first banner from
        // this list.
        adverts = AdvertManager.getAdverts();

        // Turning off focus in touch mode keeps a tap from placing a cursor. The listener below
        // makes the field act as a launcher: SearchActivity when logged in, otherwise
        // LoginActivity with request code 1116, which onActivityResult turns into SearchActivity.
        mEtSearch.setFocusableInTouchMode(false);
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, HomePageFragment.this, LoginActivity.class, null, 1116);
                } else {
                    ActivityNavigator.navigate(context, SearchActivity.class, null);
                }
                // Returning false lets the touch continue to the view's own handling. The
                // navigation itself runs only on the touch-down event of a single touch.
                return false;
            }
        });

        // userSession was assigned above, and refreshRedTip needs it to decide whether to count
        // unread messages.
        refreshRedTip();

        // initBanner runs before loadAdverts so the adapter, image options, scroll handler and
        // page listener all exist when the reply's refreshBanner runs.
        initBanner();

        loadAdverts();

        // Only creates and configures the location client. Locating starts in startLocation, after
        // the permission check.
        initLocation();

        // The invoice-type list is cached by Hawk under "invoice_type_list", and the server is
        // asked only when that entry is missing or empty.
        List<?> list = Hawk.get("invoice_type_list");
        if (list == null || list.isEmpty()) {
            loadInvoiceTypes();
        }

        return v;
    }

    /**
     * Posts mark 30621 with the session token and member id. On reply code "0000" with a non-empty
     * item list it stores the items in Hawk. An empty list is not stored, so the next createView
     * asks again.
     */
    private void loadInvoiceTypes() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mark", "30621");
        requestParams.addBodyParameter("token", userSession.getToken());
        requestParams.addBodyParameter("member_id", userSession.getMember_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/api/interfaces.do", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.d("发票用途返回结果:" + responseInfo.result);
                JsonDatas<GuijiCategory> response = null;
                try {
                    // If Gson cannot read the body, JsonParser reads it as a Root envelope
                    // instead. Only reply code "0010" acts: it shows the server message, opens
                    // LoginActivity with request code 8 and finishes the host activity. Any other
                    // parse failure leaves response null and falls through to the failure toast
                    // below.
                    response = new Gson().fromJson(responseInfo.result, new TypeToken<JsonDatas<GuijiCategory>>() {
                    }.getType());
                } catch (Exception e) {
                    JsonParser parser = new JsonParser();
                    Root root = parser.parse(responseInfo.result);
                    try {
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent it = new Intent(context, LoginActivity.class);
                            startActivityForResult(it, 8);
                            getActivity().finish();
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // A null response counts the same as a non-"0000" code and shows the category-load
                // failure toast.
                String code = response == null ? null : response.getReplyCode();
                if (!"0000".equals(code)) {
                    ToastUtil.show(context, "分类加载失败");
                } else {
                    List<GuijiCategory> types = response.getData().getItems();
                    if (types != null && types.size() != 0) {
                        Hawk.put("invoice_type_list", types);
                    }
                }
            }

            // Network failures are ignored. The cache stays empty, so the next createView tries
            // again.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * The shown $$ViewBinder attaches this method to all eight ids listed here.
     */
    @OnClick({
            R.id.zl,
            R.id.zm,
            R.id.zn,
            R.id.zr,
            R.id.zs,
            R.id.zt,
            R.id.zu,
            R.id.zv
    })
    void click(View view) {
        // The network check runs before the switch, so no button does anything while offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "网络未连接，请检查网络设置");
            return;
        }
        switch (view.getId()) {
            case R.id.zl: //message
                ActivityNavigator.navigate(context, this, MessageActivity.class, null);
                break;
            case R.id.zm: //sign
                // No login check here. submitSignIn sends the user to login when there is no
                // token.
                signIn(true);
                break;
            case R.id.zn: //scan
                // The generated dispatcher calls openScanner once CAMERA is granted. Otherwise it
                // calls onCameraDenied or onCameraNeverAskAgain.
                HomePageFragmentPermissionsDispatcher.openScannerWithPermissionCheck(this);
                break;
            case R.id.zr: //添加发票账户
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    // Request codes 1111 to 1115 tell the buttons apart. After login,
                    // onActivityResult compares these same numbers against resultCode to reopen
                    // the chosen screen.
                    ActivityNavigator.navigate(context, this, LoginActivity.class, null, 1111);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromHome", true);
                    // The logged-in path passes isFromHome and request code 2001. onActivityResult
                    // here has no branch for 2001.
                    ActivityNavigator.navigate(context, AddInvoiceAccountActivity.class, bundle, 2001);
                }

                break;
            case R.id.zs: //发票查看
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, this, LoginActivity.class, null, 1112);
                } else {
                    ActivityNavigator.navigate(context, this, FpcxActivity.class, null);
                }

                break;
            case R.id.zt: //发票夹
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, this, LoginActivity.class, null, 1113);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("form", "showGuideForHome");
                    ActivityNavigator.navigate(context, this, FpjActivity.class, bundle);
                }

                break;
            case R.id.zu: //抬头
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, this, LoginActivity.class, null, 1114);
                } else {
                    ActivityNavigator.navigate(context, this, TaitouListActivity.class, null);
                }

                break;
            case R.id.zv: //定位后打开滴滴
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, this, LoginActivity.class, null, 1115);
                } else {
                    // Location starts only after the permission check. The locationListener then
                    // opens DidiActivity on the first usable fix.
                    HomePageFragmentPermissionsDispatcher.startLocationWithPermissionCheck(this);
                }

                break;
        }
    }

    private void initBanner() {
        // Memory cache only, with RGB_565 decoding. These options are applied only in
        // refreshBanner's two-advert layout.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)// 启用内存缓存
                .cacheOnDisk(false)// 不使用外存缓存
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer()).build();

        // Each scrollWhat message moves the pager forward one page and schedules the next one 3000
        // ms later. The chain keeps running until stopAutoScroll removes the pending message.
        autoScrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == scrollWhat) {
                    mVpBanner.setCurrentItem(mVpBanner.getCurrentItem() + 1);
                    autoScrollHandler.sendEmptyMessageDelayed(scrollWhat, 3000);
                }
            }
        };
        // Touch-down stops auto-scroll so pages do not move under the finger, and touch-up
        // restarts it. Returning false lets the ViewPager still handle swipes.
        mVpBanner.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY, upX, upY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        // A tap needs movement of at most 5 px on both axes. Example: down at
                        // (100,40) and up at (103,44) gives dx 3 and dy 4, so onBannerClick runs.
                        // Up at (120,40) gives dx 20, so it counts as a swipe and nothing opens.
                        if (Math.abs(upX - downX) <= 5 && Math.abs(upY - downY) <= 5) {
                            onBannerClick();
                        }

                        startAutoScroll();
                        break;
                }
                return false;
            }
        });

        // Keeps the dot strip in step with the visible page.
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bannerDots.length; i++) {
                    // Positions wrap onto the dots. Example: two adverts shown as four pages,
                    // position 3 gives 3 % 2 = 1, so the second dot is highlighted and the first
                    // is dimmed.
                    if (i == position % bannerDots.length) {
                        bannerDots[i].setBackgroundResource(R.drawable.uy);
                    } else {
                        bannerDots[i].setBackgroundResource(R.drawable.uz);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerViews = new ArrayList<>();
        // Only a single advert gets a page here. Any other size leaves the pager empty until
        // refreshBanner fills it from the server list.
        if (adverts.size() == 1) {
            ImageView image = new ImageView(context);
            AdvertIndexBean advertIndexBean = adverts.get(0);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(advertIndexBean.getLOCAL_IMG());
            bannerViews.add(image);
        }
        bannerAdapter = new HomePagerAdapter(bannerViews);
        mVpBanner.setAdapter(bannerAdapter);

    }

    /**
     * Rebuilds the dots and pages from adverts after loadAdverts has replaced it, then starts
     * auto-scroll.
     */
    private void refreshBanner() {
        // 移除第一条类型为 1 的广告
        for (AdvertIndexBean bean : adverts) {
            if ("1".equals(bean.getAD_TYPE())) {
                adverts.remove(bean);
                break;
            }
        }

        // Old dots are removed so repeated refreshes do not stack new ones after them.
        if (mLlBannerTips.getChildCount() != 0) {
            mLlBannerTips.removeAllViews();
        }

        // Sized after the removal above, so there is one dot per remaining advert even when there
        // are more pages than adverts.
        bannerDots = new ImageView[adverts.size()];
        for (int i = 0; i < bannerDots.length; i++) {
            ImageView view = new ImageView(context);
            // Each dot is a 6 dp square with a 10 dp left margin, converted to pixels by
            // DensityUtil.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 6),
                    DensityUtil.dip2px(context, 6));
            params.leftMargin = DensityUtil.dip2px(context, 10);
            view.setLayoutParams(params);
            bannerDots[i] = view;
            if (i == 0) {
                bannerDots[i].setBackgroundResource(R.drawable.uy);
            } else {
                bannerDots[i].setBackgroundResource(R.drawable.uz);
            }
            mLlBannerTips.addView(view);
        }

        List<View> newList = new ArrayList<>();
        // Two adverts are doubled to four pages, with indexes i % 2 giving 0, 1, 0, 1, so each
        // advert appears twice. Only this branch passes imageOptions to the loader.
        if (adverts.size() == 2) {
            for (int i = 0; i < adverts.size() * 2; i++) {
                ImageView image = new ImageView(context);
                AdvertIndexBean advertIndexBean = adverts.get(i % adverts.size());
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // An advert without AD_ID shows its local drawable. Otherwise its picture is
                // requested from the server by AD_ID with PIC_FLAG=S, through Config.serverUrl.
                if (StringUtils.isEmpty(advertIndexBean.getAD_ID())) {
                    image.setBackgroundResource(advertIndexBean.getLOCAL_IMG());
                } else {
                    String url = Config.serverUrl("https://www.appserver.example/api/interfaces.do?mark=3031&AD_ID=" + advertIndexBean.getAD_ID() + "&PIC_FLAG=S");
                    ImageLoader.getInstance().displayImage(url, image, imageOptions);
                }
                newList.add(image);
            }
        } else {
            // Any other count gets one page per advert, so i % size equals i here. This branch
            // uses the loader's default options.
            for (int i = 0; i < adverts.size(); i++) {
                ImageView image = new ImageView(context);
                AdvertIndexBean advertIndexBean = adverts.get(i % adverts.size());
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (StringUtils.isEmpty(advertIndexBean.getAD_ID())) {
                    image.setBackgroundResource(advertIndexBean.getLOCAL_IMG());
                } else {
                    String url = Config.serverUrl("https://www.appserver.example/api/interfaces.do?mark=3031&AD_ID=" + advertIndexBean.getAD_ID() + "&PIC_FLAG=S");
                    ImageLoader.getInstance().displayImage(url, image);
                }
                newList.add(image);
            }
        }
        // The list is refilled in place before notifying the adapter, so the pager sees the new
        // pages.
        bannerViews.clear();
        bannerViews.addAll(newList);
        bannerAdapter.notifyDataSetChanged();
        // Returns at once for a single advert, so that banner never scrolls.
        startAutoScroll();
    }

    /**
     * Opens whatever the visible banner page points to. It first checks the network, then login;
     * the login path uses request code 1118, which onActivityResult does not handle.
     */
    private void onBannerClick() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "网络未连接，请检查网络设置");
            return;
        }
        if (TextUtils.isEmpty(userSession.getMember_id())) {
            ToastUtil.show(getActivity(), R.string.dq);
            ActivityNavigator.navigate(getActivity(), HomePageFragment.this, LoginActivity.class, null, 1118);
            return;
        }

        // An empty advert list returns early. The modulo on the next line keeps the index in range.
        if (adverts.isEmpty() || mVpBanner.getCurrentItem() % adverts.size() > adverts.size() - 1) {
            return;
        }
        // Example: current item 3 with two adverts picks adverts.get(1).
        AdvertIndexBean advertIndexBean = adverts.get(mVpBanner.getCurrentItem() % adverts.size());

        Bundle bundle = new Bundle();
        // An advert with no ACT_URL opens IntegralActivity with the whole bean serialized.
        // Otherwise TITLE, or for the points-mall case also ACT_URL, picks the target in the order
        // below, and the first match wins. Anything unmatched opens WebViewTipActivity with the
        // title and URL.
        if (StringUtils.isEmpty(advertIndexBean.getACT_URL())) {
            bundle.putSerializable("advertIndexBean", advertIndexBean);
            ActivityNavigator.navigate(getActivity(), IntegralActivity.class, bundle);
            StatService.onEvent(context, "0021", "banner点击图片");
        } else {
            if ("夺宝奇兵".equals(advertIndexBean.getTITLE())) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.show(context, "网络未连接，请检查网络设置");
                    return;
                }

                if (!TextUtils.isEmpty(userSession.getMember_id())) {
                    startActivity(new Intent(context, DuobaoHomeActivity.class));
                } else {
                    ActivityNavigator.navigate(context, HomePageFragment.this, LoginActivity.class, null, 1117);
                }
                StatService.onEvent(context, "0022", "banner点击夺宝奇兵");
            } else if ("积分商城".equals(advertIndexBean.getACT_URL()) || "积分商城".equals(advertIndexBean.getTITLE())) {
                queryIntegralUrl("1");
                StatService.onEvent(context, "0020", "banner点击积分商城");
            } else if ("资讯上线".equals(advertIndexBean.getTITLE())) {
                // Posts to EventBus for whatever subscriber handles MainTabEvent. This fragment
                // has no handler for that event type.
                EventBus.getDefault().post(new MainTabEvent(100));
            } else if ("去记账".equals(advertIndexBean.getTITLE())) {
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, HomePageFragment.this, LoginActivity.class, null, 1111);
                } else {
                    Bundle bud = new Bundle();
                    bud.putBoolean("isFromHome", true);
                    ActivityNavigator.navigate(context, AddInvoiceAccountActivity.class, bud, 2001);
                }

            } else if ("积分改版".equals(advertIndexBean.getTITLE())) {
                if (TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.navigate(context, HomePageFragment.this, LoginActivity.class, null, 1111);
                } else {
                    showMyIntegral();
                }
            } else {
                bundle.putString("title", advertIndexBean.getTITLE());
                bundle.putString("url", advertIndexBean.getACT_URL());
                ActivityNavigator.navigate(getActivity(), WebViewTipActivity.class, bundle);
                StatService.onEvent(context, "0023", "banner点击网页链接");
            }
        }

    }

    /**
     * Posts mark 14051 with member id and token, with a 15000 ms timeout. A loading dialog is
     * shown before sending and dismissed in both callbacks. On "0000" the parsed IntegralResponse
     * goes to MyIntegralActivity as "rankBean".
     */
    private void showMyIntegral() {
        // 检测网络是否可用
        if (NetworkUtils.isNetworkAvailable(context)) {
            JsonParser parser = new JsonParser();
            HttpUtils httpUtils = new HttpUtils(15000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "14051");// 请求的标识
            params.addBodyParameter("member_id", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());

            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/api/interfaces.do", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String result = responseInfo.result;
                            LogUtil.i("返回的结果" + result);
                            if (!TextUtils.isEmpty(result)) {
                                // 将jSon解析到response中
                                IntegralResponse response = null;
                                try {
                                    response = new Gson().fromJson(
                                            result, IntegralResponse.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A non-empty body that is not the expected JSON is treated
                                // as a failed request.
                                String replyCode = response == null ? null : response.getReplyCode();
                                String replyMsg = response == null ? "请求失败！" : response.getReplyMsg();
                                // 成功
                                if ("0000".equals(replyCode)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("rankBean", response);
                                    ActivityNavigator.navigate(context,
                                            MyIntegralActivity.class, bundle);
                                } else {
                                    ToastUtil.show(context, replyMsg);
                                    // 需要重新登录
                                    if ("0010".equals(replyCode)) {
                                        ToastUtil.show(context, replyMsg);
                                        Intent it = new Intent(context, LoginActivity.class);
                                        startActivityForResult(it, 8);
                                    }
                                }
                            } else {
                                ToastUtil.show(context, "请求失败！");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            try {
                                dialog.dismiss();
                                // Exception code 0 is treated as a timeout, and 404 and 500 get
                                // their own messages. Any other code is appended to a generic
                                // failure message.
                                if (error.getExceptionCode() == 0) {
                                    // 连接超时错误
                                    ToastUtil.show(context, "请求超时！");
                                } else if (404 == error.getExceptionCode()) {
                                    ToastUtil.show(context, "服务器连接异常！");
                                } else if (500 == error.getExceptionCode()) {
                                    ToastUtil.show(context, "请求失败，服务器连接失败！"
                                            + error.getExceptionCode());
                                } else {
                                    ToastUtil.show(context, "请求失败！"
                                            + error.getExceptionCode());
                                }
                            } catch (Resources.NotFoundException e) {
                                // A missing-resource error raised while showing the toast is
                                // caught here and logged only when its message equals the HTTP
                                // error's message.
                                if (e.getMessage().equals(error.getMessage())) {
                                    LogUtil.i("获取404结果/" + error.getExceptionCode() + "/"
                                            + error.getMessage() + "/" + msg);
                                }
                            }

                        }
                    });

        } else {
            ToastUtil.show(getActivity(), R.string.as);
        }
    }

    /**
     * The first step comes after 2000 ms, and then every 3000 ms from the handler. Nothing happens
     * for a single advert or while a chain is already running.
     */
    private void startAutoScroll() {
        if (adverts.size() == 1) {
            return;
        }
        if (!autoScrolling) {
            autoScrolling = true;
            autoScrollHandler.sendEmptyMessageDelayed(scrollWhat, 2000);
        }
    }

    /**
     * Removing the pending message ends the chain, and clearing the flag lets the next start post
     * again.
     */
    private void stopAutoScroll() {
        if (adverts.size() == 1) {
            return;
        }
        if (autoScrolling) {
            autoScrolling = false;
            autoScrollHandler.removeMessages(scrollWhat);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    private void signIn(boolean showpopup) {
        // Today is formatted as an eight-digit yyyyMMdd string. The same string is what
        // submitSignIn stores under "signin" after a successful sign-in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        String currentDate = sdf.format(date);
        LogUtil.i(currentDate + "点我签到" + date.getTime());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The last stored sign-in date, or "0" if the user has never signed in.
        String signIn = sp.getString("signin", "0");

        // Both parses throw NumberFormatException on a non-numeric string, so a non-numeric stored
        // "signin" value stops the method before submitSignIn runs.
        Integer.parseInt(currentDate);
        Integer.parseInt(signIn);
        submitSignIn(currentDate);
    }

    /**
     * Posts mark 14011 with MEMBER_ID and token. On "0000" it shows the sign-in popup with the
     * streak count and records the date.
     */
    private void submitSignIn(final String date) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络");
            return;
        }
        // With no token no request is sent. Instead it opens LoginActivity without a request code,
        // shows a toast by resource id and finishes the host activity.
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.navigate(context, LoginActivity.class, null);
            ToastUtil.show(context, 2131296418);
            getActivity().finish();
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "14011");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.appserver.example/api/interfaces.do",
                params,
                new HttpCallback<String>(context, true, true) {
                    @SuppressWarnings({"unchecked"})
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        LogUtil.d(responseInfo.result.toString());
                        if (TextUtils.isEmpty(responseInfo.result.toString())) {
                            ToastUtil.show(context, "请求数据失败");
                        } else {
                            JsonData<Map<String, String>> response = null;
                            try {
                                response = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonData<Map<String, String>>>() {
                                }.getType());
                            } catch (Exception e) {
                                // If Gson cannot read the body, the body is parsed as a Root
                                // envelope to detect "0010". That code shows the message, opens
                                // login with request code 8 and finishes the activity. Other
                                // failures leave response null and show the error toast below.
                                JsonParser parser = new JsonParser();
                                Root root = parser.parse(responseInfo.result.toString());
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent it = new Intent(context, LoginActivity.class);
                                        startActivityForResult(it, 8);
                                        getActivity().finish();
                                        return;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            if (response == null) {
                                ToastUtil.show(context, "请求出错");
                            } else {
                                String code = response.getReplyCode();
                                if (!"0000".equals(code)) {
                                    ToastUtil.show(context, response.getReplyMsg());
                                } else {
                                    Map<String, String> signinMap = response.getData();
                                    // KEEP_SIGNON_DAY is passed to the popup as a string. The date
                                    // is written under "signin" only after this success, so failed
                                    // attempts keep the older value.
                                    String days = signinMap.get("KEEP_SIGNON_DAY");
                                    PopupHelper.getInstance().showSignInPopup(context, days);
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString("signin", date).commit();

                                }
                            }

                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                    }
                });
    }

    /**
     * Posts mark 3012 with MEMBER_ID, token and the given TYPE. On "0000" it opens
     * WebViewIntegralActivity with the returned URL.
     */
    private void queryIntegralUrl(String type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络设置");
            return;
        }
        // Without a member id it shows a toast by resource id and opens LoginActivity without a
        // request code, and no request is sent.
        if (TextUtils.isEmpty(userSession.getMember_id())) {
            ToastUtil.show(context, 2131296418);
            ActivityNavigator.navigate(context, LoginActivity.class, null);
            return;
        }

        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3012");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("TYPE", type);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.appserver.example/api/interfaces.do", params, new HttpCallback<String>(context,
                        true, true) {

                    @SuppressWarnings({"unused", "unchecked"})
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            ToastUtil.show(context, "请求出错");
                        } else {
                            JsonData<IntegralUrl> response = null;
                            try {
                                response = new Gson().fromJson(responseInfo.result, new TypeToken<JsonData<IntegralUrl>>() {
                                }.getType());
                            } catch (Exception e) {
                                JsonParser parser = new JsonParser();
                                Root root = parser.parse(responseInfo.result);
                                try {
                                    // On "0010" this path opens login with request code 8 but,
                                    // unlike submitSignIn, leaves the host activity running.
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent it = new Intent(context, LoginActivity.class);
                                        startActivityForResult(it, 8);
                                        return;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            if (response == null) {
                                ToastUtil.show(context, "请求出错");
                            } else {
                                String code = response.getReplyCode();
                                if (!"0000".equals(code)) {
                                    ToastUtil.show(context, response.getReplyMsg());
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", response.getData().getURL());
                                    ActivityNavigator.navigate(context, WebViewIntegralActivity.class, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                    }
                });
    }

    /**
     * Posts mark 3030 with no member fields. An empty body, reply "3001" or any other non-"0000"
     * code, null items, a parse exception or a network failure all keep the current adverts and
     * banner.
     */
    private void loadAdverts() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络");
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3030");

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/api/interfaces.do", params, new HttpCallback<String>(context, false, false) {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    LogUtil.d(responseInfo.result);
                    try {
                        JsonDatas<AdvertIndexBean> datas = new Gson().fromJson(responseInfo.result, new TypeToken<JsonDatas<AdvertIndexBean>>() {
                        }.getType());
                        if (datas != null && !"3001".equals(datas.getReplyCode())) {
                            if ("0000".equals(datas.getReplyCode())) {
                                List<AdvertIndexBean> items = datas.getData().getItems();
                                if (items != null) {
                                    // adverts is assigned before refreshBanner because that method
                                    // reads and trims this list and sizes the dots and pages from
                                    // it.
                                    adverts = items;
                                    refreshBanner();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }
        });

    }

    /**
     * Created in initLocation and null before it runs. startLocation and the listener both use it.
     */
    private LocationClient locationClient = null;
    /**
     * 位置监听
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && bdLocation.getLocType() != 167) {

                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                // 判断用户是否登陆
                if (!TextUtils.isEmpty(userSession.getMember_id())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", userSession.getMobile());
                    // Concatenating with an empty string gives Double.toString text; for example,
                    // latitude 39.9 becomes "39.9".
                    params.put("fromlat", latitude + "");
                    params.put("fromlng", longitude + "");
                    params.put("maptype", "baidu");

                    Intent intent = new Intent(context, DidiActivity.class);
                    intent.putExtra("params", params);
                    startActivity(intent);
                } else {
                    // 跳转到登陆
                    ActivityNavigator.navigate(context, LoginActivity.class, null, 213);

                }
                // The client is stopped after the first usable fix. The 1000 ms scan span would
                // otherwise deliver a fix every second and open DidiActivity again each time.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }

            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Registers DIOpenSDK with the keys held in UserSession, creates the client on the application
     * context, attaches locationListener and sets the options. It does not start locating.
     */
    private void initLocation() {
        // 注册滴滴
        DIOpenSDK.registerApp(context, UserSession.DIDI_APPID,
                UserSession.DIDI_SECRET);
        locationClient = new LocationClient(MainApplication.getAppContext());
        locationClient.registerLocationListener(locationListener);

        // 定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // The bd09ll coordinate type is what the listener forwards as fromlat and fromlng,
        // labelled with maptype "baidu".
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // A span of 1000 ms makes the client report repeatedly instead of once. That is why the
        // listener stops the client itself.
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        locationClient.setLocOption(option);
    }

    /**
     * The EventBus version used here calls onEventMainThread on the main thread for each posted
     * RefreshEvent. Type 99 recounts unread messages, 0 shows the dot, 1 hides it, and other types
     * are ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.type == 99) {
            refreshRedTip();
        } else if (event.type == 0) {
            ivRedTip.setVisibility(View.VISIBLE);
        } else if (event.type == 1) {
            ivRedTip.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dot when nobody is logged in. Otherwise it shows the dot only when MessageDao
     * reports more than zero unread messages.
     */
    private void refreshRedTip() {
        if (StringUtils.isEmpty(userSession.getMember_id())) {
            ivRedTip.setVisibility(View.GONE);
        } else {
            MessageDao dao = new MessageDao(context);
            int isHaveUnRead = dao.countUnread();
            LogUtil.d("isHaveUnRead: " + isHaveUnRead);
            if (isHaveUnRead > 0) {
                ivRedTip.setVisibility(View.VISIBLE);
            } else {
                ivRedTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The generated dispatcher calls this only once CAMERA is granted. A user who is not logged in
     * goes to login with code 1110, and onActivityResult then opens CaptureActivity.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void openScanner() {
        // 判断用户是否登陆
        if (TextUtils.isEmpty(userSession.getMember_id())) {
            ActivityNavigator.navigate(context, HomePageFragment.this, LoginActivity.class, null, 1110);
        } else {
            ActivityNavigator.navigate(context, QrScanActivity.class, null);
        }
    }

    /**
     * A denial is not asked again here. "Never ask again" shows the settings dialog.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // The user declined the camera permission, so it is not requested again here.
    }

    /**
     * Runs once the user has chosen not to be asked again, and shows DialogUtils' permission
     * dialog naming the camera.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        DialogUtils.getInstance().showPermissionDialog(context, "相机");
    }

    /**
     * Needs the client from initLocation. Fixes arrive in locationListener, which stops the client
     * after the first usable one.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void startLocation() {
        locationClient.start();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationDenied() {
        // The user declined the location permission, so it is not requested again here.
    }

    /**
     * Same handling as the camera case, with the dialog naming location.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationNeverAskAgain() {
        DialogUtils.getInstance().showPermissionDialog(context, "定位");
    }

    /**
     * Forwarding the result lets the generated dispatcher call the granted, denied or never-ask
     * methods above. Without it those callbacks never run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomePageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Branches on resultCode, not requestCode, except for the login code 204, which rebuilds
     * userSession so the newly logged-in member is picked up. Codes 8, 213, 1118 and 2001 have no
     * branch here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("HomeFragment  Result requestCode" + requestCode + "-" + resultCode);
        // Example: if the login screen returns resultCode 1113, FpjActivity opens with the same
        // "showGuideForHome" extra the logged-in button passes.
        if (requestCode == 204) { //登录监听
            this.userSession = UserSession.newInstance();
        } else if (resultCode == 1110) { // 点击相机扫描二维码
            ActivityNavigator.navigate(getActivity(), this, CaptureActivity.class, null);
        } else if (resultCode == 1111) { // 点击添加发票账户
            ActivityNavigator.navigate(getActivity(), this, AddInvoiceAccountActivity.class, null);
        } else if (resultCode == 1112) { // 点击发票查看
            ActivityNavigator.navigate(getActivity(), this, FpcxActivity.class, null);
        } else if (resultCode == 1113) { // 点击发票夹
            Bundle bundle = new Bundle();
            bundle.putString("form", "showGuideForHome");
            ActivityNavigator.navigate(getActivity(), this, FpjActivity.class, bundle);
        } else if (resultCode == 1114) { // 点击抬头
            ActivityNavigator.navigate(getActivity(), this, TaitouListActivity.class, null);
        } else if (resultCode == 1115) { // 定位后打开滴滴
            HomePageFragmentPermissionsDispatcher.startLocationWithPermissionCheck(this);
        } else if (resultCode == 1116) {
            ActivityNavigator.navigate(context, SearchActivity.class, null);
        } else if (resultCode == 1117) {
            ActivityNavigator.navigate(context, DuobaoHomeActivity.class, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in createView. Without it EventBus would keep delivering
        // RefreshEvent to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
