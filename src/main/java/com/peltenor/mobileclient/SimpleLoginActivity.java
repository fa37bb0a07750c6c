/*
 * Lets another installed app obtain an authorization code for a stored member account, then
 * reports the outcome back to that app. onCreate needs a bundle carrying the caller's package
 * name, client id and secret. If no member is stored locally, it opens LoginActivity first and
 * resumes in onActivityResult. Once the layout is bound, it sends a client validation request and
 * shows the first stored member beside the caller's label and icon. The user may pick another
 * account from a popup, and the authorize view requests a code for memberId. Every outcome ends in
 * returnResult or returnAuthCode, which launch the caller's FptEntryActivity with a code and
 * message bundle and then finish.
 */
package com.peltenor.mobileclient;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.AuthCodeBean;
import com.peltenor.bean.MemberBean;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PasswordEncoder;
import android.support.v7.widget.DividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class SimpleLoginActivity extends BaseActivity {

    /**
     * Caller's package name; also used as the target package for both result intents.
     */
    private String appPackageName;
    private String clientId;
    private String clientSecret;
    @BindView(R.id.ur) ImageView ivAppIcon;
    @BindView(R.id.us) TextView tvAppName;
    @BindView(R.id.ut) ProgressBar progressBar;
    @BindView(R.id.il) CircleImageView ivHead;
    @BindView(R.id.m1) TextView tvName;
    @BindView(R.id.ef) TextView tvRight;
    /**
     * Accounts read from Hawk under memberList; index 0 is the account shown by default.
     */
    private ArrayList<MemberBean> members;
    /**
     * Incoming bundle, passed on as is whenever LoginActivity is started.
     */
    private Bundle loginBundle;
    /**
     * Member to authorize; set by loadMemberInfo and again when an account is picked from the
     * popup.
     */
    private String memberId;
    /**
     * Handles returned by HttpUtils.send for the validation and authorization requests.
     */
    private HttpHandler<String> validateHandler;
    private HttpHandler<String> authHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras or any empty credential finishes at once, before any layout is set, so
        // nothing is sent back to the caller in that case.
        if (intent != null && intent.getBundleExtra("fptLogin") != null) {
            loginBundle = intent.getBundleExtra("fptLogin");
            appPackageName = loginBundle.getString("packageName");
            clientId = loginBundle.getString("clientId");
            clientSecret = loginBundle.getString("clientSecret");

            if (TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(clientId)
                    || TextUtils.isEmpty(clientSecret)) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // Hawk returns the supplied empty list when nothing is stored under the key, so members is
        // not null from here on.
        members = Hawk.get("memberList", new ArrayList<MemberBean>());

        // With no stored account the layout is not set yet; binding, validation and display happen
        // in onActivityResult after LoginActivity returns.
        if (members.size() < 1) {
            ActivityNavigator.startForResult(context, LoginActivity.class, loginBundle,
                    9999);
        } else {
            setContentView(R.layout.cj);
            ButterKnife.bind(this);

            // Validation runs alongside filling the UI; its response is acted on only when it
            // fails, which sends code -3 back and finishes.
            sendValidateRequest();
            loadMemberInfo();
        }
    }

    private void loadMemberInfo() {
        // Always displays the first stored member; callers reach this only after members has been
        // loaded from Hawk.
        MemberBean memberBean = members.get(0);

        String memberMobile = memberBean.getMobile();
        String headUrl = memberBean.getHead();
        memberId = memberBean.getMemberId();

        tvName.setText(memberMobile);
        if (!TextUtils.isEmpty(headUrl)) {
            ivHead.setImageBitmap(BitmapCache.getInstance().loadBitmap(headUrl));
        }

        try {
            // Label and icon are looked up by the caller's package name; if that package is not
            // installed the exception is printed and those two views keep their layout contents.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);

            String appName =
                    packInfo.applicationInfo.loadLabel(getPackageManager()).toString();

            Drawable icon =
                    packInfo.applicationInfo.loadIcon(context.getPackageManager());

            tvAppName.setText(appName);
            ivAppIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //验证
    private void sendValidateRequest() {
        // The key parameter is derived from the concatenated id and secret; executeAuthLogin
        // derives its key the same way.
        String str = PasswordEncoder.encode(clientId + clientSecret);
        String reauestUrl = "https://dev.server.example:19443/fpt-poauth/AuthorizeAction?sign=validateClientId"
                + "&client_id=" + clientId
                + "&client_secret=" + clientSecret
                + "&key=" + str
                + "&returnType=1";

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        // Both callbacks hide the progress bar again before handling the result.
        progressBar.setVisibility(View.VISIBLE);
        validateHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
                reauestUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject response = jsonObject.getJSONObject("RESPONSE");
                            String returnCode = response.getString("returnCode");

                            // Only a returnCode of exactly 0000 inside RESPONSE counts as valid
                            // and needs no action. A different code gives -3, as does a missing
                            // field or an unparsable body through the catch.
                            if (!"0000".equals(returnCode)) {
                                returnResult(-3, "验证失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            returnResult(-3, "验证失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        returnResult(-3, "验证失败");
                        finish();
                    }
                });
    }

    @OnClick(R.id.uq)
    void clickBack() {
        // Code -2 tells the caller the user cancelled; the back key and a non-9999 login result
        // send the same code.
        returnResult(-2, "用户取消");
    }

    @OnClick(R.id.ef)
    void clickSwitchAccount() {
        // With fewer than two accounts there is nothing to switch to, so a fresh login is started
        // instead of the account popup.
        if (members.size() < 2) {
            ActivityNavigator.startForResult(context, LoginActivity.class, loginBundle,
                    9999);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ik, null);

            // The same attributes object is kept so the dismiss listener can restore alpha on it.
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            // Popup is 200dp wide and as tall as its list content.
            final PopupWindow popupWindow = new PopupWindow(view,
                    DensityUtil.dipToPx(context, 200f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.abf);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));

            // The adapter is built on the members list itself, so an adapter position is also an
            // index into members in the click handler below.
            final com.zhy.adapter.recyclerview.CommonAdapter<MemberBean> adapter =
                    new com.zhy.adapter.recyclerview.CommonAdapter<MemberBean>(this, R.layout.gj, members) {

                        @Override
                        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder helper, MemberBean item, int position) {
                            helper.setText(R.id.m1, item.getMobile());

                            String headUrl = item.getHead();
                            if (!TextUtils.isEmpty(headUrl)) {
                                helper.setImageBitmap(R.id.il,
                                        BitmapCache.getInstance().loadBitmap(headUrl));
                            }
                        }
                    };

            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Picking an account replaces memberId, so the next authorize tap uses this
                    // member. Without a head URL the image falls back to a default drawable,
                    // whereas loadMemberInfo leaves the image unchanged in that case.
                    MemberBean memberBean = members.get(position);
                    String memberMobile = memberBean.getMobile();
                    String headUrl = memberBean.getHead();
                    memberId = memberBean.getMemberId();

                    tvName.setText(memberMobile);
                    if (!TextUtils.isEmpty(headUrl)) {
                        ivHead.setImageBitmap(BitmapCache.getInstance().loadBitmap(headUrl));
                    } else {
                        ivHead.setImageBitmap(BitmapCache.getInstance()
                                .decodeResource(context, R.drawable.ok));
                    }

                    popupWindow.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // A transparent background is set together with outside-touchable and focusable, so
            // tapping outside or pressing back dismisses the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            // Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener
            // sets it back to 1.
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Anchored under tvRight and shifted 120dp to the left of it.
            popupWindow.showAsDropDown(tvRight,
                    -DensityUtil.dipToPx(context, 120f), 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }

    @OnClick(R.id.uu)
    void executeAuthLogin() {
        // Each query value passes through encodeParam; state carries the caller's package name and
        // member_id the selected account.
        String str = PasswordEncoder.encode(clientId + clientSecret);
        String url = "https://dev.server.example:19443/fpt-poauth/AuthorizeAction?sign=getAuthorizeCode"
                + "&client_id=" + encodeParam(clientId)
                + "&client_secret=" + encodeParam(clientSecret)
                + "&key=" + encodeParam(str)
                + "&state=" + encodeParam(appPackageName)
                + "&member_id=" + encodeParam(memberId)
                + "&returnType=1";

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        progressBar.setVisibility(View.VISIBLE);
        authHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
                url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Malformed JSON or a null anywhere along RESPONSE, CONTENT and
                            // authorize_code throws and is reported as -4. Otherwise code 0 and
                            // the code itself go back to the caller.
                            String authCode = new Gson().fromJson(result, AuthCodeBean.class).getRESPONSE()
                                    .getCONTENT().getAuthorize_code();
                            returnAuthCode(0, "授权成功", authCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            returnResult(-4, "授权失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        returnResult(-4, "授权失败");
                    }
                });
    }

    /**
     * String.valueOf turns a null value into the text null, so a missing value is sent as that
     * word rather than throwing. UTF-8 is required on every Java platform, so the empty fallback
     * is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Targets the entry activity named by appending .fptapi.FptEntryActivity to the caller's
     * package, and finishes whether or not the launch succeeds.
     */
    public void returnResult(int resultCode, String msg) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("code", resultCode);
            bundle.putString("msg", msg);
            intent.putExtra("response", bundle);
            intent.setComponent(new ComponentName(appPackageName,
                    appPackageName + ".fptapi.FptEntryActivity"));
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Same delivery as returnResult with authCode added; finish sits after the try, so it also
     * runs when the launch fails, which is only logged.
     */
    public void returnAuthCode(int resultCode, String msg, String authCode) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("code", resultCode);
            bundle.putString("msg", msg);
            bundle.putString("authCode", authCode);
            intent.putExtra("response", bundle);
            intent.setComponent(new ComponentName(appPackageName, appPackageName + ".fptapi.FptEntryActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 9999 is reported as cancellation. For 9999, the member list
        // Hawk now holds is reread and onCreate's bind, validate and display steps are repeated.
        if (resultCode != 9999) {
            returnResult(-2, "用户取消");
        } else {
            members = Hawk.get("memberList", new ArrayList<MemberBean>());
            setContentView(R.layout.cj);
            ButterKnife.bind(this);

            sendValidateRequest();
            loadMemberInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports cancellation on key down, and the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            returnResult(-2, "用户取消");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a pending authorization request when the activity is destroyed.
        if (authHandler != null) {
            authHandler.cancel();
        }
    }
}
