/*
 * A splash screen that waits for phone-state and storage permissions, in that order, and then
 * picks one of two paths. A fresh install or upgrade goes to IndexActivity. Otherwise it runs a
 * five-second countdown to BaseMainActivity, fetches a startup advert and logs the saved account
 * in silently. The countdown lives in the handler's message loop and shares counter and extras
 * with it. An advert image that finishes loading cuts the remaining wait to three seconds and adds
 * a skip button and a tappable advert. Login runs alongside it over xUtils POSTs and writes the
 * session, the cached account list and a sticky login event.
 */
package com.peltenor.mobileclient;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.hawk.Hawk;
import com.peltenor.db.dao.AccountTipDao;
import com.peltenor.data.CacheCleaner;
import com.peltenor.event.EventMessage;
import com.peltenor.bean.AccountTipBean;
import com.peltenor.bean.AdvertIndexBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.MemberBean;
import com.peltenor.bean.Root;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.DeviceUtils;
import com.peltenor.util.JsonParser;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.LoginStateUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.tool.Config;
import com.peltenor.view.CountDownProgressView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

//欢迎页
@RuntimePermissions
public class WelcomeActivity extends AppCompatActivity {
    /** Where tool.StringThread sends its replies for this screen; it makes its own requests, so none come. */
    public Handler myHandler;

    /**
     * Set to this in onCreate; the handler and the HTTP and image callbacks use it to build
     * intents and to reach Hawk-backed helpers.
     */
    private Context context;
    private ImageView logoView;
    /**
     * Only checked for null before the countdown starts; nothing is drawn into it here.
     */
    private ImageView adImageView;
    /**
     * Hidden until an advert image finishes loading; then it shows the countdown and acts as the
     * skip button.
     */
    private CountDownProgressView countDownView;

    /**
     * Read from Hawk in initAccount; sent in the login request and cached again in the MemberBean
     * after a successful login.
     */
    private String mobile;/*手机号*/
    /**
     * Read from Hawk in initAccount; it is only sent after hashing with the server code, but it is
     * stored as-is in the MemberBean.
     */
    private String password;/*密码*/
    private JsonParser responseParser;/*json解析*/
    private UserSession userInfo;/*用户信息*/

