/*
 * Drives a two-step form: the image code gates the request for a mailed code, and the mailed code
 * gates the link request. onCreate wires the views and loads the first image code. onClick
 * validates the input for each button and hands off to sendCode or submit. Both post to the server
 * with the session member id and token and parse the JSON reply into a Root. The shared
 * countDownTimer locks the send button for a minute after a code goes out, and onDestroy cancels
 * it.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CharValidator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.Config;

/**
 * Links an e-mail address to the signed-in member, as AddRelevanceActivity links a mobile: the
 * user reads the image code to get a code sent to the address (mark 3060), then submits the
 * address, that code and a remark (mark 1602). Opened with the "firstAdd_email" extra (no address
 * linked yet) it goes on to the list of linked addresses.
 */
public class AddRelevanceEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailInput;
    private EditText captchaInput;
    private EditText codeInput;
    private EditText remarkInput;
    private ImageView captchaImage;
    private TextView sendCodeButton;
    private String firstAdd;
    /**
     * Session read once in onCreate; it supplies the member id, the token and the signed-in e-mail
     * used in the address checks.
     */
    private UserSession userInfo;
    private JsonParser parser;
    /**
     * Built once in onCreate and reused for every reload of the image code.
     */
    private DisplayImageOptions displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relevance_email);
        setStatusBarColor(R.color.dh);
        userInfo = UserSession.newInstance();
        parser = new JsonParser();
        // Only whether this extra is empty is tested, after a successful link; any non-empty value
        // opens the list.
        firstAdd = getIntent().getStringExtra("firstAdd_email");
        // No caching, so that each load shows a new image code.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ki)
                .showImageForEmptyUri(R.drawable.u9)
                .showImageOnFail(R.drawable.u9)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_relevance_email);
        ImageView backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        TextView submitButton = (TextView) findViewById(R.id.a98);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("关联");
        submitButton.setOnClickListener(this);

        emailInput = (EditText) findViewById(R.id.add_relevance_email_input);
        captchaInput = (EditText) findViewById(R.id.ej);
        captchaImage = (ImageView) findViewById(R.id.ek);
        codeInput = (EditText) findViewById(R.id.add_relevance_email_code);
        sendCodeButton = (TextView) findViewById(R.id.add_relevance_email_send);
        remarkInput = (EditText) findViewById(R.id.add_relevance_email_remark);
        sendCodeButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loadCaptcha();
    }

    /** The image code of this device (its push registration id), as the other code screens load it. */
    private void loadCaptcha() {
        // The image is requested with this device's registration id; sendCode sends the same id
        // together with the typed image code.
        String url = "https://app.invoice.example/mobile/interfaces.do?registrationid="
                + JPushInterface.getRegistrationID(getApplicationContext()) + "&mark=3058";
        ImageLoader.getInstance().displayImage(Config.serverUrl(url), captchaImage, displayOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finish(this);
                break;
            // Tapping the image fetches a fresh one, and with caching off it is downloaded again
            // each time.
            case R.id.ek:
                loadCaptcha();
                break;
            case R.id.add_relevance_email_send: {
                // The checks run in order and stop at the first failure, so only one toast shows;
                // sending a code to the signed-in address itself is refused here.
                String email = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(this, "您还未输入邮箱号");
                } else if (!CharValidator.isEmail(email)) {
                    ToastUtil.show(this, "您输入的不是邮箱号");
                } else if (email.equalsIgnoreCase(userInfo.getEmail())) {
                    ToastUtil.show(this, "不允许关联登录的账号");
                } else if (TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
                    ToastUtil.show(this, "您还未输入图形验证码");
                } else if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.showResource(this, R.string.dr);
                } else {
                    sendCode(email);
                }
                break;
            }
            case R.id.a98: {
                String email = emailInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                // Linking checks neither the image code nor the signed-in address; it needs only a
                // non-empty, valid address and a non-empty code.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(this, "您还未输入邮箱号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "验证码不能为空");
                } else if (!CharValidator.isEmail(email)) {
                    ToastUtil.show(this, "您输入的不是邮箱号");
                } else if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.show(this, "无网络连接，请检查网络");
                } else {
                    submit(email, code);
                }
                break;
            }
            default:
                break;
        }
    }

    private void sendCode(String email) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3060");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("email", email);
        params.addBodyParameter("registrationid", JPushInterface.getRegistrationID(getApplicationContext()));
        // The image code is read again here and trimmed the same way as in the check in onClick.
        params.addBodyParameter("imgCode", captchaInput.getText().toString().trim());
        final Dialog dialog = DialogUtils2.createLoadingDialog(context);
        dialog.show();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.invoice.example/mobile/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Root root = parser.parseRoot(responseInfo.result);
                // A reply without a head or service is treated as malformed and shows a generic
                // message.
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.showResource(AddRelevanceEmailActivity.this, R.string.bz);
                } else if ("0000".equals(root.getHead().getService().getReplyCode())) {
                    // The button rests until the countdown ends.
                    sendCodeButton.setClickable(false);
                    // Half alpha marks the button as resting while the timer runs; onFinish
                    // restores both the clickability and the alpha.
                    sendCodeButton.setAlpha(0.5f);
                    countDownTimer.start();
                    ToastUtil.showNotice(context, "验证码已发送");
                } else {
                    // A refused request needs a new image code.
                    ToastUtil.show(AddRelevanceEmailActivity.this, root.getHead().getService().getReplyMsg());
                    // The old entry is cleared, so the user must type the code from the new image.
                    captchaInput.setText("");
                    loadCaptcha();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtil.showResource(AddRelevanceEmailActivity.this, R.string.c0);
            }
        });
    }

    private void submit(String email, String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1602");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        params.addBodyParameter("remark", remarkInput.getText().toString());
        // is_main is "1" only when the address equals the signed-in e-mail, ignoring case; onClick
        // does not block that address for linking, so both values can occur.
        params.addBodyParameter("is_main", email.equalsIgnoreCase(userInfo.getEmail()) ? "1" : "0");
        final Dialog dialog = DialogUtils2.createLoadingDialog(context);
        dialog.show();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.invoice.example/mobile/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Root root = parser.parseRoot(responseInfo.result);
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.showResource(AddRelevanceEmailActivity.this, R.string.bz);
                } else if (!"0000".equals(root.getHead().getService().getReplyCode())) {
                    ToastUtil.show(AddRelevanceEmailActivity.this, root.getHead().getService().getReplyMsg());
                } else {
                    ToastUtil.show(AddRelevanceEmailActivity.this, "关联成功");
                    // Finishing before the list opens means back from the list does not return to
                    // this form.
                    ActivityNavigator.finish(AddRelevanceEmailActivity.this);
                    // The list reloads when it comes back into view; a first address opens it.
                    if (!TextUtils.isEmpty(firstAdd)) {
                        ActivityNavigator.start(context, RelevanceAccountEmailActivity.class, null);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtil.showResource(AddRelevanceEmailActivity.this, R.string.c0);
            }
        });
    }

    /** One minute before another code may be asked for; the button shows the seconds left. */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 42700 ms left shows "42s".
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that sendCode disabled; the image code is not reloaded here.
            sendCodeButton.setClickable(true);
            sendCodeButton.setAlpha(1.0f);
            sendCodeButton.setText("获取验证码");
        }
    };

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
    protected void onDestroy() {
        // Cancelled before super so no later tick updates the button of a destroyed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
