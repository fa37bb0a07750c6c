/*
 * Implements the personal (account) tab: it shows the signed-in member's nickname and avatar,
 * turns taps on each row into activity launches, and for several rows first asks the server
 * whether linked data exists before choosing a screen. createView inflates the layout and
 * initViews binds the rows and registers for sticky EventBus events. initData copies the
 * UserSession into fields and fills the header, and onClick relies on the cached memberId that
 * initData leaves behind. Each server call POSTs a "mark" code with the member id and token to one
 * endpoint. Reply code "0000" means success and "0010" sends the user to LoginActivity with
 * request code 8. Login results come back through onActivityResult, and RefreshEvent type 1 both
 * rerun initData.
 */
package com.peltenor.fragment;

import android.os.Handler;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.AccountMergeActivity;
import com.peltenor.activity.AccountMergeListActivity;
import com.peltenor.activity.AccountTipActivity;
import com.peltenor.activity.AddRelevanceActivity;
import com.peltenor.activity.AddRelevanceEmailActivity;
import com.peltenor.activity.GuideRelevanceNumActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.activity.PersonalActivityMore;
import com.peltenor.activity.PersonalInfoActivity;
import com.peltenor.activity.RelevanceAccountActivity;
import com.peltenor.activity.RelevanceAccountEmailActivity;
import com.peltenor.activity.indaina.DuobaoHomeActivity;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.bean.IntegralUrl;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.event.RefreshEvent;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewIntegralActivity;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.support.BitmapEncoder;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.tool.Config;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * One onClick serves every row because the fragment registers itself as the listener. Views are
 * told apart by id, not by the layout fields.
 */
