/*
 * First step of creating a trip plan. The traveller, the start and end dates (changed through a
 * DatePickerDialog) and the purpose are checked on the device, then posted to the server under
 * mark 3003. A "0000" reply with data carries the new plan's BT_ID, which opens
 * AddSecondBusinessPlanActivity together with both dates while this screen closes. Without a token
 * the login screen opens instead of sending. A reply that does not parse as the flat JsonData
 * shape is read again as a Root, to find an expired login ("0010").
 */
package com.peltenor.activity.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DateUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 创建出差计划: the first step of a new trip plan. The traveller, the trip's dates and its purpose
 * go to the server (mark 3003), which keeps the plan and gives its id; the second step,
 * AddSecondBusinessPlanActivity, then adds the plan's costs and places.
 */
public class AddFirstBusinessPlanActivity extends BaseActivity implements View.OnClickListener {

    private EditText personEdit;
    private TextView startDateText;
    private TextView endDateText;
    private EditText reasonEdit;
    private UserSession userSession;
    /**
     * Writes picked dates in the same "yyyy-MM-dd" shape that DateUtil.toMillis parses back, both
     * when the picker reopens and when the dates are compared.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_first_business_plan);
        setStatusBarColor(R.color.dh);
        showDefaultTitle("创建出差计划");
        userSession = UserSession.newInstance();

        personEdit = (EditText) findViewById(R.id.business_person_edit);
        startDateText = (TextView) findViewById(R.id.business_start_date);
        endDateText = (TextView) findViewById(R.id.business_end_date);
        reasonEdit = (EditText) findViewById(R.id.business_reason_edit);
        Button nextButton = (Button) findViewById(R.id.business_next);

        // The traveller is the member unless another name is typed.
        personEdit.setText(TextUtils.isEmpty(userSession.getNick_name()) ? userSession.getName() : userSession.getNick_name());
        // A new trip starts and ends today until other days are picked.
        startDateText.setText(DateUtil.today());
        endDateText.setText(DateUtil.today());

        // Both date fields and the next button share this activity's onClick, which dispatches by
        // view id.
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_start_date:
                pickDate(startDateText);
                break;
            case R.id.business_end_date:
                pickDate(endDateText);
                break;
            case R.id.business_next:
                createPlan();
                break;
        }
    }

    private void pickDate(final TextView dateText) {
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on the date currently shown, so a second pick starts from the first
        // choice.
        calendar.setTimeInMillis(DateUtil.toMillis(dateText.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0 like Calendar's, so they pass to set unchanged.
                calendar.set(year, month, dayOfMonth);
                // Only the text changes here; createPlan reads the dates back from the fields.
                dateText.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the plan once the screen's fields are filled in and the trip ends no earlier than it
     * starts; the server's plan id then opens the second step.
     */
    private void createPlan() {
        final String person = personEdit.getText().toString().trim();
        final String startDate = startDateText.getText().toString();
        final String endDate = endDateText.getText().toString();
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(person)) {
            ToastUtil.show(context, "请填写出差人");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(context, "请填写出差事由");
            return;
        }
        // Equal days pass this check, so a one-day trip starting and ending today is accepted.
        if (DateUtil.toMillis(endDate, "yyyy-MM-dd") < DateUtil.toMillis(startDate, "yyyy-MM-dd")) {
            ToastUtil.show(context, "结束日期不能早于开始日期");
            return;
        }
        // Stops before any request when BaseActivity's checkNetwork returns false.
        if (!checkNetwork()) {
            return;
        }
        // With no token the login screen opens and a toast is shown, and nothing is sent.
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.rl);
            return;
        }
        // A 15 000 ms timeout is set for this request.
        HttpUtils httpUtils = new HttpUtils(15 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3003");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("BIZ_PERSON", person);
        params.addBodyParameter("START_DATE", startDate);
        params.addBodyParameter("END_DATE", endDate);
        params.addBodyParameter("REASON", reason);
        logRequestParams(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // An empty body is treated as a failure before parsing, since Gson would otherwise
                // return null for it.
                if (TextUtils.isEmpty(responseInfo.result)) {
                    ToastUtil.show(context, "请求数据失败");
                    return;
                }
                JsonData<Map<String, String>> reply = null;
                try {
                    // The TypeToken keeps the generic type, so data parses as a map of strings
                    // from which BT_ID is read.
                    reply = new Gson().fromJson(responseInfo.result, new TypeToken<JsonData<Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    // Not the flat reply: a Root one with "0010" means the login has expired.
                    Root root = new JsonParser().parseRoot(responseInfo.result);
                    // A Root that lacks a head or a service throws here; the exception is printed,
                    // and the code falls through to reply == null and "请求出错".
                    try {
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            // The login opens for a result with request code 8, and this screen
                            // stays open behind it.
                            startActivityForResult(new Intent(context, LoginActivity.class), 8);
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Reached when Gson gave null, or when the reply was not flat JSON and not an
                // expired login.
                if (reply == null) {
                    ToastUtil.show(context, "请求出错");
                } else if (!"0000".equals(reply.getReplyCode()) || reply.getData() == null) {
                    ToastUtil.show(context, reply.getReplyMsg());
                } else {
                    Bundle bundle = new Bundle();
                    // A map without BT_ID hands on a null id.
                    bundle.putString("bt_id", reply.getData().get("BT_ID"));
                    bundle.putString("start_date", startDate);
                    bundle.putString("end_date", endDate);
                    // isFromList is false for a plan that comes from this screen.
                    bundle.putBoolean("isFromList", false);
                    ActivityNavigator.startActivity(context, AddSecondBusinessPlanActivity.class, bundle);
                    // Closing here means Back from the second step does not return to this form.
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics for StatService, paired with onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
