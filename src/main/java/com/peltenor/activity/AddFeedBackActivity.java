/*
 * Collects a free-text suggestion from the user and posts it to the server with the session's
 * member id and token. The submit button in the title bar validates the text and calls
 * submitFeedback, which shows a loading dialog and sets the submitting flag until the request's
 * success or failure callback clears both. On a 0000 reply code the screen closes with result code
 * 1001, and when the firstAdd extra was supplied the feedback screen is opened as well.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

public class AddFeedBackActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private Button submitButton;
    /**
     * Holds this activity so the anonymous request callback can start the next screen.
     */
    private Context context5;
    private EditText feedbackInput;
    private Dialog progressDialog;
    /**
     * True from sending until a callback runs; a second submit while true only shows a toast.
     */
    private boolean submitting = false;
    /**
     * Extra from the starting intent; any non-empty value makes a successful submit also open
     * FeedbackActivity.
     */
    private String firstAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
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

    private void initViews() {
        setContentView(R.layout.a9);
        context5 = this;
        TextView titleTV = (TextView)findViewById(R.id.title_tv);
        titleTV.setText("建议反馈");
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.a96);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("提交");
        submitButton.setOnClickListener(this);
        feedbackInput = (EditText) findViewById(R.id.fy);
        Button clearButton = (Button) findViewById(R.id.fz);
        clearButton.setOnClickListener(this);
        firstAdd = getIntent().getStringExtra("firstAdd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏的提交按钮
            case R.id.a96:
                // Empty text shows the R.string.cd message, text of only spaces is rejected with
                // its own toast, and anything else is sent as typed, without trimming.
                if (!TextUtils.isEmpty(feedbackInput.getText().toString())) {
                    if (TextUtils.isEmpty(feedbackInput.getText().toString()
                            .trim())) {
                        ToastUtil.show(AddFeedBackActivity.this, "不能输入空字符");
                        return;
                    }

                    if (!submitting) {

                        submitFeedback(feedbackInput.getText().toString());
                    } else {

                        ToastUtil.show(AddFeedBackActivity.this, "请勿重复添加");
                    }
                } else {

                    ToastUtil.showRes(AddFeedBackActivity.this, R.string.cd);
                }
                break;

            // The clear button empties the input, or shows the same empty message when there is
            // nothing to clear.
            case R.id.fz:
                if (!TextUtils.isEmpty(feedbackInput.getText().toString())) {

                    feedbackInput.setText("");
                } else {
                    ToastUtil.showRes(AddFeedBackActivity.this, R.string.cd);

                }
                break;
            case R.id.a1x:
                // 标题左边返回
                ActivityNavigator.back(this);
                break;
        }
    }

    // 提交意见反馈
    private void submitFeedback(String content) {
        HttpUtils httpUtils = new HttpUtils();
        // The dialog and flag are set before the request starts, so both callbacks must dismiss
        // and reset them.
        progressDialog = DialogUtils2.createLoadingDialog(this);
        progressDialog.show();
        submitting = true;
        UserSession userInfo = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1101");
        // The body carries the member id and token from UserSession, so the request relies on
        // those being set for the current user.
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/fpt-app/interfaces.do", params,
                new RequestCallBack<String>() {

                    private JsonParser parser;


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String response = responseInfo.result;
                        LogUtil.log("建议反馈返回结果:" + response);
                        // The flag is cleared before parsing so a reply that cannot be read still
                        // allows another submit.
                        submitting = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        parser = new JsonParser();
                        Root root = parser.parseRoot(response);
                        // The reply message is shown only when head and service are present; any
                        // other parse result gets the generic R.string.fo error.
                        if (root != null && root.getHead() != null
                                && root.getHead().getService() != null) {
                            String replyCode = root.getHead().getService()
                                    .getReplyCode();
                            String msg = root.getHead().getService()
                                    .getReplyMsg();
                            ToastUtil.show(
                                    AddFeedBackActivity.this, msg);
                            // Success returns code 1001 to the caller through backWithResult,
                            // then, if firstAdd was set, starts FeedbackActivity from the stored
                            // context.
                            if (replyCode.equals("0000")) {
                                ActivityNavigator.backWithResult(AddFeedBackActivity.this, null,
                                        1001);
                                if(!TextUtils.isEmpty(firstAdd)) {
                                    ActivityNavigator.start(context5, FeedbackActivity.class, null);
                                }
                            }


                        } else {
                            ToastUtil.showRes(AddFeedBackActivity.this,
                                    R.string.fo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // A network failure uses the same R.string.fo message and resets the
                        // dialog and flag so the user can try again.
                        e.printStackTrace();
                        ToastUtil.showRes(AddFeedBackActivity.this, R.string.fo);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        submitting = false;
                    }
                });
    }


}
