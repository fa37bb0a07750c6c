/*
 * Lets a signed-in user change their password. Three fields for the old, new and confirmed
 * password are kept trimmed, and each has a clear icon that shows only while its field has text.
 * One checkbox masks or unmasks all three fields together. Pressing Complete copies the fields
 * into oldp, newp and cofnewp, checks them in a fixed order, and only then calls
 * submitPasswordChange, which reads those copies. The request sends the member id and token from
 * UserSession plus the encoded old and new passwords; on reply code "0000" the session fields are
 * blanked, the stored "password" entry is deleted and LoginActivity is opened.
 */
package com.peltenor.mobileclient;

import android.os.Handler;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.JsonResponse;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;

/**
 * 密码修改
 */
public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /** Where tool.StringThread sends its replies for this screen; the screen makes its own requests, so none come. */
    public Handler myHandler;
    private Button mCompleteButton;
    private ImageView mBackImageView;
    private EditText mOldpEdittx,mNewpEdittx,mCofNewpEdittx;//原始密码，新密码，确认新密码
    /**
     * Copies of the three fields taken when Complete is pressed. submitPasswordChange encodes oldp
     * and newp from here rather than re-reading the views, so they must be refreshed before it
     * runs.
     */
    private String oldp,newp,cofnewp;
    private CheckBox mCheckBox;
    private JsonParser parser;
    /**
     * Session that supplies member_id and token for the request; its identity and token fields are
     * blanked after a successful change.
     */
    private UserSession userInfo;
    private ImageView ivOldDelete,ivNewDelete,ivCofNewDelete;//三个删除
    private MainApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d1);

        // Only takes effect on SDK versions above 18, where BaseActivity created the status bar
        // tint helper.
        setStatusBarColor(R.color.dh);
        app = MainApplication.getInstance();
        parser = new JsonParser();
        userInfo = UserSession.newInstance();
        // w7 is the title bar container; the title text and the Complete button are looked up
        // inside it rather than across the whole layout.
        findViewById(R.id.w7).setBackgroundResource(R.color.dh); //设置bar背景色

        ((TextView)findViewById(R.id.w7).findViewById(R.id.ea)).setText("密码修改"); //设置标题

        mBackImageView = (ImageView) findViewById(R.id.a1x);
        mBackImageView.setVisibility(View.VISIBLE);
        // The back icon and the Complete button both route through onClick, which tells them apart
        // by view id.
        mBackImageView.setOnClickListener(this);

        mCompleteButton = (Button) findViewById(R.id.w7).findViewById(R.id.a96);
        mCompleteButton.setVisibility(View.VISIBLE);
        mCompleteButton.setText("完成");
        mCompleteButton.setOnClickListener(this);

        mOldpEdittx = (EditText) findViewById(R.id.w8);
        mNewpEdittx = (EditText) findViewById(R.id.w_);
        mCofNewpEdittx = (EditText) findViewById(R.id.wb);

        //过滤输入字符串两端的空格
        trimInput(mOldpEdittx);
        // Each field gets the trim watcher first and the clear-icon watcher afterwards, so both
        // react to every text change.
        trimInput(mNewpEdittx);
        trimInput(mCofNewpEdittx);

        //源密码框删除的点击事件
        ivOldDelete = (ImageView)findViewById(R.id.w9);
        ivOldDelete.setOnClickListener(this);
        //新密码框的点击事件
        ivNewDelete = (ImageView)findViewById(R.id.wa);
        ivNewDelete.setOnClickListener(this);
        //确认新密码框的点击事件
        ivCofNewDelete = (ImageView)findViewById(R.id.wc);
        ivCofNewDelete.setOnClickListener(this);


        //绑定输入框与删除按钮
        bindClearButton(mOldpEdittx,ivOldDelete);
        bindClearButton(mNewpEdittx,ivNewDelete);
        bindClearButton(mCofNewpEdittx,ivCofNewDelete);

        mCheckBox = (CheckBox) findViewById(R.id.r9);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same transformation is applied to all three fields at once, so they are
                // always masked or shown together.
                if(isChecked) {
                    //显示密码
                    mOldpEdittx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewpEdittx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCofNewpEdittx.setTransformationMethod((HideReturnsTransformationMethod.getInstance()));
                }else {
                    //隐藏密码
                    mOldpEdittx.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewpEdittx.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCofNewpEdittx.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


    }

    //输入内容变化时去除两端的空格
    private void trimInput(final EditText editText){
        // Compares the field's whole text with a trimmed copy and, when the lengths differ, writes
        // the trimmed text back and moves the cursor to the end. The setText call fires this
        // watcher again, but that pass finds equal lengths and stops. Example: typing a space
        // after "abc" gives length 4 against 3, so the field becomes "abc" with the cursor at 3.
        // Spaces inside the text are kept, and a field can never begin with a space.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tempStr=editText.getText().toString();
                String tempStr2=s.toString().trim();
                if(tempStr.length()!=tempStr2.length()) {
                    editText.setText(tempStr2);
                    editText.setSelection(tempStr2.length());//设置光标锁定到输入框的最后一位
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    //绑定输入框与删除按钮
    private void bindClearButton(final EditText editText,final View clearButton){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty treats both null and zero-length text as empty, so clearing
                // the field hides the icon; INVISIBLE keeps the icon's space in the layout.
                if (!TextUtils.isEmpty(s)){
                    // 有内容显示"清空"按钮
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    // 没内容隐藏"清空"按钮
                    clearButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        LogUtil.debug("base页面 恢复 onResume"+ this);
        // StatService.onResume and onPause are paired so the statistics library can time how long
        // this page is visible.
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.debug("base页面 暂停 onPause"+ this);

        StatService.onPause(this);
    }

    /**
     * Dispatches every click registered in onCreate by view id; any other id falls to default and
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.w9://点击了源密码框的删除按钮
                mOldpEdittx.setText("");
                // setText("") already makes the watcher set the icon INVISIBLE. Setting GONE
                // afterwards overrides that, so the icon also gives up its layout space until text
                // is typed again.
                ivOldDelete.setVisibility(View.GONE);
                break;
            case R.id.wa://点击了新密码框的删除按钮
                mNewpEdittx.setText("");
                ivNewDelete.setVisibility(View.GONE);
                break;
            case R.id.wc://点击了确认新密码框的删除按钮
                mCofNewpEdittx.setText("");
                ivCofNewDelete.setVisibility(View.GONE);
                break;
            case R.id.a1x://点击了图片的返回按钮
                ActivityNavigator.back(this);
                break;
            case R.id.a96://点击了完成按钮
                // The fields are read into the shared copies before validation because
                // submitPasswordChange uses these values, not the views.
                oldp = mOldpEdittx.getText().toString();
                newp = mNewpEdittx.getText().toString();
                cofnewp = mCofNewpEdittx.getText().toString();
                // Checks run in order and only the first failure is reported: old empty, new
                // empty, new shorter than 6, confirmation empty, then mismatch. Example: old "a",
                // new "abc12", confirmation "" stops at the length check, since 5 < 6, before the
                // empty confirmation is reached.
                if(oldp.length()==0){
                    ToastUtil.show(this, "密码不能为空");
                    ToastUtil.show(this,"密码不能为空");
                }else if(newp.length()==0){//判断新密码是否输入
                    ToastUtil.show(this, "新密码不能为空");
                }else if(newp.length() > 0 && newp.length() < 6){//判断新密码小于6
                    ToastUtil.show(this, "新密码长度不能小于6位");
                }else if(cofnewp.length()==0){//判断确认密码是否输入
                    ToastUtil.show(this, "确认密码不能为空");
                }else if(!newp.equals(cofnewp)){//判断新密码和确认密码是否相同
                    ToastUtil.show(this, "两次输入的密码不一致，请检查");
                }else{
                    // Reached only when all five checks pass.
                    submitPasswordChange();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 密码修改接口调用
     */
    private void submitPasswordChange() {
        // Returns before the loading dialog is created, so no dialog is left open when there is no
        // network.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(this, "无网络连接，请检查网络");
            return;
        }

        // 15000 is this client's connection timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3094");
        params.addBodyParameter("member_id",userInfo.getMember_id());//用户名
        params.addBodyParameter("token",userInfo.getToken());//令牌
        // Both passwords pass through PasswordEncoder.encode before sending; the raw field text is
        // not put in the request.
        params.addBodyParameter("old_password", PasswordEncoder.encode(oldp));//原密码
        params.addBodyParameter("newPasswd", PasswordEncoder.encode(newp));//新密码
        // The dialog is shown before the request starts. Both callbacks dismiss it, guarded by
        // isShowing so a dialog that is already closed is not dismissed again.
        final Dialog dialog= DialogUtils2.createLoadingDialog(context);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST,"https://api.invoice-app.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    LogUtil.info("返回结果:" + responseInfo.result);


                    // Any exception from parsing or reading the reply, such as a body Gson cannot
                    // map, is caught below and only printed, so the user sees no message in that
                    // case.
                    JsonResponse response = new Gson().fromJson(responseInfo.result, JsonResponse.class);
                    // Putting the "0000" literal first sends a null reply code to the else branch
                    // instead of throwing.
                    if ("0000".equals(response.getReplyCode())) {

                        ToastUtil.show(AlterPasswordActivity.this, response.getReplyMsg());
                        // The session's identity and token are blanked and the stored password is
                        // deleted before LoginActivity opens, so the next screen starts without
                        // the old credentials.
                        userInfo.setMember_id("");
                        userInfo.setToken("");
                        userInfo.setName("");
                        userInfo.setHeadImg("");

                        Hawk.delete("password");
                        ActivityNavigator.startActivity(AlterPasswordActivity.this, LoginActivity.class,null);
                    } else {
                        // Any other reply code shows the server's message unchanged.
                        ToastUtil.show(AlterPasswordActivity.this, response.getReplyMsg());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }
    @Override
    public void onFocusChange(View v,boolean hasFocus){
        // Refreshes the same shared copies that the Complete handler uses, so a focus change also
        // overwrites them.
        oldp = mOldpEdittx.getText().toString();
        newp = mNewpEdittx.getText().toString();
        cofnewp = mCofNewpEdittx.getText().toString();
        if(!hasFocus){
            switch (v.getId() ){
                case R.id.w8://原密码框失去焦点
                    if(oldp.length() == 0){
                        ToastUtil.show(this, "密码不能为空");
                    }else if(!oldp.equals(userInfo.getPassword())){//判断原密码是否正确
                        ToastUtil.show(context,"原始密码错误");
                    }
                    break;
                case R.id.wb://确认新密码框失去焦点
                    if(!newp.equals(cofnewp)){//判断新密码和确认密码是否相同
                        ToastUtil.show(this, "两次输入的密码不一致，请检查");
                    }
                    break;
                default:break;
            }
        }
    }
}
