/*
 * Serves as the base for the app's activities. onCreate stores the activity as context and removes
 * the window title; above SDK 18 it also makes the status bar translucent and tints it through a
 * StatusBarHelper. Subclasses must call super.onCreate before setContentView, because the title
 * feature has to be requested before content is set and the helpers rely on context. The other
 * methods are helpers that subclasses call around a request: a network check, parsing a JSON reply
 * into Root, checking its head, service and body with toasts on failure, and logging parameters.
 * getResources is overridden so every lookup uses the default configuration.
 */
package com.peltenor.mobileclient;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.http.RequestParams;
import com.peltenor.bean.Root;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.view.ActionBarView;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 所有activity的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 当前activity上下文
     */
    public Context context;

    /**
     * 当前应用程序
     */
    public Application application;

    public ActionBarView actionBar;

    /**
     * Stays null on SDK 18 and below, so every use must check for null as setStatusBarColor does.
     */
    public StatusBarHelper statusBarTint = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        application = getApplication();
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // SDK_INT > 18 means API 19 or later, the first level that has FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT > 18) {
            //设置透明状态栏，这样才能让 ContentView 向上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            statusBarTint = new StatusBarHelper(BaseActivity.this);
            statusBarTint.setStatusBarTintEnabled(true);
            statusBarTint.setNavigationBarTintEnabled(false);
            statusBarTint.setTintColor(ContextCompat.getColor(context,R.color.dh));
        }
    }

    /**
     * 设置状态栏颜色
     * @param resId 颜色资源
     */
    public void setStatusBarColor(int resId) {
        if (Build.VERSION.SDK_INT > 18 && statusBarTint != null) {
            statusBarTint.setTintColor(getResources().getColor(resId));
        }
    }

    /**
     * 显示默认标题
     * @param title
     */
    protected void showDefaultTitle(String title){
        showTitleWithBackground(title, R.color.dh);
    }
    /**
     * 显示指定标题
     * @param title
     */
    protected void showTitleWithBackground(String title, int resId){
        initActionBar(title, resId, true);
    }

    /**
     * 显示标题
     * @param title
     */
    protected void initActionBar(String title, int resId, boolean backButtonVisible){
        // The layout must contain an ActionBarView with id d1; actionBar is set only once this
        // method runs.
        actionBar = (ActionBarView) findViewById(R.id.d1);
        actionBar.setTitle(title);
        // A resId of 0 keeps the bar's own background.
        if (resId != 0)
            actionBar.setBg(resId);
        if(backButtonVisible)
            actionBar.setLeftIcon(R.drawable.rd, new ActionBarView.ActionBarIconListener(){
                @Override
                public void onIconClick(View view) {
                    goBack();
                }
            });
    }

    /**
     * 检查响应的json数据
     * @param json json数据
     * @return 解析后的结果，数据无效时为null
     */
    public Root parseResponse(String json){
        Root root = null;
        LogUtil.verbose("返回的结果"+json);
        // Null or empty input shows string c0 and returns null without parsing. A parsed reply
        // with no head or no service shows string bz and also returns null, so callers must
        // null-check the result.
        if(TextUtils.isEmpty(json)){
            ToastUtil.showRes(context, R.string.c0);
            return root;
        }

        JsonParser jsonParser = new JsonParser();
        root = jsonParser.parseRoot(json);
        if(root.getHead() == null || root.getHead().getService() == null){
            ToastUtil.showRes(context, R.string.bz);
            root = null;
        }
        return root;
    }

    /**
     * 检查查询结果
     */
    public boolean checkQueryResult(Root root){
        boolean result = true;
        // root must not be null. Returns false and shows a toast when there is no body or the body
        // has no items.
        if(root.getBody() == null || root.getBody().getItems().size() == 0){
            result = false;
            ToastUtil.show(context, "查询失败");
        }
        return result;
    }

    /**
     * 检查服务器是否响应成功
     * @param root 返回结果
     * @return 是否响应成功
     */
    public boolean checkServiceReply(Root root, String failedMsg){
        boolean result = false;
        // Returns true only when head and service are present and the reply code is "0000". Code
        // "0010" also opens LoginActivity with request code 8 and finishes this activity, then
        // still reaches the message toast below. Example: code "0005" with an empty message shows
        // failedMsg and returns false.
        if(root.getHead() != null && root.getHead().getService() != null){
            if(!root.getHead().getService().getReplyCode().equals("0000")){

                if ("0010".equals(root.getHead().getService().getReplyCode())){//需要重新登录
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,8);
                    finish();
                }

                if (!TextUtils.isEmpty(root.getHead().getService().getReplyMsg())){
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                }else {
                    ToastUtil.show(context, failedMsg);
                }
            }else
                result = true;
        }else
            ToastUtil.showRes(context, R.string.bz);
        return result;
    }

    /**
     * 检查网络连接情况
     * @return 是否正常
     */
    public boolean checkNetwork(){
        boolean result = true;
        if(!NetworkUtils.isConnected(context)){
            result = false;
            ToastUtil.show(context, "无网络连接，请检查网络设置");

        }
        return result;
    }

    public void logRequestParams(RequestParams params){
        // Only the query-string parameters are logged; a null list logs nothing.
        List<NameValuePair> valuePairList = params.getQueryStringParams();
        if(valuePairList != null){
            for(NameValuePair nameValuePair : valuePairList){
                LogUtil.verbose("请求参数：" + nameValuePair.getName() + "：" + nameValuePair.getValue());
            }
        }
    }

    public void goBack(){
        ActivityNavigator.back(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared navigator handles the back key first, and the event is then still passed to
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBack(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //每次都用默认配置更新资源
        Configuration config=new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
}
