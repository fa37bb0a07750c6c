/*
 * Shows a service authorization screen for the provider named by the "type" intent extra, sends
 * that type through a presenter on confirmation, and moves to AuthorizationSucceedActivity when
 * the presenter reports success. initData reads the "type" and "phone" extras, and initView then
 * uses them to fill the collection text and choose which provider views are visible, so initData
 * must run before initView. A separate bottom dialog, built from the agreement_dialog layout,
 * shows a web page through AgentWeb.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AuthorizationSelect;
import com.peltenor.mobileclient.presenter.AuthorizationSelectRequest.AuthorizaitionmSelectPresenter;
import com.peltenor.mobileclient.presenter.AuthorizationSelectRequest.AuthorizationSelectView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 服务授权
 */
public class AuthorizationActivity extends BaseMvpActivity implements AuthorizationSelectView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_collect)
    TextView collect;
    @BindView(R.id.tv_terrace)
    TextView terrace;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.authorization_bottom)
    LinearLayout authorizationBottom;
    /**
     * Must be non-null when initView runs; a value outside the four listed leaves the provider
     * views as the layout sets them.
     */
    private String type;   //"quanbu":全部授权、"liantong":联通授权、"jingdong":京东授权、"dianwang":国家电网授权
    private String phone;   //登录电话
    /**
     * Replaced on each showDialog call, which builds a fresh web view every time.
     */
    private AgentWeb agentWeb;

    @OnClick({R.id.iv_back, R.id.tv_authorization, R.id.tv_user_manager})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_authorization:

                AuthorizaitionmSelectPresenter authorizaitionmSelectPresenter = new AuthorizaitionmSelectPresenter(this);
                // String concatenation passes the text "null" rather than null if no type extra
                // was given.
                authorizaitionmSelectPresenter.getData(this, "" + type);
                addPresenter(authorizaitionmSelectPresenter);
                break;
            case R.id.tv_user_manager:
                showDialog();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_authorization;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("服务授权");
        collect.setText("自动归集您账号" + AppUtils.getReplacePhone(phone) + "下的电子发票");
        // Each single-provider type shows the provider tile, with its icon above the label, and
        // the divider, and hides the bottom block; "quanbu" does the reverse.
        if (type.equals("jingdong")) {
            terrace.setVisibility(View.VISIBLE);
            authorizationBottom.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            terrace.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_jdfp, 0, 0);
            terrace.setText("京东");
        } else if (type.equals("liantong")) {
            terrace.setVisibility(View.VISIBLE);
            authorizationBottom.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            terrace.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_zglt, 0, 0);
            terrace.setText("联通");
        } else if (type.equals("dianwang")) {
            terrace.setVisibility(View.VISIBLE);
            authorizationBottom.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            terrace.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_gjdw, 0, 0);
            terrace.setText("国家电网");
        } else if (type.equals("quanbu")) {
            terrace.setVisibility(View.GONE);
            authorizationBottom.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
    }


    @Override
    public void onSuccess(AuthorizationSelect authorizationSelect) {
        // Finishing removes this screen from the back stack, so back does not return to it after
        // success.
        startActivity(new Intent(AuthorizationActivity.this, AuthorizationSucceedActivity.class));
        finish();
    }

    @Override
    public void onError() {
    }


    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.agreement_dialog, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Loads the page into the inflated layout root, which must be a ViewGroup for the cast;
        // the layout parameters make it fill the root in both directions.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, lp)
                .useDefaultIndicator()
                .createAgentWeb().ready().go("http://service.example:666/ticket/userAuthorization.html");

        // The layout's button is relabelled and only closes the dialog.
        Button btnToRegister = view.findViewById(R.id.btn_to_register);
        btnToRegister.setText("确定");

        btnToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  //添加动画
        WindowManager.LayoutParams lp1 = window.getAttributes();
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width at the bottom, while the height follows the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp1);
        // The content is set after the window attributes, and the dialog is shown last.
        dialog.setContentView(view);
        dialog.show();

    }
}