    /**
     * Stays null until initAccount copies the launching intent's extras; branches 99 and 101
     * forward them, branch 102 does not.
     */
    private Bundle extras = null;
    /**
     * Counts one-second ticks of message 99; reaching 5 opens the main screen, and message 100
     * resets it to 2.
     */
    private int counter = 0;  //倒计时秒数计数
    //倒计时5秒 handler
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes: 99 is the one-second tick, 100 means the advert image loaded, 101
            // means skip was pressed, and 102 means the advert was tapped and carries it in obj.
            if (msg.what == 99) {
                counter++;
                // With no advert, the first tick is sent one second after checkVersionThenLoad, so
                // counter goes 1,2,3,4,5 and the main screen opens at about five seconds.
                if (counter == 5) {
                    //开始主界面
                    Intent intent = new Intent(context, BaseMainActivity.class);
                    if (extras != null)
                        intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                }
                // Reschedules even after launching; the chain only stops because onDestroy removes
                // every pending message.
                handler.sendEmptyMessageDelayed(99, 1000);
            } else if (msg.what == 100) {
                // The next three ticks take counter to 3, 4 and 5, so about three seconds remain
                // after the image loads, whether the old count was lower or higher.
                counter = 2;
                handler.sendEmptyMessageDelayed(99, 1000);
            } else if (msg.what == 101) {
                Intent intent = new Intent(context, BaseMainActivity.class);
                if (extras != null)
                    intent.putExtras(extras);
                startActivity(intent);
                finish();
            } else if (msg.what == 102) {
                // The new bundle holds only the tapped advert under "advert"; the launching extras
                // are dropped on this path.
                AdvertIndexBean item = (AdvertIndexBean) msg.obj;
                Intent intent = new Intent(context, BaseMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("advert", item);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the splash layout is laid out full screen from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jp);
        context = this;
        logoView = (ImageView) findViewById(R.id.adp);
        adImageView = (ImageView) findViewById(R.id.adq);
        countDownView = (CountDownProgressView) findViewById(R.id.adr);

        // Starts the permission chain: a grant calls requestPhoneStatePermission, a denial calls
        // onPhonePermissionDenied, and a permanent denial calls onPhonePermissionNeverAskAgain.
        WelcomeActivityPermissionsDispatcher.requestPhoneStatePermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void requestPhoneStatePermission() {
        // Storage is requested only after phone state is granted, so checkVersionThenLoad runs
        // only once both are held.
        WelcomeActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(WelcomeActivity.this);
    }

    //获取广告数据
    private void fetchAdverts() {
        //删除之前的广告
        if (Hawk.get("adverts") != null) {
            // The old list is removed before any request, so a failed or empty response leaves no
            // cached adverts.
            Hawk.delete("adverts");
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            String url = "https://service.example/app/interfaces.do";
            // 15000 is passed to HttpUtils as its timeout in milliseconds.
            HttpUtils httpUtils = new HttpUtils(15000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3030"); //广告
            params.addBodyParameter("NEW_VERSION", "1");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new HttpCallback<String>(context, false, false) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        LogUtil.log(responseInfo.result);
                        try {
                            // A TypeToken is used because the generic JsonDatas<AdvertIndexBean>
                            // type cannot be given to Gson as a plain class.
                            JsonDatas<AdvertIndexBean> result = new Gson().fromJson
                                    (responseInfo.result, new TypeToken<JsonDatas<AdvertIndexBean>>() {
                                    }.getType());
                            // Replies with code "3001" are skipped, and only a "0000" reply has
                            // its items read.
                            if (result != null && !"3001".equals(result.getReplyCode())) {
                                if ("0000".equals(result.getReplyCode())) {
                                    List<AdvertIndexBean> items = result.getData().getItems();
                                    if (items != null) {
                                        // The full list is cached even when none of the items is a
                                        // startup advert.
                                        Hawk.put("adverts", items);
                                        for (AdvertIndexBean item : items) {
                                            if ("1".equals(item.getAD_TYPE())) {
                                                //如果有开机广告，显示开机广告
                                                showAdvert(item);
                                                // Only the first item with AD_TYPE "1" is shown;
                                                // return stops the scan.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse and shape errors are swallowed, so the plain five-second
                            // countdown simply carries on.
                            e.printStackTrace();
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

    //显示开机广告
    private void showAdvert(final AdvertIndexBean advert) {
        //使用UIL加载图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // The image URL is built from the advert's AD_ID and passed through Config.serverUrl
        // before loading.
        String img = Config.serverUrl("https://service.example/app/interfaces.do?mark=3031&AD_ID=" + advert.getAD_ID() + "&PIC_FLAG=L");
        // Failure and cancel callbacks do nothing, so an image that does not load leaves the
        // original countdown running.
        ImageLoader.getInstance().displayImage(img, adImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The countdown has already opened the main screen.
                if (isFinishing()) return;
                //图片加载成功，显示延时按钮
                countDownView.setVisibility(View.VISIBLE);
                // The pending tick is removed before 100 starts a new one; otherwise two 99 chains
                // would run and counter would rise twice a second.
                handler.removeMessages(99);
                handler.sendEmptyMessage(100);
                //倒计时
                countDownView.startCountDown();
                // Skip and advert clicks are wired only after the image is shown, so neither can
                // fire on a blank view.
                countDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownView.stopCountDown();
                        // Removing ticks first stops a late 99 from launching the main screen a
                        // second time after 101 has already done it.
                        handler.removeMessages(99);
                        handler.sendEmptyMessage(101);
                    }
                });
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownView.stopCountDown();
                        handler.removeMessages(99);
                        // The advert travels in msg.obj so branch 102 can put it into the main
                        // screen's bundle.
                        Message msg = new Message();
                        msg.what = 102;
                        msg.obj = advert;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Runs only once both permissions are granted, because phone state is requested first.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void requestStoragePermission() {
        //检查版本信息，根据之前保存的版本号判断是不是一次新的安装
        checkVersionThenLoad();
    }

    /**
     * A denial simply asks again, and this repeats until the user grants it or chooses never ask
     * again.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onPhonePermissionDenied() {
        //申请电话权限失败，再次申请
        WelcomeActivityPermissionsDispatcher.requestPhoneStatePermissionWithPermissionCheck(WelcomeActivity.this);
    }

    /**
     * Same loop as for phone state: a denied storage request is asked again straight away.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        //申请存储权限失败，再次申请
        WelcomeActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(WelcomeActivity.this);
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onPhonePermissionNeverAskAgain() {
        //申请接收消息权限时，用户拒绝并选择不再提醒
        showPermissionDialog("接收发票推送消息需要电话权限哦~，现在前往权限中开启'电话'权限");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        //申请下载权限时，用户拒绝并选择不再提醒弹框
        showPermissionDialog("发票下载需要存储空间权限哦~，现在前往权限中开启'存储空间'权限");
    }

    //需要权限申请Dialog
    private void showPermissionDialog(String msg) {
        // The dialog cannot be cancelled, so only its two buttons close it: the negative one
        // finishes the screen and the positive one opens settings.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle("\u6743\u9650\u7533\u8bf7");
        builder.setMessage(msg);
        builder.setNegativeButton("\u6682\u4e0d", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WelcomeActivity.this.finish();
            }
        });
        builder.setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The package name is hard-coded rather than read from the context.
                WelcomeActivity.this.openAppSettings("com.peltenor.mobileclient");
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //跳转到app 权限
    private void openAppSettings(String packageName) {
        try {
            // If the per-app details screen cannot be opened, the general application settings
            // list is tried; finally finishes this screen either way, even if the fallback also
            // throws.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            startActivity(intent);
        } finally {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which calls the matching @NeedsPermission,
        // @OnPermissionDenied or @OnNeverAskAgain method.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void checkVersionThenLoad() {
        // Defaults to 0 when nothing is stored, so on a device with no saved value any version
        // above 0 takes the install or upgrade branch.
        int versionCode = Hawk.get("VERSION_CODE", 0);
        int versionCodeNew = AppUtils2.getVersionCode(WelcomeActivity.this.context);
        //如果新得到的版本号比保存的版本号大，说明是升级。
        // 要重新缓存一下数据字段表
        if (versionCodeNew > versionCode) {
            //升级或安装，从服务器重新下载字段表
            Hawk.delete("invoice_type_list");
            //重现安装或升级，就跳转到新特新界面
            Intent intent = new Intent(WelcomeActivity.this, IndexActivity.class);
            // On this path no adverts are fetched, no login runs and no countdown starts; the
            // screen simply hands over.
            startActivity(intent);
            finish();
        } else {
            //获取广告
            fetchAdverts();
            //登录账户
            initAccount();
            // The first tick is scheduled only on this path; the advert and login requests run at
            // the same time and do not delay it.
            if (logoView != null)//开始倒计时
                handler.sendEmptyMessageDelayed(99, 1000);
        }
    }

    private void initAccount() {

        LogUtil.log("极光推送 getRegistrationID：" + JPushInterface.getRegistrationID(getApplicationContext()) + "设备识别号：" + DeviceUtils.getDeviceId(getApplicationContext(), ""));

        // extras must be set here, before any tick or click reaches the handler branches that
        // forward it.
        extras = WelcomeActivity.this.getIntent().getExtras();//获取意图中数据
        mobile = (String) Hawk.get("mobile");
        password = (String) Hawk.get("password");
        String wx_uuid = (String) Hawk.get("wx_uuid");
        LogUtil.log("微信登录信息: " + wx_uuid);

        responseParser = new JsonParser();
        // UserSession.newInstance supplies the session object that a successful login fills in.
        userInfo = UserSession.newInstance();
        //没有微信登录；查看是否有手机登录
        if (TextUtils.isEmpty(wx_uuid)) {
            // Phone login needs both a saved mobile and a saved password; with either missing, no
            // login request is sent.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
                //请求登录验证码
                this.requestLoginCode(this.mobile);
            }
        } else {
            //微信登录
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);

            String gender = null;
            // If the Wechat platform is unavailable, no login is attempted; any gender other than
            // "m", including null, is sent as "0".
            if (plat != null) {
                if ("m".equals(plat.getDb().getUserGender())) {
                    gender = "1";//男
                } else {
                    gender = "0";//女
                }
                //性别、微信账号做参数登录
                this.loginWithThirdParty(plat, wx_uuid, gender);
            }
        }

    }

    /**
     * 登录code
     * 发送code，result是服务端的数据
     */
    private void requestLoginCode(String memberName) {
        // Without a network the method does nothing and shows no message, unlike login.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://service.example/app/interfaces.do";
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3032");
            params.addBodyParameter("name", memberName);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;//服务器反回code
                    LogUtil.log("MD5code：" + result);
                    // The server code is read from head.service.code in the JSON reply; an empty
                    // code stops the login.
                    Map map = (Map) JsonUtils.toMap(result).get("head");

                    String md5Code = (String) ((Map) map.get("service")).get("code");
                    if (!TextUtils.isEmpty(md5Code)) {
                        String md5Password = PasswordEncoder.encode(WelcomeActivity.this.password);
                        // For saved password p and server code c, the request carries
                        // encode(encode(p) + c), so the stored password itself is never sent.
                        String md5CodeNew = PasswordEncoder.encode(md5Password + md5Code);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mark", "3057");
                        params.put("mobile", mobile);
                        params.put("password", md5CodeNew);
                        WelcomeActivity.this.login(params);
                    }
                }

                // A failed code request is ignored, so the user stays logged out and the countdown
                // proceeds.
                public void onFailure(HttpException error, String msg) {

                }
            });
        }
    }

    /**
     * 用户登录
     */
    private void login(HashMap<String, String> params) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://service.example/app/interfaces.do";
            HttpUtils httpUtils = new HttpUtils();
            RequestParams httpParams = new RequestParams();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
            // The push registration id and device type 3 are added to every login, both phone and
            // third-party.
            String jpushId = JPushInterface.getRegistrationID(getApplicationContext());
            httpParams.addBodyParameter("registrationid", jpushId);// 极光推送的唯一标识
            httpParams.addBodyParameter("devicetype", "3");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, httpParams, new RequestCallBack<String>() {

                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    // An empty reply clears the member id and token before parsing.
                    if (result == null || result.equals("")) {
                        userInfo.setMember_id("");
                        userInfo.setToken("");
                    }
                    Root root = responseParser.parseRoot(result);

                    MemberBean member;
                    if (root.getHead() != null && root.getHead().getService() != null) {
                        // Only a "0000" reply fills the session; any other reply leaves the
                        // session and caches as they were.
                        if ("0000".equals(root.getHead().getService().getReplyCode())) {
                            // Every session field comes from the first map in the first items
                            // entry of the reply body.
                            userInfo.setMobile(root.getBody().getItems().get(0).getItem().get(0).get("mobile"));
                            String name = root.getBody().getItems().get(0).getItem().get(0).get("name");
                            userInfo.setName(name);
                            String memberId = root.getBody().getItems().get(0).getItem().get(0).get("member_id");
                            userInfo.setMember_id(memberId);
                            String token = root.getBody().getItems().get(0).getItem().get(0).get("token");
                            userInfo.setToken(token);
                            userInfo.setEmail(root.getBody().getItems().get(0).getItem().get(0).get("email"));
                            userInfo.setScore(root.getBody().getItems().get(0).getItem().get(0).get("score"));
                            userInfo.setSignin_date(root.getBody().getItems().get(0).getItem().get(0).get("signin_date"));
                            userInfo.setErm(root.getBody().getItems().get(0).getItem().get(0).get("erm"));
                            userInfo.setIs_complete(root.getBody().getItems().get(0).getItem().get(0).get("is_complete"));
                            userInfo.setReal_name(root.getBody().getItems().get(0).getItem().get(0).get("real_name"));
                            userInfo.setTax_count(root.getBody().getItems().get(0).getItem().get(0).get("tax_count"));
                            userInfo.setNick_name(root.getBody().getItems().get(0).getItem().get(0).get("nick_name"));
                            userInfo.setTel_isauth(root.getBody().getItems().get(0).getItem().get(0).get("tel_isauth"));
                            String head = root.getBody().getItems().get(0).getItem().get(0).get("head");
                            userInfo.setHeadImg(head);

                            LogUtil.log("登录成功 ==" + userInfo.toString());
                            // LoginStateUtil.onLogin is called after the session is filled, so it
                            // sees the new member id and token.
                            LoginStateUtil.onLogin(context);

                            //本地缓存账户信息
                            member = new MemberBean();
                            // On the WeChat path mobile and password come from Hawk and may be
                            // null in this cached account.
                            member.setMemberId(memberId);
                            member.setMobile(mobile);
                            member.setPassword(password);
                            member.setName(name);
                            member.setHead(head);

                            //将账户加入账户列表
                            List<MemberBean> memberList = Hawk.get("memberList", new ArrayList<MemberBean>());
                            // Any earlier entry with the same member id is removed first, so each
                            // account appears once and the latest login sits at the end of the
                            // list.
                            for (int i = 0; i < memberList.size(); i++) {
                                MemberBean item = memberList.get(i);
                                if (memberId.equals(item.getMemberId())) {
                                    memberList.remove(item);
                                    break;
                                }
                            }
                            memberList.add(member);
                            Hawk.put("memberList", memberList);
                            // loginMember is saved as a separate key holding the account that just
                            // logged in.
                            Hawk.put("loginMember", member);

                            AccountTipDao dao = new AccountTipDao(context);
                            // Saved account tips are looked up by member id and restored only if a
                            // row exists.
                            AccountTipBean accountTipBean = dao.findByMemberId(memberId);
                            if (accountTipBean != null) {
                                LoginStateUtil.restoreAccountTip(context, accountTipBean);
                            }
                            // The event and the cache clean run only after the session and the
                            // Hawk caches are written.
                            WelcomeActivity.this.postLoginEvent();

                        }
                    }


                }


                public void onFailure(HttpException error, String msg) {
                }
            });
        } else {
            // Only this path tells the user that there is no network.
            ToastUtil.show(this, "无网络连接，请检查网络");
        }
    }

    /**
     * 第三方登录，向服务端发送登录请求
     * QQ : openid
     * Wechat : uuid
     */
    private void loginWithThirdParty(Platform platform, String wx_uuid, String sex) {
        try {
            HashMap<String, String> params;
            params = new HashMap<String, String>();
            params.put("mark", "0109");
            // The platform name is sent as type, and the comparisons below decide which id field
            // carries wx_uuid.
            params.put("type", platform.getDb().getPlatformNname());
            params.put("sex", sex);
            // Wechat sends the id as uuid and QQ sends it as openid; any other platform name sends
            // neither field.
            if (platform.getDb().getPlatformNname().equals("Wechat")) {
                params.put("uuid", wx_uuid);
                params.put("openid", "");
            } else if (platform.getDb().getPlatformNname().equals("QQ")) {
                params.put("openid", wx_uuid);
                params.put("uuid", "");
            }
            params.put("nickname", platform.getDb().getUserName());
            this.login(params);
        } catch (Exception e) {
            // Any exception while building the parameters is printed and the login is skipped.
            e.printStackTrace();
        }
    }

    //发送登录事件
    private void postLoginEvent() {
        // Posted sticky so that a subscriber registering later, such as the main screen opened by
        // the countdown, still receives the login event with code 9.
        EventBus.getDefault().postSticky(new EventMessage(9));
        //清理缓存
        CacheCleaner cacheCleaner = new CacheCleaner(getApplicationContext());
        // The cache is cleaned only after a successful login.
        cacheCleaner.clean();
    }

    public void onResume() {
        super.onResume();
        // Baidu stats and JPush are told about each resume, paired with the calls in onPause.
        StatService.onResume(this);
        JPushInterface.onResume(this);
    }

    public void onPause() {
        super.onPause();
        // Matches onResume so the stats and push services see each visible period close.
        StatService.onPause(this);
        JPushInterface.onPause(this);
    }

    protected void onDestroy() {
        // Removal with a null token clears every pending message, including the tick that keeps
        // rescheduling itself after the main screen opens.
        super.onDestroy();
        //停止倒计时，避免页面关闭后仍跳转主界面
        handler.removeCallbacksAndMessages(null);
    }

    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults sets fontScale to 1, so on every call the text sizes ignore the system
        // font-size setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


}
