/*
 * Validates the form and runs the two-request sign-in. On success it hands the member to every
 * store the app reads: the session object, Hawk's saved credentials and account list, restored
 * account tips, and a sticky login event, then it closes with the caller's code. The mobile and
 * password read on the submit click are kept in fields because both network callbacks use them
 * later. The loading dialog opened before the first request stays up until the second request
 * answers or either request fails. Registration comes back here through onActivityResult with the
 * new mobile.
 */
package com.peltenor.mobileclient;

import android.os.Handler;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.AccountTipBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.MemberBean;
import com.peltenor.bean.Root;
import com.peltenor.data.CacheCleaner;
import com.peltenor.db.dao.AccountTipDao;
import com.peltenor.event.EventMessage;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.LoginStateUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录: mobile and password, signed in as WelcomeActivity's auto-login does it (mark 3032 for a
 * one-time code, then 3057 with MD5(MD5(password) + code)). On success the member is kept in
 * UserSession, the mobile and password in Hawk for the next start, and the screen closes with the
 * caller's request code as its result code: callers react to the result code, not the request
 * code. The code comes as the "requestCode" extra (ActivityNavigator.startForResult adds it); a
 * caller that passes none is the re-login after an expired session, started with request code 8.
 * The "gotoRegister" extra opens registration at once.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** Where tool.StringThread sends its replies for this screen; the screen makes its own requests, so none come. */
    public Handler myHandler;

    private static final String URL = "https://service.example/app/interfaces.do";
    /** The result code of a caller that names no request code: the re-login of an expired session. */
    private static final int RELOGIN_CODE = 8;
    private static final int REQUEST_REGIST = 1;

    private EditText mobileEdit, passwordEdit;
    private String mobile, password;
    /**
     * Overwritten only when the "requestCode" extra is non-empty.
     */
    private int resultCode = RELOGIN_CODE;
    private UserSession userInfo;
    private JsonParser responseParser;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor(R.color.dh);

        userInfo = UserSession.newInstance();
        responseParser = new JsonParser();
        String code = getIntent().getStringExtra("requestCode");
        if (!TextUtils.isEmpty(code)) {
            // The extra is a decimal string, so "3" makes the result code 3. A non-numeric value
            // throws NumberFormatException here.
            resultCode = Integer.parseInt(code);
        }

        ((TextView) findViewById(R.id.ea)).setText(R.string.login);
        ImageView backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        mobileEdit = (EditText) findViewById(R.id.login_mobile);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // The account last used (or just registered, or whose password was reset) is filled in.
        String lastMobile = Hawk.get("mobile");
        // Only the mobile is filled in; the password field is never filled here.
        if (!TextUtils.isEmpty(lastMobile)) {
            mobileEdit.setText(lastMobile);
        }
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        findViewById(R.id.login_find_password).setOnClickListener(this);

        if (getIntent().getBooleanExtra("gotoRegister", false)) {
            // Registration opens on top of this screen, so its result still comes to
            // onActivityResult and fills in the mobile.
            startActivityForResult(new Intent(context, RegistActivity.class), REQUEST_REGIST);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.back(this);
                break;
            case R.id.login_regist:
                startActivityForResult(new Intent(context, RegistActivity.class), REQUEST_REGIST);
                break;
            case R.id.login_find_password:
                ActivityNavigator.start(context, FindPasswordActivity.class, null);
                break;
            case R.id.login_submit:
                // The mobile is trimmed but the password is not, so spaces typed in a password are
                // part of it.
                mobile = mobileEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(this, "手机号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "密码不能为空");
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, "无网络连接，请检查网络");
                } else {
                    // The password stays in its field variable until the code comes back; this
                    // first request carries only the mobile.
                    requestLoginCode(mobile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a registration: its mobile is the one to sign in with.
        if (requestCode == REQUEST_REGIST && resultCode == RESULT_OK && data != null) {
            mobileEdit.setText(data.getStringExtra("mobile"));
            // The password is cleared so that one typed before registering is not sent with the
            // new account.
            passwordEdit.setText("");
        }
    }

    /**
     * 登录code: the server gives a one-time code for the account in head.service.code; the
     * password is then sent as MD5(MD5(password) + code).
     */
    private void requestLoginCode(String memberName) {
        // Kept in a field so the callbacks of either request can close it. A successful code does
        // not close it; only login's answer or a failure does.
        dialog = DialogUtils2.createLoadingDialog(context, "登录中...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3032");
        params.addBodyParameter("name", memberName);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map service = service(responseInfo.result);
                String md5Code = service == null ? null : (String) service.get("code");
                // An empty or missing code covers both a server refusal and a reply without
                // head.service. showReplyMessage tells the two apart.
                if (!TextUtils.isEmpty(md5Code)) {
                    String md5Password = PasswordEncoder.encode(password);
                    RequestParams loginParams = new RequestParams();
                    loginParams.addBodyParameter("mark", "3057");
                    loginParams.addBodyParameter("mobile", mobile);
                    // The code is appended to the encoded password and the result is encoded
                    // again, so the request never carries the password as typed.
                    loginParams.addBodyParameter("password", PasswordEncoder.encode(md5Password + md5Code));
                    login(loginParams);
                } else {
                    dismissDialog();
                    showReplyMessage(service);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
                ToastUtil.show(context, "与服务器通讯失败");
            }
        });
    }

    /**
     * 用户登录
     */
    private void login(RequestParams params) {
        params.addBodyParameter("registrationid", JPushInterface.getRegistrationID(getApplicationContext()));// 极光推送的唯一标识
        params.addBodyParameter("devicetype", "3");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                String result = responseInfo.result;
                Root root = responseParser.parseRoot(result);
                // A reply without head.service gets a generic message. Only reply code "0000"
                // counts as signed in; any other code shows the server's own replyMsg.
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, R.string.bz);
                } else if ("0000".equals(root.getHead().getService().getReplyCode())) {
                    // The member's fields are the first item of the first item list in the body.
                    onLoggedIn(root.getBody().getItems().get(0).getItem().get(0));
                } else {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
                ToastUtil.show(context, "与服务器通讯失败");
            }
        });
    }

    /** The member signed in: kept as WelcomeActivity keeps it, then the caller gets its code. */
    private void onLoggedIn(Item item) {
        userInfo.setMobile(item.get("mobile"));
        String name = item.get("name");
        userInfo.setName(name);
        String memberId = item.get("member_id");
        userInfo.setMember_id(memberId);
        userInfo.setToken(item.get("token"));
        // The password kept is the one typed, not the encoded one that was sent.
        userInfo.setPassword(password);
        userInfo.setEmail(item.get("email"));
        userInfo.setScore(item.get("score"));
        userInfo.setSignin_date(item.get("signin_date"));
        userInfo.setErm(item.get("erm"));
        userInfo.setIs_complete(item.get("is_complete"));
        userInfo.setReal_name(item.get("real_name"));
        userInfo.setTax_count(item.get("tax_count"));
        userInfo.setNick_name(item.get("nick_name"));
        userInfo.setTel_isauth(item.get("tel_isauth"));
        String head = item.get("head");
        userInfo.setHeadImg(head);
        LogUtil.log("登录成功 ==" + userInfo.toString());
        LoginStateUtil.onLogin(context);

        // For the auto-login of the next start (WelcomeActivity).
        Hawk.put("mobile", mobile);
        Hawk.put("password", password);

        //本地缓存账户信息
        MemberBean member = new MemberBean();
        member.setMemberId(memberId);
        member.setMobile(mobile);
        member.setPassword(password);
        member.setName(name);
        member.setHead(head);

        //将账户加入账户列表
        List<MemberBean> memberList = Hawk.get("memberList", new ArrayList<MemberBean>());
        // Removes an earlier entry for the same member id, so each member appears once and the
        // latest login is last. For example, with [A, B] stored, signing in as A gives [B, A]. The
        // break stops after the first match, which is enough because every entry is added through
        // this same check.
        for (int i = 0; i < memberList.size(); i++) {
            if (memberId.equals(memberList.get(i).getMemberId())) {
                memberList.remove(i);
                break;
            }
        }
        memberList.add(member);
        Hawk.put("memberList", memberList);
        // loginMember holds the same data just appended to memberList, as the account now signed
        // in.
        Hawk.put("loginMember", member);

        AccountTipBean accountTipBean = new AccountTipDao(context).findByMemberId(memberId);
        // Tips saved earlier for this member are put back; a member with no saved record has
        // nothing restored.
        if (accountTipBean != null) {
            LoginStateUtil.restoreAccountTip(context, accountTipBean);
        }
        //发送登录事件
        EventBus.getDefault().postSticky(new EventMessage(9));
        new CacheCleaner(getApplicationContext()).clean();

        ToastUtil.show(context, R.string.login_succeed);
        // Closes with resultCode as the result code (8 unless the caller named another) and no
        // data.
        ActivityNavigator.finishWithResult(this, null, resultCode);
    }

    /** head.service of a reply, or null when the reply has none. */
    private static Map service(String result) {
        // head must be a JSON object; any other value, or no head at all, gives null. service may
        // still be null when head lacks it.
        Object head = JsonUtils.toMap(result).get("head");
        return head instanceof Map ? (Map) ((Map) head).get("service") : null;
    }

    private void showReplyMessage(Map service) {
        // A null service means the reply had no readable head.service, so the generic message is
        // shown instead of the server's.
        if (service == null) {
            ToastUtil.show(context, R.string.bz);
        } else {
            ToastUtil.show(context, (String) service.get("replyMsg"));
        }
    }

    private void dismissDialog() {
        // Every callback of both requests closes the dialog. The checks make a second close, or a
        // close before any dialog exists, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics timing is paired: it resumes here and pauses in onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
