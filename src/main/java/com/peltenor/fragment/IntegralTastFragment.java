/*
 * Shows the daily points tasks for one score record and lets the user act on them. A ScoreListBean
 * from the fragment arguments, or a later one delivered by a ScoreEvent over EventBus, is rendered
 * by refreshViews into labels and button states. Clicks open other screens or start the sign-in
 * flow. Sign-in runs from signIn to submitSignIn, which posts to the server; on a 0000 reply it
 * disables the sign-in button, posts an event, shows a popup and stores today's date under the
 * signin preference. The fragment stays registered with EventBus from onCreateView until
 * onDestroy.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.activity.PersonalInfoActivity;
import com.peltenor.activity.ShareAboutActivity;
import com.peltenor.activity.business.AddFirstBusinessPlanActivity;
import com.peltenor.activity.zxing.QrScanActivity;
import com.peltenor.event.EventMessages;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Each click listener is this fragment itself, so onClick tells the buttons apart by view id.
 */
public class IntegralTastFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the host activity, captured in onCreateView; the click handlers and the request
     * callback use it afterwards.
     */
    private Context context;

    /**
     * This view field and the ones below it are filled by ViewUtils.inject in onCreateView and
     * stay null until then.
     */
    @ViewInject(R.id.a00)
    public TextView signInLabel;

    @ViewInject(R.id.a01)
    public TextView signInTip;

    @ViewInject(R.id.zz)
    public TextView signInButton;


    @ViewInject(R.id.a05)
    public TextView accountLabel;

    @ViewInject(R.id.a06)
    public TextView accountTip;

    @ViewInject(R.id.a04)
    public TextView invoiceButton;

    @ViewInject(R.id.a0i)
    public TextView shareLabel;

    @ViewInject(R.id.a0h)
    public TextView shareButton;

    @ViewInject(R.id.a09)
    public TextView tripButton;

    @ViewInject(R.id.a0d)
    public TextView scanButton;


    @ViewInject(R.id.a0m)
    public TextView profileButton;
    /**
     * The initial score record, read from the arguments in onCreate and drawn once the view
     * exists.
     */
    IntegralResponse.DataBean.ScoreListBean scoreBean;
    private UserSession userSession;
    private TextView titleView;
    /**
     * Text copy of the invoice count, refreshed whenever refreshViews gets a non-null record; it
     * stays "0" until then.
     */
    String invoiceCount = "0";

    public IntegralTastFragment() {
    }

    /**
     * The record must be Serializable because it travels in the arguments Bundle under the key
     * "bean". Arguments are kept across fragment re-creation, so onCreate can read the record
     * again.
     */
    public static IntegralTastFragment newInstance(IntegralResponse.DataBean.ScoreListBean param1) {
        IntegralTastFragment fragment = new IntegralTastFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            scoreBean = (IntegralResponse.DataBean.ScoreListBean) bundle.getSerializable("bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eo, container, false);
        // Injection has to come before bindClickListeners and refreshViews, because both
        // dereference the injected views.
        ViewUtils.inject(this, view);
        context = getActivity();
        // The flag is written by onSaveInstanceState, so it is only true when the view is rebuilt
        // from saved state.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isDestory")) {
            userSession = UserSession.newInstance();
        } else {
            userSession = UserSession.newInstance();
        }
        bindClickListeners();
        // With a null record refreshViews does nothing, so the layout keeps its inflated text.
        refreshViews(scoreBean);
        // Looks up the id in the host activity's hierarchy, not in this fragment's layout.
        titleView = (TextView) getActivity().findViewById(R.id.ge);

        // onCreateView can run again for the same instance, so the check keeps the subscriber from
        // being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDestory", true);
    }

    /**
     * Under the EventBus naming convention, a method with this name is called on the main thread,
     * so touching views here is allowed. Events whose code is not "0000" are ignored.
     */
    public void onEventMainThread(EventMessages.ScoreEvent event) {
        if ("0000".equals(event.code)) {
            refreshViews(event.scoreBean);
        }
    }


    /**
     * Maps one score record onto every label and button. Streak counts pick the reward text, and
     * task flags pick "done" or "go" captions. The signin flag alone decides whether the sign-in
     * button is enabled.
     */
    private void refreshViews(IntegralResponse.DataBean.ScoreListBean scoreBean) {
        if (scoreBean != null) {
            String isSign = scoreBean.getSignin() + "";
            invoiceCount = scoreBean.getInvoicejz() + "";

            // A streak above 4 selects the doubled-reward text: 5 days shows the 20-point wording,
            // while 4 days still shows the 10-point one.
            if (scoreBean.getKEEP_SIGNON_DAYS() > 4) {
                signInTip.setText("今日签到可获得20积分(已翻倍)");
            } else {
                signInTip.setText("今日签到可获得10积分");
            }
            if (scoreBean.getKEEP_ACCOUNT_DAYS() > 4) {
                accountTip.setText("记账一次可得20积分(已翻倍)");
            } else {
                accountTip.setText("记账一次可得10积分");
            }

            LogUtil.log(scoreBean.getKEEP_ACCOUNT_DAYS() + "," + scoreBean.getKEEP_SIGNON_DAYS());

            // A streak of 0 drops the parenthesised day count, so the label reads only the task
            // name.
            if (scoreBean.getKEEP_SIGNON_DAYS() > 0) {
                signInLabel.setText("每日签到（已连续" + scoreBean.getKEEP_SIGNON_DAYS() + "天）");
            } else {
                signInLabel.setText("每日签到");
            }

            if (scoreBean.getKEEP_ACCOUNT_DAYS() > 0) {
                accountLabel.setText("每日记账（已连续" + scoreBean.getKEEP_ACCOUNT_DAYS() + "天）");
            } else {
                accountLabel.setText("每日记账");
            }


            // getInvoicejz must be a numeric string, or parseInt throws NumberFormatException.
            // Three or more invoices count as done: "3" shows the done caption, "2" shows the go
            // caption.
            if (Integer.parseInt(scoreBean.getInvoicejz()) > 2) {
                invoiceButton.setText("已完成");
            } else {
                invoiceButton.setText("前往");
            }

            // Only a value of exactly 1 counts as done here, unlike the share check below, which
            // accepts any positive count.
            if (scoreBean.getScan() == 1) {
                scanButton.setText("已完成");
            } else {
                scanButton.setText("前往");
            }

            if (scoreBean.getTrip() == 1) {
                tripButton.setText("已完成");
            } else {
                tripButton.setText("前往");
            }

            shareLabel.setText("每日分享");
            // In both branches the share button stays enabled with the same background, so only
            // the caption changes.
            if (scoreBean.getShare() > 0) {
                shareButton.setText("已完成");
                shareButton.setEnabled(true);
                shareButton.setBackgroundResource(R.drawable.ar);
            } else {
                shareButton.setText("前往");
                shareButton.setEnabled(true);
                shareButton.setBackgroundResource(R.drawable.ar);
            }

            // getComplete must also parse as an integer; any positive value marks the profile task
            // as done.
            int com = Integer.parseInt(scoreBean.getComplete());
            if (com > 0) {
                profileButton.setText("已完成");
                profileButton.setEnabled(true);
                profileButton.setBackgroundResource(R.drawable.ar);
            } else {
                profileButton.setText("前往");
                profileButton.setEnabled(true);
                profileButton.setBackgroundResource(R.drawable.ar);
            }

            // Appending "" turns the signin value into text, so a value of 1 becomes "1" and
            // disables the button with the alternate background.
            if (isSign.equals("1")) {
                signInButton.setEnabled(false);
                signInButton.setBackgroundResource(R.drawable.au);
            } else {
                signInButton.setEnabled(true);
                signInButton.setBackgroundResource(R.drawable.ar);
            }
        }

    }

    private void bindClickListeners() {
        signInButton.setOnClickListener(this);
        invoiceButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        tripButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(" 恢复 onResume" + getActivity());
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(" 暂停 onPause" + getActivity());
        StatService.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case id matches one injected button: zz is sign-in, a04 invoice, a09 trip, a0d
            // scan, a0h share and a0m profile.
            case R.id.zz:
                StatService.onEvent(context, "0018", "点击签到");
                signIn(true);
                break;
            case R.id.a04:
                // An empty member id means nobody is logged in, so the user is sent to login with
                // a toast instead.
                if (!TextUtils.isEmpty(userSession.getMember_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("integraBundle", "yes");
                    // Request code 1401 tags the invoice screen's result, and the "integraBundle"
                    // extra marks the launch as coming from the points tasks.
                    ActivityNavigator.startForResult(getActivity(), AddInvoiceAccountActivity.class, bundle, 1401);
                } else {
                    ToastUtil.showTextRes(getActivity(), R.string.dq);
                    ActivityNavigator.start(getActivity(), LoginActivity.class, null);
                }
                break;
            case R.id.a09:
                ActivityNavigator.start(getActivity(), AddFirstBusinessPlanActivity.class, null);
                break;
            case R.id.a0d:
                ActivityNavigator.start(getActivity(), QrScanActivity.class, null);
                break;
            case R.id.a0h:
                Bundle bundle = new Bundle();
                bundle.putString("shareBundle", "yes");
                // Passes context rather than getActivity(); both point to the same activity once
                // onCreateView has run. Request code 1402 tags this result.
                ActivityNavigator.startForResult(context, ShareAboutActivity.class, bundle, 1402);
                break;
            case R.id.a0m:
                if (!TextUtils.isEmpty(userSession.getMember_id())) {
                    ActivityNavigator.start(getActivity(), PersonalInfoActivity.class, null);
                } else {
                    ToastUtil.showTextRes(getActivity(), R.string.dq);
                    ActivityNavigator.start(getActivity(), LoginActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats today as yyyyMMdd, an eight-digit number that fits in an int, and reads the stored
     * date of the last successful sign-in. The request is then sent whatever the stored date is.
     */
    private void signIn(boolean showSignDialog) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        final String clickTimeString = sdf.format(date);
        LogUtil.info(clickTimeString + "点我签到" + date.getTime());
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // "0" is the fallback when no sign-in has ever been stored.
        String oldTimeString = p.getString("signin", "0");
        if (!TextUtils.isEmpty(clickTimeString) && !TextUtils.isEmpty(oldTimeString)) {
            // Both dates must be numeric before the request is sent
            Integer clickTime = Integer.parseInt(clickTimeString);
            Integer oldTime = Integer.parseInt(oldTimeString);
            submitSignIn(clickTimeString);

        }
    }


    /**
     * Sends the sign-in request after checking the network and the login token. The date argument
     * is not sent to the server; it is only saved locally after a successful reply.
     */
    private void submitSignIn(final String date) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.showText(context, "无网络连接，请检查网络");
            return;
        }
        // Without a token it opens login and finishes the host activity, so no request is made.
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.start(context, LoginActivity.class, null);
            ToastUtil.showTextRes(context, 2131296418);
            getActivity().finish();
            return;
        }
        // The constructor argument sets a 15000 ms timeout for this client.
        HttpUtils httpUtils = new HttpUtils(15000);

        RequestParams params = new RequestParams();
        // The body carries only three fields: the fixed mark value, the member id and the token.
        params.addBodyParameter("mark", "14011");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                LogUtil.log(responseInfo.result.toString());
                if (TextUtils.isEmpty(responseInfo.result.toString())) {
                    ToastUtil.showText(IntegralTastFragment.this.context, "请求数据失败");
                    return;
                } else {
                    JsonData<Map<String, String>> jsonData = null;

                    // First tries the generic reply shape with a string map as data. If Gson
                    // throws, jsonData stays null and the catch block tries the alternate Root
                    // format.
                    try {
                        Gson gson = new Gson();
                        jsonData = gson.fromJson(responseInfo.result.toString(), new TypeToken<JsonData<Map<String, String>>>() {
                        }.getType());
                    } catch (Exception e) {

                        // A Root reply with code "0010" shows the server message, opens login and
                        // finishes the activity. Any other Root reply falls through to the null
                        // check below.
                        Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                        try {
                            if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.showText(IntegralTastFragment.this.context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(IntegralTastFragment.this.context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                getActivity().finish();
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // A null result covers both a failed parse and a body Gson mapped to null;
                    // both end with the generic error toast.
                    if (jsonData == null) {
                        ToastUtil.showText(IntegralTastFragment.this.context, "请求出错");
                        return;
                    } else if (!"0000".equals(jsonData.getReplyCode())) {
                        ToastUtil.showText(IntegralTastFragment.this.context, jsonData.getReplyMsg());
                        return;
                    }
                    // Disables the button at once, without waiting for a new ScoreEvent, so it
                    // cannot be pressed again for the same day.
                    signInButton.setEnabled(false);
                    signInButton.setBackgroundResource(R.drawable.au);
                    EventBus.getDefault().post(new MyIntegralActivity.Event(99));

                    // The popup shows the KEEP_SIGNON_DAY value taken from the reply's data map.
                    PopupHelper.getInstance().showSignInPopup(IntegralTastFragment.this.context, jsonData.getData().get("KEEP_SIGNON_DAY"));
                    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(IntegralTastFragment.this.context);
                    // commit writes the preference synchronously, so the new date is stored before
                    // the callback returns.
                    p.edit().putString("signin",
                            date).commit();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure handling is left entirely to HttpCallback.
                super.onFailure(e, s);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView, so no score events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
