/*
 * Edits the budget of one month. The field starts with the "budget" extra, and Save posts the
 * trimmed amount with the "time" extra as CREATE_DATE, plus the session's token and member id, to
 * the server under mark 3064. On reply code "0000" a BudgetEvent of type 100, carrying the month
 * and the amount, goes on the default EventBus, a toast confirms and the screen closes. Otherwise
 * the server's message, or a generic error for an unparsed reply, is shown, and network failures
 * are left to HttpCallback.
 */
package com.peltenor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.JsonResponse;
import com.peltenor.event.BudgetEvent;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

import de.greenrobot.event.EventBus;

/**
 * 本月预算: the budget of the month ("time", "yyyy-MM"), shown from the "budget" extra and saved
 * (mark 3064 with the AMOUNT); the forms are told the new budget (BudgetEvent 100).
 */
public class ZdBudgetActivity extends BaseActivity {

    private EditText amountEdit;
    /**
     * Taken from the "time" extra and passed unchanged both to the server and into the event; it
     * is null when the extra is absent.
     */
    private String month;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_budget);
        showDefaultTitle("本月预算");
        month = getIntent().getStringExtra("time");
        amountEdit = (EditText) findViewById(R.id.zd_budget_amount);
        amountEdit.setText(getIntent().getStringExtra("budget"));
        findViewById(R.id.zd_budget_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String amount = amountEdit.getText().toString().trim();
        // Trimming makes input of spaces alone count as empty; no other check runs before sending.
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(context, "请输入预算金额");
            return;
        }
        UserSession session = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3064");
        params.addBodyParameter("token", session.getToken());
        params.addBodyParameter("MEMBER_ID", session.getMember_id());
        params.addBodyParameter("CREATE_DATE", month);
        // The amount goes to the server as typed text and is parsed as a number only after a
        // successful reply.
        params.addBodyParameter("AMOUNT", amount);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.example/fpt-app/interfaces.do", params,
                new HttpCallback<String>(context, true, true) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        JsonResponse reply = new Gson().fromJson(responseInfo.result, JsonResponse.class);
                        // Gson gives null for an empty body, and that case takes the else branch
                        // with "请求出错".
                        if (reply != null && "0000".equals(reply.getReplyCode())) {
                            // Subscribers get the amount as a double, so the text "1500.5" arrives
                            // as 1500.5.
                            EventBus.getDefault().post(new BudgetEvent(100, month, Double.parseDouble(amount)));
                            ToastUtil.show(context, "设置成功");
                            finish();
                        } else {
                            ToastUtil.show(context, reply == null ? "请求出错" : reply.getReplyMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Leaves failure handling to HttpCallback.
                        super.onFailure(error, msg);
                    }
                });
    }
}