public class PersonalFragment extends BaseFragment implements
        View.OnClickListener {
    /** Where tool.StringThread sends its replies for this tab; it makes its own requests, so none come. */
    public Handler handler;

    /**
     * After initViews, these row fields are only used to attach the click listener. Dispatch in
     * onClick uses view ids.
     */
    private RelativeLayout integralLayout;
    private RelativeLayout mergeLayout;
    private RelativeLayout relevanceMobileLayout;
    private RelativeLayout relevanceEmailLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout integralWebLayout;

    // 夺宝入口布局
    private RelativeLayout duobaoLayout;

    private LinearLayout infoLayout;

    /**
     * This badge is shown or hidden on each onResume from the "OPENTIP" default preference.
     */
    private LinearLayout tipBadge;

    private Context context;
    private UserSession userSession;
    /**
     * Copied from UserSession in initData. Null or empty means signed out. onClick checks this
     * cached copy, so the login gate changes only when initData runs again.
     */
    private String memberId;
    private CircleImageView avatarView;
    /**
     * Holds the encoded form of the last avatar bitmap that uploadHead sent to the server.
     */
    private String uploadedHead;
    private String mobile;
    private String nickName;
    private String name;
    private TextView nickNameView;
    private TextView wxTipView;
    /**
     * Read from Hawk once in initViews and not refreshed until the view is recreated. A non-empty
     * value shows wxTipView and makes initData disable the avatar.
     */
    private String wxUuid;
    private String token;

    @Override
    public View createView(LayoutInflater inflater) {
        // The hosting activity is captured here. All later toasts, Glide loads and navigation use
        // it as their Context.
        context = getActivity();
        // Inflated with a null parent and attachToRoot false. The fragment attaches the returned
        // view itself, so layout params on the XML root are not applied here.
        View view = inflater.inflate(R.layout.et, null, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        // Each id bound here matches a case in onClick. A row whose listener is not set here never
        // reaches onClick.
        integralWebLayout = (RelativeLayout) view.findViewById(R.id.a1b);

        duobaoLayout = (RelativeLayout) view.findViewById(R.id.a1c);
        integralLayout = (RelativeLayout) view.findViewById(R.id.a1_);//积分列表
        mergeLayout = (RelativeLayout) view.findViewById(R.id.a1a);//我的账号列表
        relevanceMobileLayout = (RelativeLayout) view.findViewById(R.id.a1d);//关联手机号列表
        relevanceEmailLayout = (RelativeLayout) view.findViewById(R.id.a1e);//关联邮箱列表
        tipLayout = (RelativeLayout) view.findViewById(R.id.tn);//账号提醒
        moreLayout = (RelativeLayout) view.findViewById(R.id.a1h);//功能设置
        tipBadge = (LinearLayout) view.findViewById(R.id.a1g);//消息提醒
        integralLayout.setOnClickListener(this);
        mergeLayout.setOnClickListener(this);
        relevanceMobileLayout.setOnClickListener(this);
        relevanceEmailLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        integralWebLayout.setOnClickListener(this);

        duobaoLayout.setOnClickListener(this);

        avatarView = (CircleImageView) view.findViewById(R.id.n5);
        avatarView.setOnClickListener(this);
        nickNameView = (TextView) view.findViewById(R.id.ss);
        nickNameView.setOnClickListener(this);
        infoLayout = (LinearLayout) view.findViewById(R.id.a17);
        infoLayout.setOnClickListener(this);
        wxTipView = (TextView) view.findViewById(R.id.a18);
        // Hawk returns null when the key is absent, and TextUtils.isEmpty treats null and ""
        // alike, so both hide the tip.
        wxUuid = Hawk.get("wx_uuid");
        if (TextUtils.isEmpty(wxUuid)) {
            wxTipView.setVisibility(View.GONE);
        } else {
            wxTipView.setVisibility(View.VISIBLE);
        }
        // Sticky registration delivers any RefreshEvent posted with postSticky before this view
        // existed straight to onEventMainThread. onDestroyView unregisters, so each view creation
        // pairs with exactly one registration.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void initData() {
        try {
            // If newInstance returns null, the session fields keep their earlier values. On a
            // first run memberId then stays null and every login-gated row treats the user as
            // signed out.
            userSession = UserSession.newInstance();
            if (userSession != null) {
                memberId = userSession.getMember_id();
                mobile = userSession.getMobile();
                nickName = userSession.getNick_name();
                name = userSession.getName();
                token = userSession.getToken();
                // An empty memberId is the signed-out case handled by the else branch below.
                if (!TextUtils.isEmpty(memberId)) {
                    if (!TextUtils.isEmpty(nickName)) {
                        nickNameView.setText(userSession.getNick_name());
                    } else {
                        nickNameView.setText(userSession.getName());
                    }

                    // A stored WeChat head URL takes precedence over the server avatar.
                    String wxHeadUrl = Hawk.get("wxHeadUrl");
                    if (!TextUtils.isEmpty(wxHeadUrl)) {
                        // Both memory and disk caching are off, so every initData call fetches the
                        // image again instead of reusing an earlier one.
                        Glide.with(context)
                                .load(wxHeadUrl)
                                .asBitmap()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap,
                                                  GlideAnimation<? super Bitmap> transition) {
                                        // Each successful load also triggers uploadHead, so every
                                        // initData run on this branch sends one upload POST.
                                        avatarView.setImageBitmap(bitmap);
                                        //上传头像至服务器
                                        uploadHead(bitmap);
                                    }
                                });
                    } else {
                        // The server avatar comes from the same interface endpoint as the other
                        // calls, using mark 3016 with the token and member id in the query string.
                        // Config.serverUrl then transforms the URL before loading.
                        String url = "https://www.service.example/fpt-app/interfaces.do"
                                + "?mark="
                                + "3016"
                                + "&token="
                                + token
                                + "&MEMBER_ID=" + memberId;
                        // The placeholder and the error drawable are the same u3 resource, so a
                        // failed load leaves the default avatar in place.
                        Glide.with(context)
                                .load(Config.serverUrl(url))
                                .asBitmap()
                                .centerCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.u3)
                                .error(R.drawable.u3).into(avatarView);
                    }
                } else {
                    // setText(int) treats the number as a string resource id, not as text.
                    nickNameView.setText(2131296418);
                    avatarView.setImageBitmap(BitmapCache.getInstance().getBitmap(context,
                            R.drawable.u3));
                }
            }
            // This check sits outside the session branch, so the avatar's enabled state follows
            // wxUuid even when no session exists.
            if (!TextUtils.isEmpty(wxUuid)) {
                avatarView.setEnabled(false);
            } else {
                avatarView.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches use request code 203. onActivityResult branches on the result code, so what
     * happens next depends on what the launched activity returns.
     */
    private void openPersonalInfo() {
        if (!TextUtils.isEmpty(memberId)) {
            ActivityNavigator.startForResult(context, this,
                    PersonalInfoActivity.class, null, 203);
        } else {
            ActivityNavigator.startForResult(context, this,
                    LoginActivity.class, null, 203);
        }

    }

    @Override
    public void onClick(View v) {
        // This intent is built on every click but only used by the signed-out branches. It carries
        // a "requestCode" extra of "203" and is started with request code 203.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("requestCode", "203");

        switch (v.getId()) {
            // The settings screen opens whether or not the user is signed in.
            case R.id.a1h:// 更多
                ActivityNavigator.startForResult(context, this,
                        PersonalActivityMore.class, null, 203);

                break;
            case R.id.tn:// 账号提醒
                // The same pattern repeats in the cases below: a signed-in member proceeds,
                // otherwise a toast shows and login starts for a result.
                if (!TextUtils.isEmpty(memberId)) {
                    ActivityNavigator.start(context, AccountTipActivity.class, null);
                } else {
                    ToastUtil.show(getActivity(), 2131296418);
                    startActivityForResult(intent, 203);
                }
                break;
            // Tapping the nickname and tapping the info strip both go through openPersonalInfo.
            case R.id.ss:
                openPersonalInfo();
                break;

            case R.id.a17:
                openPersonalInfo();
                break;
            case R.id.a1_:// 我的积分
                if (!TextUtils.isEmpty(memberId)) {
                    openIntegral();
                } else {
                    ToastUtil.show(getActivity(), 2131296418);
                    startActivityForResult(intent, 203);
                }
                break;
            // No memberId check here; openIntegralWeb checks the live session itself.
            case R.id.a1b: //我的积分商城
                openIntegralWeb();
                break;
            case R.id.a1a:// 我的账号
                if (!TextUtils.isEmpty(memberId)) {
                    checkMergedAccounts();
                } else {
                    ToastUtil.show(getActivity(), 2131296418);
                    startActivityForResult(intent, 203);
                }

                break;
            case R.id.a1d:// 关联手机号
                if (!TextUtils.isEmpty(memberId)) {
                    checkRelevanceMobile();
                } else {
                    ToastUtil.show(getActivity(), 2131296418);
                    startActivityForResult(intent, 203);
                }
                break;
            case R.id.a1e:// 关联邮箱
                if (!TextUtils.isEmpty(memberId)) {
                    checkRelevanceEmail();
                } else {
                    ToastUtil.show(getActivity(), 2131296418);
                    startActivityForResult(intent, 203);
                }
                break;

            case R.id.a1c:// 夺宝

                // The connection is checked before login. userSession.getMember_id() reads the
                // live session, which requires initData to have set userSession.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(
                            context,
                            "网络未连接，请检查网络设置");
                }else {
                    if(!TextUtils.isEmpty(userSession.getMember_id())){
                        startActivity(new Intent(context,DuobaoHomeActivity.class));
                    }else {
                        ActivityNavigator.startForResult(context, LoginActivity.class, null, 212);
                    }

                }
                break;
        }
    }

    /**
     * 开通积分商城
     */
    private void openIntegralWeb(){
        // Checks the network, then the live session's member id; signing in here starts
        // LoginActivity without a result. When signed in, it POSTs mark 3012 with a 15000 ms
        // connection timeout. The reply is parsed with Gson as JsonData<IntegralUrl>. If that
        // throws, JsonParser reads it as a Root to detect "0010". Code "0000" opens
        // WebViewIntegralActivity with the returned URL; any other code shows the server message.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(
                    context,
                    "无网络连接，请检查网络设置");
        } else {
            if (TextUtils.isEmpty(userSession.getMember_id())) {
                ToastUtil.show(context, 2131296418);
                ActivityNavigator.start(context, LoginActivity.class, null);
            }else {
                HttpUtils httpUtils = new HttpUtils(15000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("mark",
                        "3012");
                params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
                params.addBodyParameter("token", userSession.getToken());
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", params,
                        new HttpCallback<String>(context, true, true) {
                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                // The HttpCallback base handling runs before this method parses
                                // the reply.
                                super.onSuccess(arg0);

                                if (TextUtils.isEmpty(arg0.result.toString())) {
                                    ToastUtil.show(
                                            PersonalFragment.this.context,
                                            "请求出错");
                                } else {
                                    JsonData<IntegralUrl> bean = null;
                                    try {
                                        Gson gson = new Gson();
                                        bean = gson
                                                .fromJson(
                                                        arg0.result,
                                                        new TypeToken<JsonData<IntegralUrl>>() {
                                                        }.getType());
                                    } catch (Exception e) {
                                        JsonParser jsonParser1 = new JsonParser();
                                        Root root = jsonParser1
                                                .parse(arg0.result);
                                        try {
                                            if ("0010"
                                                    .equals(root.getHead()
                                                            .getService()
                                                            .getReplyCode())) {
                                                ToastUtil.show(
                                                        PersonalFragment.this.context,
                                                        root.getHead().getService()
                                                                .getReplyMsg());
                                                Intent intent = new Intent(
                                                        PersonalFragment.this.context,
                                                        LoginActivity.class);
                                                startActivityForResult(intent,
                                                        8);
                                                // Returning here skips the generic error toast below
                                                // once the login screen has been started.
                                                return;
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        // Any non-"0010" reply that Gson could not map ends with a
                                        // null bean, which produces the generic error toast.
                                        bean = null;
                                    }

                                    if (bean == null) {
                                        ToastUtil.show(
                                                PersonalFragment.this.context,
                                                "请求出错");
                                    } else {
                                        if ("0000".equals(bean.getReplyCode())) {
                                            Bundle bundle = new Bundle();
                                            // The URL handed to WebViewIntegralActivity under key
                                            // "url" comes straight from the reply's data object.
                                            bundle.putString("url",bean.getData().getURL());
                                            ActivityNavigator.start(PersonalFragment.this.context, WebViewIntegralActivity.class,
                                                    bundle);
                                        } else {
                                            ToastUtil.show(
                                                    PersonalFragment.this.context,
                                                    bean.getReplyMsg());
                                        }

                                    }
                                }

                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // Failures are left entirely to the HttpCallback base class.
                                super.onFailure(arg0, arg1);
                            }
                        });
            }

        }

    }


    /**
     * 获取关联手机号
     */
    private void checkRelevanceMobile() {
        // Asks the server (mark 0410) for linked mobile numbers and picks a screen from the
        // answer. Code "0010" goes to login with request code 8. One or more body items opens the
        // list screen. No body or zero items opens the add screen with firstAdd set to "yes".
        // checkRelevanceEmail and checkMergedAccounts follow the same steps with a different mark,
        // log text, target activities and bundle key.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(getActivity(), R.string.as);
        } else {
            // The default HttpUtils constructor is used here, unlike the 15000 ms timeout in
            // openIntegral and openIntegralWeb.
            HttpUtils httpUtils = new HttpUtils();
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            // 合并账号，关联手机号，邮箱 必要参数
            final UserSession session = UserSession.newInstance();

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "0410");
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());

            // Logs the request parameters in debug form before sending.
            logRequestParams(params);

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", params,
                    new RequestCallBack<String>() {
                        private JsonParser jsonParser;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtil.log("获取关联手机列表:" + result);

                            // The dialog is dismissed before parsing, so a parse that throws
                            // afterwards leaves no dialog on screen.
                            dialog.dismiss();
                            // 解析
                            jsonParser = new JsonParser();

                            Root root = jsonParser.parse(result);
                            // A missing root, head or service falls through to the R.string.fo
                            // toast instead of a crash.
                            if (root != null && root.getHead() != null
                                    && root.getHead().getService() != null) {
                                if (root.getHead() != null
                                        && root.getHead().getService() != null) {
                                    if ("0010".equals(root.getHead()
                                            .getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead()
                                                .getService().getReplyMsg());
                                        Intent intent = new Intent(context,
                                                LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                    } else if (root.getBody() != null
                                            && root.getBody().getItems().size() >= 1) {
                                        ActivityNavigator.start(context,
                                                RelevanceAccountActivity.class,
                                                null);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("firstAdd", "yes");
                                        ActivityNavigator.start(getActivity(),
                                                AddRelevanceActivity.class,
                                                bundle);
                                    }
                                } else {
                                    ToastUtil
                                            .show(context,
                                                    R.string.fo);
                                }
                            } else {
                                ToastUtil.show(getActivity(),
                                        R.string.fo);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            // A transport failure prints the stack trace, shows the no-network
                            // string and closes the dialog.
                            e.printStackTrace();
                            ToastUtil.show(getActivity(),
                                    R.string.as);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 获取关联邮箱
     */
    private void checkRelevanceEmail() {
        // Same flow as checkRelevanceMobile, using mark 1601 and the email list and add screens.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(getActivity(), R.string.as);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            // 合并账号，关联手机号，邮箱 必要参数
            final UserSession session = UserSession.newInstance();

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "1601");// 获取邮箱列表
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());

            logRequestParams(params);

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", params,
                    new RequestCallBack<String>() {
                        private JsonParser jsonParser;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtil.log("获取邮箱列表:" + result);

                            dialog.dismiss();
                            // 解析
                            jsonParser = new JsonParser();

                            Root root = jsonParser.parse(result);
                            if (root != null && root.getHead() != null
                                    && root.getHead().getService() != null) {
                                if (root.getHead() != null
                                        && root.getHead().getService() != null) {
                                    if ("0010".equals(root.getHead()
                                            .getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead()
                                                .getService().getReplyMsg());
                                        Intent intent = new Intent(context,
                                                LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                    } else if (root.getBody() != null
                                            && root.getBody().getItems().size() >= 1) {
                                        ActivityNavigator.start(context,
                                                RelevanceAccountEmailActivity.class,
                                                null);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        // This bundle key differs from the mobile variant's
                                        // "firstAdd", so each add screen reads its own key.
                                        bundle.putString("firstAdd_email",
                                                "yes");
                                        ActivityNavigator.start(getActivity(),
                                                AddRelevanceEmailActivity.class,
                                                bundle);
                                    }
                                } else {
                                    ToastUtil
                                            .show(context,
                                                    R.string.fo);
                                }
                            } else {
                                ToastUtil.show(getActivity(),
                                        R.string.fo);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            e.printStackTrace();

                            ToastUtil.show(getActivity(),
                                    R.string.as);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 检测合并账号列表的数量
     */
    private void checkMergedAccounts() {
        // Same flow as checkRelevanceMobile, using mark 1502 and the merged-account list and merge
        // screens.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(getActivity(), R.string.as);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            // 合并账号，关联手机号，邮箱 必要参数
            final UserSession session = UserSession.newInstance();

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "1502");
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());

            logRequestParams(params);

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", params,
                    new RequestCallBack<String>() {
                        private JsonParser jsonParser;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtil.log("获取合并的账号数据:" + result);

                            dialog.dismiss();
                            // 解析
                            jsonParser = new JsonParser();

                            Root root = jsonParser.parse(result);
                            if (root != null && root.getHead() != null
                                    && root.getHead().getService() != null) {
                                if (root.getHead() != null
                                        && root.getHead().getService() != null) {
                                    if ("0010".equals(root.getHead()
                                            .getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead()
                                                .getService().getReplyMsg());
                                        Intent intent = new Intent(context,
                                                LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                    } else if (root.getBody() != null
                                            && root.getBody().getItems().size() >= 1) {
                                        ActivityNavigator.start(context,
                                                AccountMergeListActivity.class,
                                                null);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("firstAdd_Account",
                                                "yes");
                                        ActivityNavigator.start(getActivity(),
                                                AccountMergeActivity.class,
                                                bundle);
                                    }
                                } else {
                                    ToastUtil
                                            .show(context,
                                                    R.string.fo);
                                }
                            } else {
                                ToastUtil.show(getActivity(),
                                        R.string.fo);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            e.printStackTrace();

                            ToastUtil.show(getActivity(),
                                    R.string.as);
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 跳转至积分页面
     */
    private void openIntegral() {
        // Requests the member's points (mark 14051) with a 15000 ms connection timeout behind a
        // loading dialog. On "0000" the whole parsed IntegralResponse is passed to
        // MyIntegralActivity. Other codes show the server message, and "0010" also starts login
        // with request code 8. Offline, only a toast appears.
        if (NetworkUtils.isConnected(context)) {
            JsonParser jsonParser = new JsonParser();
            HttpUtils httpUtils = new HttpUtils(15000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "14051");
            params.addBodyParameter("member_id", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);

            dialog.show();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // Checking isShowing first keeps a dialog that was already closed from
                            // being dismissed again.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String result = arg0.result;
                            LogUtil.debug("返回的结果" + result);
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                IntegralResponse bean = null;
                                try {
                                    // A malformed reply makes Gson throw. The exception is printed
                                    // and the null bean is handled just below.
                                    bean = gson.fromJson(result,
                                            IntegralResponse.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bean == null) {
                                    ToastUtil.show(context, "请求失败！");
                                    return;
                                }
                                // The equals call is made on the literal, so a missing reply
                                // code is treated as a failure.
                                String replyCode = bean.getReplyCode();
                                String replyMsg = bean.getReplyMsg();
                                if ("0000".equals(replyCode)) {
                                    Bundle bundle = new Bundle();
                                    // The bean goes into the bundle as a Serializable under
                                    // "rankBean", so IntegralResponse must implement Serializable
                                    // for this put to compile.
                                    bundle.putSerializable("rankBean", bean);
                                    ActivityNavigator.start(context,
                                            MyIntegralActivity.class, bundle);
                                } else {
                                    ToastUtil.show(context, replyMsg);
                                    if ("0010".equals(replyCode)) {
                                        ToastUtil.show(context, replyMsg);
                                        Intent intent = new Intent(context,
                                                LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                    }
                                }

                            } else {
                                ToastUtil.show(context, "请求失败！");
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // The exception code picks the message. Example: code 500 shows the
                            // server-failure text with "500" appended; code 0 (no HTTP status)
                            // shows the timeout text; 404 has its own text; any other code is
                            // appended to the generic failure text.
                            try {
                                dialog.dismiss();
                                if (arg0.getExceptionCode() == 0) {
                                    ToastUtil.show(context, "请求超时！");
                                } else if (404 == arg0.getExceptionCode()) {
                                    ToastUtil.show(context, "服务器连接异常！");
                                } else if (500 == arg0.getExceptionCode()) {
                                    ToastUtil.show(context, "请求失败，服务器连接失败！" + arg0.getExceptionCode());
                                } else {
                                    ToastUtil.show(context, "请求失败！" + arg0.getExceptionCode());
                                }
                            }catch(Resources.NotFoundException e){
                                if(e.getMessage().equals(arg0.getMessage())){
                                    LogUtil.debug("获取404结果/"+ arg0.getExceptionCode() +"/"+arg0.getMessage()+"/"+arg1);
                                }
                            }


                        }
                    });

        } else {
            ToastUtil.show(getActivity(), R.string.as);
        }
    }

    /**
     * 上传图片
     */
    private void uploadHead(Bitmap bitmap) {
        // BitmapEncoder turns the bitmap into a string, which is kept in uploadedHead and sent as
        // the "head" parameter with mark 0108.
        BitmapEncoder encoder = new BitmapEncoder();
        uploadedHead = encoder.encode(bitmap);

        HashMap<String, String> params = new HashMap<>();
        params.put("head", uploadedHead);
        params.put("mark", "0108");
        params.put("member_id", memberId);
        params.put("token", userSession.getToken());
        // 上传
        LogUtil.log("上传图片");
        postForm(params);
    }

    /**
     * Copies every map entry into a form body and POSTs it. Because HashMap order is unspecified,
     * parameter order can vary between calls. The reply is only logged and failures are ignored.
     * Offline, a toast replaces the request.
     */
    private void postForm(HashMap<String, String> params) {
        if (NetworkUtils.isConnected(context)) {
            HttpUtils utils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            Set<Map.Entry<String, String>> sets = params.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
            utils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/fpt-app/interfaces.do", requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            LogUtil.log(arg0.result);
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                        }
                    });
        } else {
            ToastUtil.show(context, "无网络连接，请检查网络");
        }
    }

    /**
     * Logs each query-string name and value at debug level. A null list logs nothing.
     */
    public void logRequestParams(RequestParams params) {
        List<NameValuePair> param = params.getQueryStringParams();
        if (param != null) {
            for (NameValuePair nameValuePair : param) {
                LogUtil.debug("请求参数：" + nameValuePair.getName() + "：" + nameValuePair.getValue());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When "OPENTIP" is true the badge is hidden; when it is false or unset the badge is
        // shown.
        boolean isOpen = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getApplicationContext()).getBoolean("OPENTIP",
                false);
        if (isOpen) {
            tipBadge.setVisibility(View.GONE);
        } else {
            tipBadge.setVisibility(View.VISIBLE);
        }

        // 获取关联手机、邮箱的引导页
        int relevanceNum = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getApplicationContext()).getInt(
                "Guide_RelevanceNum", 0);
        // The guide screen starts on every resume while "Guide_RelevanceNum" is missing or 0, and
        // stops once something stores a non-zero value.
        if (relevanceNum == 0) {
            ActivityNavigator.start(context,
                    GuideRelevanceNumActivity.class, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch uses resultCode, not requestCode. For example, login returning 203 reruns
        // initData, so memberId is refreshed and the next tap passes the login gate; 207 retries
        // the points request.
        if (resultCode == 207) {
            openIntegral();
        } else if (resultCode == 203) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerSticky call in initViews. Without it, a later initViews would
        // register this fragment a second time.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only type 1 reloads
     * the header; other types are ignored. A sticky event stays stored and is redelivered on each
     * new registration.
     */
    public void onEventMainThread(RefreshEvent event) {
        switch (event.type) {
            case 1:
                initData();
                break;
        }
    }
}
