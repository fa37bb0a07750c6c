/*
 * Displays one push message whose title, date and content arrive as the bundle extras
 * "messageTitle", "messageDate" and "messageContent", which MessageActivity sets when it opens a
 * type "1" message without feedback. The header back button returns through ActivityNavigator.
 */
package com.peltenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;

/**
 * 极光推送消息详情
 */
public class MessageJpushDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView dateView;
    private TextView contentView;

    private Bundle extras = null;
    /**
     * Set to this in onCreate before initViews; onClick passes it to ActivityNavigator.goBack.
     */
    private Context context;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt);
        // 设置状态栏颜色
        setStatusBarColor(R.color.dh);
        context = this;
        initViews();
    }

    private void initViews() {
        findViewById(R.id.lj).setBackgroundResource(R.color.dh);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.db);
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        extras = getIntent().getExtras();
        titleView = (TextView) findViewById(R.id.rn);
        dateView = (TextView) findViewById(R.id.ro);
        contentView = (TextView) findViewById(R.id.rp);
        // Without extras the three text views keep whatever the layout gives them.
        if (extras != null) {
            titleView.setText(extras.getString("messageTitle"));
            dateView.setText(extras.getString("messageDate"));
            contentView.setText(extras.getString("messageContent"));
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
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button is the only view given this listener, so every other id falls
            // through to default.
            case R.id.a1x:
                ActivityNavigator.goBack(context);
                break;
            default:
                break;
        }
    }
}
