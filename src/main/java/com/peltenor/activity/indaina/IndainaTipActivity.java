/*
 * Prompt screen for a won item, opened with the item id in the P_ID extra. Its check button asks
 * the shop service whether a delivery address was already filled in for that item, and the close
 * icon just goes back. On a "0000" reply with data, an IS_COMPLETE_ADDR of "0" forwards to
 * DuobaoHomeActivity with a fromwin flag. Any other value shows a toast, and the screen closes in
 * both cases.
 */
package com.peltenor.activity.indaina;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

import java.util.Map;

/**
 * One onClick switch on the view id serves both the check button and the close icon.
 */
public class IndainaTipActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.m8)
    private Button checkButton;
    @ViewInject(R.id.me)
    private ImageView closeImage;

    private String pId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);
        ViewUtils.inject(this);
        checkButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        pId = getIntent().getStringExtra("P_ID");
    }

    /**
     * 查询是否已填写发货地址
     */
    public void queryAddressStatus() {
        HttpUtils http = new HttpUtils();
        UserSession session = UserSession.newInstance();
        // Without a token the query is skipped silently and the screen stays open, unlike the
        // other screens here, which jump to login.
        if (StringUtils.isEmpty((CharSequence) session.getToken())) {
            return;
        }
        if (StringUtils.isEmpty((CharSequence) pId)) {
            ToastUtil.show(context, "暂无中奖信息");
            goBack();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3024");
        params.addBodyParameter("token", session.getToken());
        params.addBodyParameter("member_id", session.getMember_id());
        params.addBodyParameter("P_ID", pId);
        // The reply is read as a JsonData whose data is a flat string map, looked up by key below.
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.shop-service.example/app/interfaces.do",
                params,
                new HttpCallback<String>(context, true, true) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            JsonData<Map<String, String>> obj = null;
                            try {
                                obj = new Gson().fromJson(responseInfo.result, new TypeToken<JsonData<Map<String, String>>>() {
                                }.getType());
                            } catch (Exception e) {
                                // When Gson cannot read the body, it is reparsed as a Root only to
                                // check for reply code "0010", which ends the callback with no
                                // message. Exceptions here are printed, and control goes on to the
                                // null check.
                                Root root = new JsonParser().parseRoot(responseInfo.result);
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        return;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // A failed parse, a code other than "0000" or missing data leaves the
                            // screen open with no feedback.
                            if (null != obj
                                    && "0000".equals(obj.getReplyCode())
                                    && null != obj.getData()) {
                                // Only the exact string "0" counts as not filled; a missing key
                                // gives null, which takes the already-filled branch.
                                if ("0".equals(obj.getData().get("IS_COMPLETE_ADDR"))) {
                                    // 没填写
                                    Bundle data = new Bundle();
                                    data.putString("P_ID", pId);
                                    // The bundle carries the item id and a fromwin flag of true to
                                    // DuobaoHomeActivity.
                                    data.putBoolean("fromwin", true);
                                    ActivityNavigator.startActivity(context, DuobaoHomeActivity.class, data);
                                } else {
                                    // 已填写
                                    ToastUtil.show(context, "您已经填写过该商品的收货地址了");
                                }
                                // The screen closes after either branch.
                                goBack();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // m8 is the check button and me the close icon, matching the ids injected above.
        switch (v.getId()) {
            case R.id.m8:
                queryAddressStatus();
                break;
            case R.id.me:
                goBack();
                break;
        }
    }
}
