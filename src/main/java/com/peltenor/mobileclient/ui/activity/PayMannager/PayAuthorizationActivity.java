/*
 * Shows the payment agreement confirmation screen. The back view closes it, the agreement link
 * opens the agreement page in WebViewActivity, and the confirm view asks a CofirmAuthenPresenter
 * to submit the confirmation. The presenter answers through onSuccess or onError, and only error
 * code 0 moves on to PayManagerActivity. A private helper can also load the same page into a
 * bottom-anchored dialog.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.presenter.ConfirmAuthen.CofirmAuthenPresenter;
import com.peltenor.mobileclient.presenter.ConfirmAuthen.CofirmAuthenView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.activity.WebViewActivity;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class PayAuthorizationActivity extends BaseMvpActivity implements CofirmAuthenView {
    @BindView(R.id.tv_base_title)
    TextView title;
    /**
     * Assigned only in showDialog, where it holds the web view that loads the agreement page
     * inside the dialog.
     */
    private AgentWeb agentWeb;
    /**
     * Handles the three clicks wired by the binding class, branching on the view id. Each confirm
     * tap builds a fresh presenter, starts its request, then hands it to addPresenter.
     */
    @OnClick({R.id.iv_back,R.id.tv_authorization,R.id.tv_user_manager})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_authorization:
                CofirmAuthenPresenter presenter = new CofirmAuthenPresenter(this);
                presenter.getData(this);
                addPresenter(presenter);
                break;
            case R.id.tv_user_manager:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both extras are read by WebViewActivity; the type is put as an int, not a
                // string.
                intent.putExtra("url","http://portal.example:666/ticket/payAuthorization.html");
                intent.putExtra("type",4);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int initLayoutId() {

        return R.layout.activity_pay_authorization;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor( R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("协议确认");
    }

    @Override
    public void onSuccess(HttpAuthorizationData data) {
        // On 0 the manager screen opens and finish drops this one from the back stack, so pressing
        // back there does not return here; any other code does nothing.
        if (data.getErrorCode() == 0) {
            startActivity(new Intent(this, PayManagerActivity.class));
            finish();
        }
    }

    @Override
    public void onError() {

    }

    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.agreement_dialog,null);
        // The inflated layout root is cast to ViewGroup and becomes the web view's parent, filled
        // in both directions by the -1, -1 (match parent) params.
        agentWeb = AgentWeb.with(this).setAgentWebParent((ViewGroup) view, new RelativeLayout.LayoutParams(-1, -1)).useDefaultIndicator().createAgentWeb().ready()
                .go("http://portal.example:666/ticket/payAuthorization.html");
        Button agree = view.findViewById(R.id.btn_to_register);
        agree.setText("确定");
        // This button only closes the dialog; it does not start the confirmation request.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Bottom gravity, zero decor padding and full-width, content-height attributes make the
        // dialog span the screen's lower edge before its content is set and shown.
        Window window = dialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
    }
}
