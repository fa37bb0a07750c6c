/*
 * Links another mobile number to the logged-in member, using an image captcha and an SMS code. The
 * captcha image is loaded for this device's JPush registration id, and requestSmsCode sends that
 * same id together with the typed captcha to ask for an SMS code. A successful request starts a
 * background thread that posts message 0 to the handler once a second. The handler counts the
 * send-code button down and then restores it. Submitting checks the phone and code fields, posts
 * the link request, and then either opens the linked-accounts screen or posts a refresh event to
 * it over EventBus.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.Config;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddRelevanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendCodeButton;
    private ImageView backButton;
    private EditText captchaInput;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText remarkInput;
    private ImageView captchaImage;
    /**
     * Any non-empty "firstAdd" extra makes a successful link open RelevanceAccountActivity instead
     * of only posting a refresh event.
     */
    private String fromFirstAdd;

    DisplayImageOptions displayOptions;

    private UserSession userInfo;
    private MainApplication app;
    private Context context7;
    private JsonParser parser;

    /**
     * Seconds left before the send-code button is enabled again; the handler shows it and
     * decrements it.
     */
    private int countdown;
    /**
     * Keeps the ticker thread looping; only the handler clears it, when countdown reaches 0.
     */
    private boolean counting;

    private String phone;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        setStatusBarColor(R.color.dh);
        this.findViewById(R.id.ie).setBackgroundResource(R.color.dh);
        context7 = AddRelevanceActivity.this;
        userInfo = UserSession.newInstance();

        // Memory and disk caching are off, so every loadCaptcha call fetches a new captcha image
        // instead of showing a cached bitmap.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ki)
                .showImageForEmptyUri(R.drawable.u9)
                .showImageOnFail(R.drawable.u9)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0).resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer())
                .build();


        initViews();
        // initData sets parser, which requestSmsCode's callback uses, so it must run before any
        // send-code response can arrive.
        initData();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.b9);

        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        TextView submitButton = (TextView) findViewById(R.id.a98);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("关联");
        submitButton.setOnClickListener(this);

        captchaInput = (EditText) findViewById(R.id.ej);
        captchaImage = (ImageView) findViewById(R.id.ek);
        sendCodeButton = (TextView) findViewById(R.id.ig);
        sendCodeButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.ii);
        codeInput = (EditText) findViewById(R.id.ih);
        remarkInput = (EditText) findViewById(R.id.fv);

        fromFirstAdd = getIntent().getStringExtra("firstAdd");

        loadCaptcha();
        // Tapping the image requests a new captcha.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
    }

    private void loadCaptcha() {
        // The registration id ties the captcha to this device; requestSmsCode sends the same id
        // with the typed captcha.
        String imgUrl = "https://app.invoice.example/mobile/interfaces.do" + "?registrationid=" + JPushInterface.getRegistrationID(getApplicationContext()) + "&mark=3058";
        ImageLoader.getInstance().displayImage(Config.serverUrl(imgUrl), captchaImage, displayOptions);
    }

    private void initData() {
        app = (MainApplication) getApplication();
        userInfo = UserSession.newInstance();
        parser = new JsonParser();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finish(this);
                break;
            case R.id.a98:
                // The fields are re-read on each tap; the checks run in order and stop at the
                // first failure, e.g. "1380013800" is rejected for having 10 digits before the
                // number-range check runs.
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                if (phone.trim().length() <= 0) {
                    ToastUtil.show(this, "电话不能为空");
                    return;
                }
                if (!(code.trim().length() > 0) || "".equals(code.trim())) {
                    ToastUtil.show(this, "验证码不能为空");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.show(this, "手机号码位数不对，请检查后重新输入");
                    return;
                }
                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtil.show(this, "请输入正确的手机号段！");
                    return;
                }
                //发送关联请求
                HashMap<String, String> params = new HashMap<>();
                params.put("mark", "0411");
                params.put("member_id", userInfo.getMember_id());
                params.put("mobile", phone);
                // is_main is "1" only when the entered number equals the logged-in mobile,
                // otherwise "0".
                if (userInfo.getMobile().equals(phone)) {
                    params.put("is_main", "1");
                } else {
                    params.put("is_main", "0");
                }
                // Remark is sent untrimmed and may be empty; it is not validated.
                params.put("remark", remarkInput.getText().toString());
                params.put("code", code);
                params.put("token", userInfo.getToken());
                submitRelevance(params);
                break;
            // Unlike submit, this reads the phone field without trimming, so a leading or trailing
            // space fails the 11-digit check.
            case R.id.ig:
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(AddRelevanceActivity.this , "电话号码不能为空");
                    return;
                } else if (phone.length() != 11) {
                    ToastUtil.show(AddRelevanceActivity.this , "电话号码位数不是11位，请检查");
                    return;
                } else if (phone.equals(userInfo.getMobile())) {
                    ToastUtil.show(AddRelevanceActivity.this , "不允许关联登录的账号");
                    return;
                }
				else if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtil.show(this, "请输入正确的手机号段！");
                    return;
                }

                if (StringUtils.isBlank((CharSequence) captchaInput.getText().toString())) {
                    ToastUtil.show(this, "您还未输入图形验证码");
                    return;
                }

                // requestSmsCode does not check connectivity itself, so this check is the only one
                // before that request.
                if (NetworkUtils.isConnected(this)) {
                    requestSmsCode();
                } else {
                    ToastUtil.showResource(AddRelevanceActivity.this , R.string.dr);
                }
                break;
        }
    }

    /**
     * Each param becomes a POST body field; the loading dialog is dismissed in both callbacks
     * before anything else runs.
     */
    private void submitRelevance(HashMap<String, String> params) {
        if (NetworkUtils.isConnected(context7)) {
            final HttpUtils http = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
            final Dialog loadingDialog = DialogUtils2.createLoadingDialog(context7);
            loadingDialog.show();
            http.send(HttpRequest.HttpMethod.POST, "https://app.invoice.example/mobile/interfaces.do", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    String json = responseInfo.result;
                    if (null != json && !json.equals("")) {
                        JsonParser parser = new JsonParser();
                        Root root = parser.parseRoot(json);
                        // Reply code "0000" means success; any other code shows the server's reply
                        // message, and a missing head or service shows a generic error.
                        if (null != root.getHead() && null != root.getHead().getService()) {
                            if (!root.getHead().getService().getReplyCode().equals("0000")) {
                                ToastUtil.show(AddRelevanceActivity.this, root.getHead().getService().getReplyMsg());
                            } else {
                                ToastUtil.show(AddRelevanceActivity.this, "关联成功");
                                ActivityNavigator.finish(AddRelevanceActivity.this);
                                // This activity finishes in both cases; an empty or absent
                                // firstAdd sends a refresh event to an already-open
                                // linked-accounts screen instead of starting a new one.
                                if(!TextUtils.isEmpty(fromFirstAdd)){
                                    ActivityNavigator.start(context7, RelevanceAccountActivity.class, null);
                                }else{
                                    // 通知关联账号界面
                                    EventBus.getDefault().post(new RelevanceAccountActivity.RefreshEvent(100));
                                }
                            }
                        } else {
                            ToastUtil.showResource(AddRelevanceActivity.this, R.string.bz);
                        }
                    } else {
                        ToastUtil.showResource(AddRelevanceActivity.this, R.string.c0);
                    }


                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtil.show(this, "无网络连接，请检查网络");
        }
    }

    /**
     * Sends mark, member id, phone, registration id and the typed captcha; phone holds the value
     * just validated in onClick.
     */
    private void requestSmsCode() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("mark", "3061");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("registrationid", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("imgCode", captchaInput.getText().toString());
        final Dialog loadingDialog2 = DialogUtils2.createLoadingDialog(context7);
        loadingDialog2.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.invoice.example/mobile/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                String json = responseInfo.result;
                if (null != json && !json.equals("")) {
                    Root root = parser.parseRoot(json);
                    if (null != root.getHead() && null != root.getHead().getService()) {
                        if (!root.getHead().getService().getReplyCode().equals("0000")) {
                            ToastUtil.show(AddRelevanceActivity.this, root.getHead().getService().getReplyMsg());
                            // On a rejected request, countdown 0 plus message 0 makes the handler
                            // re-enable the button, and the captcha is cleared and reloaded so the
                            // user can retry with a new image.
                            countdown = 0;
                            captchaInput.setText("");
                            loadCaptcha();
                            handler.sendEmptyMessage(0);
                        } else {
                            // Starts a 60-second lockout: the button is made unclickable and
                            // dimmed until the handler restores it.
                            countdown = 60;
                            counting = true;
                            sendCodeButton.setClickable(false);
                            sendCodeButton.setAlpha(0.5f);
                            // The thread only sleeps and posts; all view changes happen in the
                            // handler on the main thread.
                            new Thread(new Runnable() { // 倒计时期间每秒通知一次
                                @Override
                                public void run() {
                                    while (counting) {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }).start();
                            ToastUtil.showNotice(context7 , "验证码已发送");
                        }
                    } else {
                        ToastUtil.showResource(AddRelevanceActivity.this, R.string.bz);
                    }
                } else {
                    ToastUtil.showResource(AddRelevanceActivity.this, R.string.c0);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    /**
     * 消息处理
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reaching 0 stops the ticker loop and restores the button's click, opacity
                    // and label.
                    if (countdown == 0) {
                        counting = false;
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setAlpha(1.0f);
                        sendCodeButton.setText("获取验证码");
                    }else {
                        // Shows the value before decrementing: after a 60 start the ticks show
                        // "60s" down to "1s", and the 61st tick, about 61 seconds in, restores the
                        // button.
                        sendCodeButton.setText(countdown + "s");
                        countdown--;
                    }
                    break;
            }
        }
    };
}
