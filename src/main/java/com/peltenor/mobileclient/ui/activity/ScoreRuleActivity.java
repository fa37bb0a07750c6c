/*
 * Shows the rules page from an HTML file bundled in the app's assets, in an AgentWeb view placed
 * inside the rl_agent layout. It has a back button and a button that opens MyScoreActivity;
 * fetchData and initData do nothing.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class ScoreRuleActivity extends BaseMvpActivity {
    @BindView(R.id.rl_agent)
    RelativeLayout mLinearLayout;
    @BindView(R.id.tv_base_title)
    TextView title;
    private AgentWeb agentWeb;

    @OnClick({R.id.iv_back, R.id.tv_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_button:
                startActivity(new Intent(this, MyScoreActivity.class));
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_score_rule;
    }

    @Override
    protected void fetchData() {


    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("积分规则");

        // LayoutParams of -1 and -1 are MATCH_PARENT in both directions, so the web view fills
        // rl_agent. The page is read from the assets folder, not fetched over the network.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/score.html");
    }

    @Override
    protected void initData() {

    }
}
