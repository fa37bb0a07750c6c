/*
 * Shows a member's company membership and lets them change the member mobile number on it.
 * onCreate injects the annotated views, then showCompanyInfo fills them from a CompanyInfo carried
 * in the launching intent and sets the labels by application status. The send-code button checks
 * the typed number, starts a 60-second countdown, and posts a code request. A background thread
 * drives the countdown by posting ticks to countdownHandler. The modify button posts the new
 * number, the code and the apply id from companyInfo. On a successful change the form collapses
 * and the shown mobile is updated.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.CompanyInfo;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.List;

import org.apache.http.NameValuePair;

public class ModMyCompanyInfoActivity extends BaseActivity implements View.OnClickListener{

    private Context                          context;
    /**
     * Created in onCreate and replaced by a fresh dialog on every submitMobileChange call; every
     * response callback dismisses whatever dialog this field holds at that moment.
     */
    private Dialog                           loadingDialog  = null;
    private UserSession                      session        = null;
    @ViewInject(com.peltenor.mobileclient.R.id.a1x) private ImageView backView        = null;
    @ViewInject(com.peltenor.mobileclient.R.id.hn) private TextView companyNameView = null;
    @ViewInject(com.peltenor.mobileclient.R.id.s0) private TextView memberMobileView = null;
    @ViewInject(com.peltenor.mobileclient.R.id.rz) private TextView memberNameView = null;
    @ViewInject(com.peltenor.mobileclient.R.id.a96) private Button modifyButton = null;
    @ViewInject(com.peltenor.mobileclient.R.id.s6) private EditText codeEdit         = null;
    @ViewInject(com.peltenor.mobileclient.R.id.s4) private EditText mobileEdit       = null;
    @ViewInject(com.peltenor.mobileclient.R.id.ry) private TextView statusView = null;
    @ViewInject(com.peltenor.mobileclient.R.id.s1) private ImageView expandIcon = null;
    @ViewInject(R.id.title_tv) private  TextView           titleView      = null;
    @ViewInject(com.peltenor.mobileclient.R.id.fu) private Button sendCodeButton = null;
    @ViewInject(com.peltenor.mobileclient.R.id.s2) private LinearLayout formLayout = null;
    /**
     * Seconds left on the send-code button; only countdownHandler decrements it, and a value of 0
     * makes the next tick end the countdown.
     */
    private int countdown = 0;// 倒数计时
    /**
     * Loop condition of the countdown thread: set true when a countdown starts and cleared by
     * countdownHandler once countdown reaches 0.
     */
    private boolean counting = false;// 是否倒数计时
    /**
     * Tracks whether the mobile form and modify button are shown; the expand icon toggles it and a
     * successful change clears it.
     */
    private boolean formExpanded = false;
    private String verifyCode;
    private String newMobile;
    /**
     * Read from the intent in showCompanyInfo; the modify path takes the apply id from it.
     */
    private CompanyInfo companyInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.peltenor.mobileclient.R.layout.by);
        // Must run before showCompanyInfo, which dereferences the injected views; until then every
        // @ViewInject field is still null.
        ViewUtils.inject(this);
        context = this;
        // This dialog is the one requestVerifyCode shows and dismisses, since only
        // submitMobileChange replaces the field.
        loadingDialog = DialogUtils2.createLoadingDialog(context);
        session = UserSession.newInstance();
        showCompanyInfo( );
    }

    private void showCompanyInfo() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        expandIcon.setOnClickListener(this);

        // Without this extra the text views keep their layout content, though the click listeners
        // above are already attached.
        companyInfo = (CompanyInfo)getIntent().getSerializableExtra("ModCompanyInfo");
        if(companyInfo != null){
            companyNameView.setText(companyInfo.getCompany_name());
            memberMobileView.setText(companyInfo.getMember_mobile());
            memberNameView.setText(companyInfo.getMember_name());
            sendCodeButton.setVisibility(View.VISIBLE);
            // Status "2" relabels the screen for a joined member. Statuses "1" and "3" hide the
            // expand icon, so the change form cannot be opened. Any other status leaves title and
            // status text as the layout defines them.
            if(companyInfo.getApply_status().equals( "2" )){//通过
                modifyButton.setText("修改" );
                titleView.setText(com.peltenor.mobileclient.R.string.de );
                statusView.setText("已加入" );
            }else if(companyInfo.getApply_status().equals( "1" )){//待审批
                titleView.setText("企业状态"  );
                statusView.setText( "审核中" );
                statusView.setTextColor(getResources().getColor(com.peltenor.mobileclient.R.color.fm));
                expandIcon.setVisibility(View.GONE);
            }else if(companyInfo.getApply_status().equals( "3" )){//拒绝
                titleView.setText( "企业状态" );
                statusView.setText( "未通过" );
                statusView.setTextColor(getResources().getColor(com.peltenor.mobileclient.R.color.fm));
                expandIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("base页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("base页面 暂停 onPause" + this);
        StatService.onPause(this);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * ticks run on the UI thread. Trace: countdown starts at 60, so the first tick shows "60s" and
     * leaves 59. The 60th tick shows "1s" and leaves 0. The 61st tick finds 0, clears counting and
     * restores the button as "重发".
     */
    public Handler countdownHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdown == 0) {
                        counting = false;
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setAlpha(1f);
                        sendCodeButton.setText("重发");
                    } else {
                        sendCodeButton.setText(countdown + "s");
                        countdown--;
                    }
                    break;
            }
        };
    };

    /**
     * One listener serves the back view, send-code button, expand icon and modify button,
     * dispatching on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case com.peltenor.mobileclient.R.id.a1x:
                ActivityNavigator.goBack(this);
                break;
            case com.peltenor.mobileclient.R.id.fu:
                String mobile = mobileEdit.getText().toString().trim();
                // The number's format is checked only here; the modify path checks emptiness
                // alone.
                boolean t = PhoneUtils.isMobileNumber(mobile);
                if(!t){
                    ToastUtil.show(this, "请输入正确的手机号段！");
                    break;
                }
                if (!TextUtils.isEmpty(mobile)) {
                    // 启动倒数计时线程
                    countdown = 60;
                    counting = true;
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setAlpha(.5f);
                    // The thread checks counting before each one-second sleep, so after the
                    // handler clears it one more tick may still arrive; at zero that tick only
                    // repeats the restore.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            while (counting) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countdownHandler.sendEmptyMessage(0);
                            }
                        }
                    }).start();
                    // The request is sent after the countdown starts, so the button stays locked
                    // for the full 60 seconds even when there is no network or the request fails.
                    requestVerifyCode(mobile);
                } else {
                    ToastUtil.show(context, "请输入手机号");
                }
                break;
            case com.peltenor.mobileclient.R.id.s1:
                LogUtil.info("是否显示："+formExpanded);
                if(!formExpanded){
                    formExpanded = true;
                    formLayout.setVisibility(View.VISIBLE);
                    modifyButton.setVisibility(View.VISIBLE);
                    // Grows the form from half to full size over 300 ms around its top-left
                    // corner, the default pivot of this constructor.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f,1f, 0.5f, 1f);
                    scaleAnimation.setDuration(300);
                    formLayout.setAnimation(scaleAnimation);
                }else{
                    formExpanded = false;
                    modifyButton.setVisibility(View.GONE);
                    formLayout.setVisibility(View.GONE);
                }
                break;
            case com.peltenor.mobileclient.R.id.a96:// 修改
                newMobile = mobileEdit.getText().toString().trim();
                verifyCode = codeEdit.getText().toString().trim();
                // Checks run in order, so a missing mobile is reported before a missing code and
                // no request is sent until both are filled.
                if (TextUtils.isEmpty(newMobile)) {
                    ToastUtil.show(context, "请输入手机号");
                } else if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(context, "请输入验证码");
                } else {
                    String applyId = companyInfo.getApply_id();// 申请编号
                    submitMobileChange(applyId, newMobile, verifyCode);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 修改企业信息
     */
    public void submitMobileChange(final String applyId, final String newMobile, final String verifyCode) {
        // With no network only a toast appears; no dialog is shown and nothing is posted.
        boolean isNet = NetworkUtils.isNetworkAvailable(this);
        if (isNet) {
            final JsonParser parser = new JsonParser();
            // The 15000 ms timeout here is longer than the 10000 ms used for the code request.
            HttpUtils httpUtils = new HttpUtils(15000);
            RequestParams params = new RequestParams();

            params.addBodyParameter("mark", "1203"); // 接口标识
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("member_mobile", newMobile); // 修改后的新手机号码
            params.addBodyParameter("apply_id", applyId); // 审核编号
            params.addBodyParameter("code", verifyCode); //验证码
            params.addBodyParameter("token", session.getToken());

            logRequestParams(params);
            // The new dialog replaces the field, so the callbacks below dismiss this one rather
            // than the dialog made in onCreate.
            loadingDialog = DialogUtils2.createLoadingDialog(context);
            loadingDialog.show();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://service.example/app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = arg0.result;
                    LogUtil.info("返回的结果" + result);
                    if (!TextUtils.isEmpty(result)) {
                        Root root = parser.parseRoot(result);
                        // This path dismisses the dialog itself because the early return skips the
                        // dismiss at the end of onSuccess.
                        if (root.getHead() == null || root.getHead().getService() == null) {
                            ToastUtil.show(context, com.peltenor.mobileclient.R.string.bz);
                            loadingDialog.dismiss();
                            return;
                        }
                        String replyCode = root.getHead().getService().getReplyCode();
                        String replyMsg = root.getHead().getService().getReplyMsg();
                        // Only this branch changes the screen: it collapses the form and shows the
                        // new number as the member mobile. Setting countdown to 0 makes a running
                        // countdown end on its next tick, which re-enables the button and
                        // overwrites "获取验证码" with "重发".
                        if (replyCode.equals("0000")) {
                            ToastUtil.show(context, replyMsg);
                            formExpanded = false;
                            modifyButton.setVisibility(View.GONE);
                            memberMobileView.setText(newMobile);
                            formLayout.setVisibility(View.GONE);
                            countdown = 0;
                            sendCodeButton.setText( "获取验证码" );
                        } else {
                            ToastUtil.show(context, replyMsg);
                        }
                    } else {
                        ToastUtil.show(context, "请求失败！");
                    }
                    // Reached for both reply branches and for an empty body, so the dialog closes
                    // on every success path.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    try {
                        loadingDialog.dismiss();
                        // An exception code of 0 is reported as a timeout, 404 and 500 get their
                        // own messages, and any other code is appended to a generic failure text.
                        if (arg0.getExceptionCode() == 0) {
                            ToastUtil.show(context, "请求超时！");
                        } else if (404 == arg0.getExceptionCode()) {
                            ToastUtil.show(context, "服务器连接异常！");
                        } else if (500 == arg0.getExceptionCode()) {
                            ToastUtil.show(context, "请求失败，服务器连接失败！" + arg0.getExceptionCode());
                        } else {
                            ToastUtil.show(context, "请求失败！" + arg0.getExceptionCode());
                        }
                    } catch (Resources.NotFoundException e) {
                        if (e.getMessage().equals(arg0.getMessage())) {
                            LogUtil.info("获取404结果/" + arg0.getExceptionCode() + "/" + arg0.getMessage() + "/" + arg1);
                        }
                    }
                }
            });

        } else {
            ToastUtil.show(context, "无网络连接，请打开网络");
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode(final String mobile) {
        boolean isNet = NetworkUtils.isNetworkAvailable(this);
        if (isNet) {
            final JsonParser parser = new JsonParser();
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();

            params.addBodyParameter("mark", "0104"); // 接口标识
            params.addBodyParameter("mobile", mobile);

            // Only the mobile number is sent here; unlike the change request, no member id or
            // token is included.
            logRequestParams(params);
            // Shows the dialog created in onCreate unless a change request has already replaced
            // the field.
            loadingDialog.show();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://service.example/app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = arg0.result;
                    LogUtil.info("返回的结果" + result);
                    if (!TextUtils.isEmpty(result)) {
                        Root root = parser.parseRoot(result);
                        if (root.getHead() == null || root.getHead().getService() == null) {
                            ToastUtil.show(context, com.peltenor.mobileclient.R.string.bz);
                            loadingDialog.dismiss();
                            return;
                        }
                        String replyCode = root.getHead().getService().getReplyCode();
                        String replyMsg = root.getHead().getService().getReplyMsg();
                        // Both branches show the server's reply message; the countdown keeps
                        // running whatever the result.
                        if (replyCode.equals("0000")) {//获取验证码成功
                            ToastUtil.show(context, replyMsg);
                        } else {
                            ToastUtil.show(context, replyMsg);
                        }
                    } else {
                        ToastUtil.show(context, "请求失败！");
                    }
                    // Runs for both reply branches and an empty body; the missing head or service
                    // path dismisses early before returning.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    try {
                        loadingDialog.dismiss();
                        if (arg0.getExceptionCode() == 0) {
                            ToastUtil.show(context, "请求超时！");
                        } else if (404 == arg0.getExceptionCode()) {
                            ToastUtil.show(context, "服务器连接异常！");
                        } else if (500 == arg0.getExceptionCode()) {
                            ToastUtil.show(context, "请求失败，服务器连接失败！" + arg0.getExceptionCode());
                        } else {
                            ToastUtil.show(context, "请求失败！" + arg0.getExceptionCode());
                        }
                    } catch (Resources.NotFoundException e) {
                        if (e.getMessage().equals(arg0.getMessage())) {
                            LogUtil.info("获取404结果/" + arg0.getExceptionCode() + "/" + arg0.getMessage() + "/" + arg1);
                        }
                    }
                }
            });

        } else {
            ToastUtil.show(context, "无网络连接，请打开网络");
        }
    }

    /**
     * Overrides the BaseActivity hook used by both request methods; it logs each query-string pair
     * of the params and logs nothing when that list is null.
     */
    @Override
    public void logRequestParams(RequestParams params) {
        List<NameValuePair> stringList = params.getQueryStringParams();
        if (stringList != null) {
            for (NameValuePair pair : stringList) {
                LogUtil.info("请求参数：" + pair.getName() + "：" + pair.getValue());
            }
        }
    }
}
