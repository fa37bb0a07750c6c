/*
 * Lets the user choose a sex and save it to the server. onCreate preselects a radio button from
 * the intent extra, and the group's listener keeps the sex field at "1" or "0". The save button
 * calls submitSex, which posts that value with the session's member ID and token. handleSexResult
 * shows the server's reply and, whenever a non-empty body arrived, closes the screen with result
 * code 1.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;

public class ModifySexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回键
     */
    private ImageView backButton;
    private Button saveButton;
    private RadioGroup sexGroup;
    private TextView titleView;
    private JsonParser jsonParser;
    private UserSession userInfo;
    private MainApplication app;
    /**
     * After onCreate, sex holds only "1" or "0", and it is the value sent on save.
     */
    private String sex, nickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        app = (MainApplication) getApplication();
        userInfo = UserSession.newInstance();
        nickName = userInfo.getNick_name();
        jsonParser = new JsonParser();
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.di);
        saveButton = (Button) findViewById(R.id.a96);
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.df);
        // Only the exact string "1" selects rw; null or any other value selects rx and is
        // normalized to "0", so the request never carries a value outside those two.
        sex = getIntent().getStringExtra("sex");
        sexGroup = (RadioGroup) findViewById(R.id.rv);
        if ("1".equals(sex)) {
            sexGroup.check(R.id.rw);
            sex = "1";
        } else {
            sexGroup.check(R.id.rx);
            sex = "0";
        }

        // Keeps sex in step with the selection; ids other than rw and rx leave the previous value.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rw) {
                    sex = "1";
                } else if (checkedId == R.id.rx) {
                    sex = "0";
                }
                com.peltenor.util.LogUtil.debug("性别：" + sex);
            }
        });

    }

    /**
     * 提交成功后的处理
     */
    private void handleSexResult(String response) {

        // An empty body shows string c0 and keeps the screen open so the user can retry. Any
        // non-empty body ends with the screen finishing with result code 1, whether the server
        // accepted the change or not.
        if (!TextUtils.isEmpty(response)) {
            try {
                Root root = jsonParser.parse(response);
                // Both reply-code branches show the server's message; a missing head or service
                // block shows string bz instead.
                if (root.getHead() != null && root.getHead().getService() != null) {
                    if (root.getHead().getService().getReplyCode().equals("0000")) {
                        ToastUtil.show(this, root.getHead().getService().getReplyMsg());
                    } else {
                        ToastUtil.show(this, root.getHead().getService().getReplyMsg());
                    }
                } else {
                    ToastUtil.showRes(this, R.string.bz);
                }
            } catch (Exception e) {
                // A parse failure or a null reply code lands here without a message; the screen
                // still finishes below.
                e.getMessage();
            }
            ActivityNavigator.finishWithResult(this, null, 1);
        } else {
            ToastUtil.showRes(this, R.string.c0);
        }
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
            // 返回按钮
            case R.id.a1x:
                ActivityNavigator.finishActivity(this);
                break;
            case R.id.a96:
                submitSex();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a network connection first; without one, string dp is shown and nothing is sent.
     */
    private void submitSex() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "0503");
            params.addBodyParameter("member_id", userInfo.getMember_id());
            params.addBodyParameter("token", userInfo.getToken());
            params.addBodyParameter("sex", sex);
            // Built from the base activity's context; both callbacks dismiss it only if it is
            // showing.
            final Dialog dialog = DialogUtils2.createLoadingDialog(ModifySexActivity.super.context);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String response = responseInfo.result;
                    handleSexResult(response);
                }

                // A failed request only dismisses the dialog: no message is shown and the screen
                // stays open.
                @Override
                public void onFailure(HttpException error, String msg) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtil.showRes(this, R.string.dp);
        }
    }
}
