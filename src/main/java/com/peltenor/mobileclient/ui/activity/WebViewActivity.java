/*
 * Shows a web page in an AgentWeb view that fills the rl_agent container, with a title chosen from
 * the int extra "type". initData reads the "url" and "type" extras, and initView depends on both,
 * so initData has to run first. The back icon finishes the activity.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class WebViewActivity extends BaseActivity {

    //agentWeb
    @BindView(R.id.rl_agent) RelativeLayout mLinearLayout;
    @BindView(R.id.tv_base_title) TextView title;
    @BindView(R.id.iv_back) ImageView back;

    private AgentWeb agentWeb;
    private String url;
    private int type;


    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // The type defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type",0);

    }

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_web_view;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // Types 1 to 5 each set a title; any other value, including the default 0, leaves the
        // layout's title unchanged.
        if (type == 1) {
            title.setText(getString(R.string.active));
        } else if (type == 2) {
            title.setText(getString(R.string.help_word));
        } else if (type == 3) {
            title.setText("财税小知识");
        }else if (type == 4) {
            title.setText("用户授权协议");
        }else if (type == 5) {
            title.setText("智能财税");
        }
        // -1 is MATCH_PARENT, so the web view fills the container; the default progress indicator
        // is used, and go loads the URL read in initData.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }
}
