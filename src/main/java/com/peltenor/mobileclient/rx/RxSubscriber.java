/*
 * Base subscriber that every presenter shown here hands to RxManager. It shows a
 * CustomLoadingDialog at subscription when asked to, dismisses it on completion or error, and
 * forwards results to the abstract _onNext and _onError hooks. Before calling _onError, onError
 * sorts the failure. An HttpException opens WeiHuWebViewActivity with a timestamped page address.
 * An IOException shows a network toast. A runtime exception's message either triggers the logout
 * path or is toasted unless it is on a suppression list. Toasts and activity starts use the
 * application context, so they do not need a live activity.
 */
package com.peltenor.mobileclient.rx;

import android.content.Context;
import android.content.Intent;

import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.ui.activity.PasswordLoginActivity;
import com.peltenor.mobileclient.ui.activity.WeiHuWebViewActivity;
import com.peltenor.mobileclient.ui.weiget.CustomLoadingDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    /**
     * Application context from MainApplication, used for toasts and activity starts; the
     * constructor's context argument only backs the dialog.
     */
    private Context mContext;
    private CustomLoadingDialog dialog;
    private boolean mIsShowLoading;

    public RxSubscriber(boolean showLoading, Context context){
        this.mIsShowLoading = showLoading;
        this.mContext = MainApplication.getContext();
        // The dialog is built on every construction, even when showLoading is false; the flag only
        // controls show and dismiss.
        dialog = new CustomLoadingDialog(context, R.style.CustomLoadingDialog);
    }


    @Override
    public void onCompleted() {
        cancelLoading();
    }

    @Override
    public void onError(Throwable e) {
        cancelLoading();
        // An HttpException still falls through to the checks below and then to _onError.
        if (e instanceof HttpException) {
            Intent intent=new Intent(mContext,WeiHuWebViewActivity.class);
            intent.putExtra("url","http://notice.example:666/404/404-mobile"+System.currentTimeMillis()+".html");
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context, not
            // an activity. Appending the current time gives each opened page address a different
            // value.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        // 网络错误
        if ((e instanceof IOException)) {
            ToastUtils.showToast(mContext, "网速不给力，请稍后再试");
        } else if (e instanceof RuntimeException && e.getMessage() != null) { // 业务错误
            String message = e.getMessage();
            boolean isTokenInvalid = false;
            // Example: "888888abc", produced by RxManager prefixing that error code, clears the
            // token, user id and any nickname, toasts "abc", posts AppEvent(2) and opens
            // PasswordLoginActivity. A bare "888888" is too short for this branch and falls to the
            // toast rules below.
            if (message.length() > 6) {
                if (message.substring(0, 6).equals("888888")) {
                    isTokenInvalid = true;
                    AppUtils.removeToken();
                    AppUtils.removeUserId();
                    if(!AppUtils.getNickname().equals("")){
                        AppUtils.removeNickname();
                    }
                    ToastUtils.showToast(mContext, message.substring(6, message.length()));
                    EventBus.getDefault().post(new AppEvent(2));
                    Intent intent = new Intent(mContext, PasswordLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }

            // isTokenInvalid stops a prefixed message from being toasted a second time here.
            if (!isTokenInvalid&&!e.getMessage().equals("")) {
                // Messages shorter than 15 characters are toasted unless they match this fixed
                // list, which includes the literal text "null". Longer messages are toasted only
                // when their first 11 characters equal the fixed phrase below; other long messages
                // show nothing.
                if (e.getMessage().length() <15){
                    if(!e.getMessage().equals("暂无消息")
                            && !e.getMessage().equals("云抬头反馈信息为空")
                            &&!e.getMessage().equals("抬头信息为空")
                            &&!e.getMessage().equals("重新授予token成功")
                            && !e.getMessage().equals("验证token成功")
                            &&!e.getMessage().equals("null")
                            && !e.getMessage().equals("鉴权成功")) {
                        ToastUtils.showToast(mContext, e.getMessage());
                    }
                }else if(e.getMessage().substring(0,11).equals("该微信账号已绑定手机号")){
                    ToastUtils.showToast(mContext, e.getMessage());
                }else if(e.getMessage().equals("鉴权成功")){
                    ToastUtils.showToast(mContext, "实名认证成功");
                }
            }
        }
        // Runs last for every kind of error, after any toast or navigation, so the view still gets
        // its failure callback.
        _onError();
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onStart() {
        // RxJava calls onStart synchronously inside subscribe, on the thread that called
        // RxManager, before subscribeOn moves the work to io. That is why showing the dialog here
        // works when presenters are called from the UI thread.
        super.onStart();
        showLoading();
    }

    private void showLoading(){
        if(mIsShowLoading){
            //网络请求是在线程池中开启，而加载 dialog 的话必须在 ui 线程
            dialog.show();
        }
    }

    private void cancelLoading(){

        // Called from both onCompleted and onError. The Rx contract delivers at most one terminal
        // event, so dismissal happens once per request.
        if(mIsShowLoading){
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Receives each emitted item on the main thread, because RxManager adds observeOn(mainThread).
     */
    protected abstract void _onNext(T t);

    /**
     * Takes no argument, so views learn only that the request failed; the message has already been
     * consumed by onError's toast logic.
     */
    protected abstract void _onError();
}
