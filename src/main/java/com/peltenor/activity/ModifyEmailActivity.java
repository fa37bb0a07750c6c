/*
 * Lets the user set or change the account email through a captcha-gated verification step.
 * onCreate wires the views and loads a captcha image. Tapping the send-code view validates input
 * and calls sendVerifyCode, which on success starts a 60-second countdown: a background thread
 * posts ticks to countdownHandler. The submit button validates and calls changeEmail, which posts
 * the new address with the emailed code. On a "0000" reply, changeEmail updates the session and
 * either keeps the user signed in or sends them to log in again. Both requests share the
 * loadingDialog field and take the member ID and token from the userInfo session.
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
import android.widget.Button;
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
import com.orhanobut.hawk.Hawk;
import com.peltenor.data.CacheCleaner;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CharValidator;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;
import com.peltenor.tool.Config;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:<修改邮箱>
 */
public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private MainApplication app;
    private Context context;
    /**
     * codeInput holds the emailed verification code, emailInput the new address, and
     * imageCodeInput the text the user reads from the captcha image.
     */
    private EditText codeInput, emailInput, imageCodeInput;
    private ImageView captchaImage;
    private TextView sendCodeView;
    private Button submitButton;
    private String oldEmail;
    private UserSession userInfo;
    /**
     * Seconds left before the send-code view is re-enabled; the handler shows the value and
     * decrements it on each tick.
     */
    private int countdown;
    /**
     * Keeps the ticker thread looping; the thread reads it while the main thread clears it when
     * the countdown reaches zero.
     */
    private boolean counting;
    /**
     * Shared by both requests; each request replaces it with a newly created dialog before showing
     * it, and each callback dismisses it only if it is still showing.
     */
    private Dialog loadingDialog;
    /**
     * Login name read from the key-value store at start-up; changeEmail uses it to choose between
     * keeping the session and forcing a fresh login.
     */
    private String savedMobile;
    DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bu);
        setStatusBarColor(R.color.dh);
        // Memory and disk caching are off because refreshCaptcha always loads the same URL; with
        // caching on, a refresh could redisplay the old image instead of fetching a new captcha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ki) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.u9) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.u9) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .delayBeforeLoading(0) // delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new SimpleBitmapDisplayer())
                .build();
        context = this;
        // The caller passes the current address, or "未设置" (not set) when there is none; here it
        // only selects the title.
        oldEmail = getIntent().getStringExtra("email");
        app = MainApplication.getInstance();
        codeInput = (EditText) findViewById(R.id.eo);
        emailInput = (EditText) findViewById(R.id.el);
        imageCodeInput = (EditText) findViewById(R.id.ej);
        captchaImage = (ImageView) findViewById(R.id.ek);

        findViewById(R.id.ei).setBackgroundResource(R.color.dh);
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        // A null or empty extra leaves the title from the layout; "未设置" gives "设置邮箱" (set email),
        // and any other value gives "修改邮箱" (modify email).
        if (!TextUtils.isEmpty(oldEmail)) {
            if ("未设置".equals(oldEmail)) {
                titleView.setText("设置邮箱");
            } else {
                titleView.setText("修改邮箱");
            }

        }
        sendCodeView = (TextView) findViewById(R.id.em);
        sendCodeView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.ep);
        submitButton.setOnClickListener(this);

        userInfo = UserSession.newInstance();
        savedMobile = (String) Hawk.get("mobile");

        // Loaded once on entry; tapping the image requests a fresh one.
        refreshCaptcha();
        captchaImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
    }

    /**
     * Builds the captcha URL from the device's push registration ID, the same ID that
     * sendVerifyCode sends with the typed image code, so both requests carry the same device
     * identifier.
     */
    private void refreshCaptcha() {
        String url = "https://www.app-server.example/fpt-app/interfaces.do?registrationid="
                + JPushInterface.getRegistrationID(getApplicationContext())+"&mark=3058";
        ImageLoader.getInstance().displayImage(Config.serverUrl(url), captchaImage, imageOptions);
    }

    @Override
    public void onClick(View v) {
        String emailStr;
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finishActivity(this);
                break;
            // Send-code path: the email must be non-empty, then the image code non-blank, then the
            // email well-formed, checked in that order so the first missing item is the one
            // reported.
            case R.id.em:
                emailStr = emailInput.getText().toString();
                if (TextUtils.isEmpty(emailStr)) {
                    ToastUtil.show(this, "您还未输入邮箱号");
                } else if (StringUtils.isBlank((CharSequence) imageCodeInput.getText().toString())) {
                    ToastUtil.show(this, "您还未输入图形验证码");
                } else if (isValidEmail(emailStr)) {
                    sendVerifyCode(emailStr);
                } else {
                    ToastUtil.show(this, "您输入的不是邮箱号");
                }
                break;
            // Submit path checks email presence, then email format, then the emailed code; the
            // image code is not checked here.
            case R.id.ep:
                emailStr = emailInput.getText().toString();
                String verify = codeInput.getText().toString();
                if (TextUtils.isEmpty(emailStr)) {
                    ToastUtil.show(this, "您还未输入邮箱号");
                } else if (!isValidEmail(emailStr)) {
                    ToastUtil.show(this, "您输入的不是邮箱号");
                } else if (TextUtils.isEmpty(verify)) {
                    ToastUtil.show(this, "您还未输入验证码");
                } else {
                    changeEmail(emailStr, verify);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the new address and the emailed code with the session's member ID and token; both
     * callbacks dismiss the loading dialog before doing anything else.
     */
    private void changeEmail(final String emailStr, String verify) {
        loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0512");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("code", verify);
        params.addBodyParameter("email", emailStr);
        params.addBodyParameter("token", userInfo.getToken());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String response = responseInfo.result;
                LogUtil.log(response);
                JsonParser parser = new JsonParser();
                Root root = parser.parseRoot(response);
                // A reply without a head or service block is reported as a busy server and leaves
                // the screen open.
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, "服务器忙！");
                    return;
                }
                String replyCode = root.getHead().getService().getReplyCode();
                String replyMsg = root.getHead().getService().getReplyMsg();
                // Only reply code "0000" counts as success; any other code shows the server's
                // message and keeps the user on this screen to retry.
                if (!"0000".equals(replyCode)) {// 失败
                    ToastUtil.show(context, replyMsg);
                } else {
                    ToastUtil.show(context, replyMsg);
                    userInfo.setEmail(emailStr);
                    // If the stored login name is a mobile number, the user stays signed in and an
                    // event with code 99 is posted. Otherwise the new email is written under the
                    // "mobile" key, the session fields are blanked, an event with code 100 is
                    // posted, caches are cleared and the login screen opens. Either way this
                    // screen then closes.
                    if (CharValidator.isMobileNumber(savedMobile)) {
                        EventBus.getDefault().post(new MyIntegralActivity.Event(99));
                        userInfo.setEmail(emailInput.getText().toString());
                    } else {
                        Hawk.put("mobile", emailInput.getText().toString());
                        userInfo.setMember_id("");
                        userInfo.setToken("");
                        userInfo.setName("");
                        userInfo.setHeadImg("");

                        EventBus.getDefault().post(new MyIntegralActivity.Event(100));
                        new CacheCleaner(context).clear();
                        ActivityNavigator.startActivity(context, LoginActivity.class, null);
                    }
                    ActivityNavigator.finishActivity(context);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(context, "与服务器通讯失败");
            }
        });
    }

    /**
     * Requests an emailed code for the address, sending the typed image code and the push
     * registration ID along with the session credentials.
     */
    private void sendVerifyCode(String email) {

        loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3060");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("email", email);
        params.addBodyParameter("registrationid", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addBodyParameter("imgCode", imageCodeInput.getText().toString());
        params.addBodyParameter("token", userInfo.getToken());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                String response = responseInfo.result;
                LogUtil.log(response);
                JsonParser parser = new JsonParser();
                Root root = parser.parseRoot(response);
                if (root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, "服务器忙！");
                    return;
                }
                String replyCode = root.getHead().getService().getReplyCode();
                String replyMsg = root.getHead().getService().getReplyMsg();
                // On rejection a new captcha is loaded and its input cleared, so the next attempt
                // uses a new image; an empty server message falls back to a hint to check the
                // address.
                if (!"0000".equals(replyCode)) {// 失败
                    refreshCaptcha();
                    imageCodeInput.setText("");
                    ToastUtil.show(context, TextUtils.isEmpty(replyMsg) ? "获取失败，请检查邮箱地址是否正确" : replyMsg);
                    countdown = 0;
                } else {
                    // Example: countdown starts at 60, and each tick shows the value and then
                    // decrements it, so the view reads 60s down to 1s. The 61st tick finds 0,
                    // stops the thread and restores "获取验证码" (get code) with full opacity and
                    // clicks enabled.
                    countdown = 60;
                    counting = true;
                    // Disabling clicks for the countdown keeps the user from requesting another
                    // code until the 60 seconds run out.
                    sendCodeView.setClickable(false);
                    sendCodeView.setAlpha(0.5f);
                    // The thread only sleeps and posts message 0; all view changes happen in
                    // countdownHandler on the main thread, because views may only be touched
                    // there.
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
                    ToastUtil.showInfo(context, "验证码已发送");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                countdown = 0;
                ToastUtil.show(context, "与服务器通讯失败");
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may update views.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reaching 0 ends the countdown; clearing counting lets the ticker thread
                    // leave its loop after its current sleep.
                    if (countdown == 0) {
                        counting = false;
                        sendCodeView.setClickable(true);
                        sendCodeView.setAlpha(1f);
                        sendCodeView.setText("获取验证码");
                    } else {
                        sendCodeView.setText(countdown + "s");
                        countdown--;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 判断email地址是否有效
     */
    public static boolean isValidEmail(String email) {
        // 邮箱的正则表达式
        String regex = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        // Leading and trailing whitespace is accepted, the local part must start with a word
        // character, and the domain must end in a dot plus letters; " a.b@x-y.com " matches, while
        // "a@b" fails for lacking that final ".letters".
        Pattern p = Pattern.compile(regex);// 编译给定的正则表达式
        Matcher m = p.matcher(email);// 判断是否符合给定的正则表达式
        boolean b = m.matches();// 是否符合某正则表达式的标志
        System.out.println(b + "---");
        return b;
    }

    /**
     * Paired with onPause so the statistics service can record when this page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("FragmentActivity页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("FragmentActivity页面 暂停 onPause" + this);
        StatService.onPause(this);
    }
}
