/*
 * Edits the member's nickname. onClick validates the input and calls submitNick, whose network
 * callback posts the raw reply to handler as what 503, and the handler runs handleNickResult on
 * the main thread. nickName is set in onClick and read again in handleNickResult, so the value
 * saved to the session is the one that was sent, not what the field holds later. loadingDialog is
 * created per request and closed on either outcome.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

/**
 * 修改昵称: the member's nickname, saved with mark 0503. A saved nickname goes into the session and
 * the screen ends with result code 1, on which PersonalInfoActivity reloads the profile (as after
 * ModifySexActivity).
 */
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickInput;
    private UserSession userInfo;
    private JsonParser jsonParser;
    /**
     * Trimmed value captured when save is pressed; it is written to the session only after a
     * "0000" reply.
     */
    private String nickName;
    private Dialog loadingDialog;

    /**
     * Handles the reply to the nickname update (what 503, the reply text in obj) on the main
     * thread; StringThread hands its replies for this screen here too.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 503 with a non-null reply is handled here.
            if (msg.what == 503 && msg.obj != null) {
                handleNickResult(msg.obj.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        setStatusBarColor(R.color.dh);
        userInfo = UserSession.newInstance();
        jsonParser = new JsonParser();
        ImageView backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.modify_nick);
        Button saveButton = (Button) findViewById(R.id.a96);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.df);
        saveButton.setOnClickListener(this);
        nickInput = (EditText) findViewById(R.id.modify_nick_input);
        // Prefilled from the session, so saving without an edit resends the current nickname.
        nickInput.setText(userInfo.getNick_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finishActivity(this);
                break;
            case R.id.a96:
                nickName = nickInput.getText().toString().trim();
                // A field holding only spaces counts as empty, because the text was trimmed.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.show(this, "昵称不能为空");
                } else if (NetworkUtils.isNetworkAvailable(this)) {
                    submitNick();
                } else {
                    ToastUtil.showRes(this, R.string.dp);
                }
                break;
            default:
                break;
        }
    }

    private void submitNick() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0503");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("nick_name", nickName);
        loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.app-server.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is handed to the handler, and the dialog is closed later in
                // handleNickResult.
                handler.obtainMessage(503, responseInfo.result).sendToTarget();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // No message reaches the handler on failure, so the dialog is closed here.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showRes(ModifyNickActivity.this, R.string.c0);
            }
        });
    }

    /** A saved nickname is kept in the session and ends the screen; a refusal shows why. */
    private void handleNickResult(String response) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty body is shown with the same message as a network failure.
        if (TextUtils.isEmpty(response)) {
            ToastUtil.showRes(this, R.string.c0);
            return;
        }
        Root root = jsonParser.parseRoot(response);
        if (root.getHead() == null || root.getHead().getService() == null) {
            ToastUtil.showRes(this, R.string.bz);
            return;
        }
        // The server's message is shown on success and refusal alike.
        ToastUtil.show(this, root.getHead().getService().getReplyMsg());
        if ("0000".equals(root.getHead().getService().getReplyCode())) {
            // The session is updated before finishing, so screens that read the session afterwards
            // see the new nickname.
            userInfo.setNick_name(nickName);
            ActivityNavigator.finishWithResult(this, null, 1);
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
}
