/*
 * Lets the user type feedback, limits the text to 200 characters with a live counter, and sends it
 * only when it has at least 10 characters. A submit tap creates a FeedbackPresenter, which calls
 * back onSuccess or onError. onSuccess always shows the success toast first. If the response's
 * error code is 888888, it clears the stored token, user id and nickname and opens the password
 * login screen. Otherwise it closes this screen.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.FeedbackRequest.FeedbackPresenter;
import com.peltenor.mobileclient.presenter.FeedbackRequest.FeedbackView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class FeedBackActivity extends BaseMvpActivity implements FeedbackView{

    @BindView(R.id.tv_base_title)TextView title;
    @BindView(R.id.tv_right)    TextView submit;
    @BindView(R.id.remark_text)    EditText feedback;
    @BindView(R.id.input_remain)    TextView wordsTextView;

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // For example, 9 characters shows the notice and stops here, while 10 goes on to
                // submit. Spaces count toward the length.
                if (feedback.getText().toString().length() < 10) {
                    ToastUtils.showToast(this, getString(R.string.feedback_notice));
                    return;
                } else {
                    // Each accepted tap makes and registers a new presenter, so repeated taps send
                    // repeated requests.
                    FeedbackPresenter presenter = new FeedbackPresenter(this);
                    presenter.getData(this,AppUtils.getUserId(),feedback.getText().toString());
                    addPresenter(presenter);
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);

        title.setText(getString(R.string.feedback));
        submit.setText(getString(R.string.feedback_submit));
        // Sets the counter once at start-up. After that, the watcher below keeps it current.
        wordsTextView.setText(getResources().getString(R.string.input_remain, feedback.getText().length()));
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //限制输入文字不能超过200
                if (editable.length() >= 200) {
                    editable.delete(200, editable.length());
                }
                // Runs after any trimming, so the counter never shows more than 200.
                wordsTextView.setText(String.format(getResources().getString(R.string.input_remain), editable.length()));
            }
        });
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onSuccess(HttpResultNoData httpResultNoData) {
        ToastUtils.showToast(this, getString(R.string.feedback_succeed));
        // With this code the stored login state is cleared; with any other code the screen simply
        // closes.
        if(httpResultNoData.getErrorCode() == 888888){
            AppUtils.removeToken();
            AppUtils.removeUserId();
            // The nickname is removed only when it is non-empty; getNickname must not return null
            // here, or equals would throw.
            if(!AppUtils.getNickname().equals("")){
                AppUtils.removeNickname();
            }
            // This branch does not call finish, so this screen stays in the back stack under the
            // login screen.
            startActivity(new Intent(this, PasswordLoginActivity.class));
        }else{
            finish();
        }
    }

    /**
     * Errors are ignored, leaving the text in place so the user can submit again.
     */
    @Override
    public void onError() {

    }
}
