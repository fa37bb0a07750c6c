/*
 * Shows and edits the logged-in member's profile: nickname, sex, mobile, email, avatar and a
 * password entry. onCreate builds the views and then calls onRefresh, which posts member_id and
 * token to the interface endpoint; handleUserInfo parses the reply into the shared
 * personalMessage, and refreshViews copies that into the text views. Sex changes go from a radio
 * popup to updateSex. Avatar changes pass a camera permission check and a source dialog, then go
 * to the camera or gallery, whose result onActivityResult shrinks to a thumbnail and hands to
 * uploadHead. Other edits open child screens for a result, and onActivityResult reloads the
 * profile when they return; when a wx_uuid is stored, most editing entries are hidden or disabled.
 */
package com.peltenor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.PersonalMessage;
import com.peltenor.bean.Root;
import com.peltenor.event.EventChatHead;
import com.peltenor.mobileclient.AlterPasswordActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.FindPasswordActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.image.ImageEncoder;
import com.peltenor.view.PhotoSourceDialog;
import com.peltenor.tool.Config;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

//xml布局为c5.xml
//个人信息activity
@RuntimePermissions
public class PersonalInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Account row; it is hidden together with the other editable rows when a wx_uuid is stored.
     */
    private LinearLayout accountLayout;
    // 内容
    private TextView nickNameText;
    private TextView sexText;
    private TextView mobileText;
    private TextView emailText;
    private CircleImageView headImage;

    /**
     * Profile state shared by the whole screen: handleUserInfo fills it, refreshViews and the
     * password click read it, and updateSex writes the new sex into it. Until the first load
     * succeeds its fields are unset.
     */
    private PersonalMessage personalMessage = null;
    private SwipeRefreshLayout refreshLayout;
    private UserSession loginUser;
    private JsonParser jsonParser;
    private MainApplication app;
    private LinearLayout headLayout;   //修改头像
    private LinearLayout nickNameLayout; //修改昵称
    private LinearLayout sexLayout; //修改性别
    private LinearLayout mobileLayout; //修改手机号码
    private LinearLayout emailLayout; //修改邮箱
    private LinearLayout passwordLayout; //修改登录密码
    /**
     * Latest avatar thumbnail from the camera or gallery; it is the bitmap passed to uploadHead.
     */
    private Bitmap headBitmap;

    private Context context;
    /**
     * Source chooser created by showPhotoPicker; it is dismissed once a picked image is about to
     * be uploaded.
     */
    private PhotoSourceDialog pickerDialog;
    /**
     * Window returned by PopupHelper; it is kept so that dismissSexPopup and the updateSex
     * callbacks can close it.
     */
    private PopupWindow sexPopup;
    private MainApplication appInstance = MainApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c5);
        setStatusBarColor(R.color.dh);
        context = PersonalInfoActivity.this;
        personalMessage = new PersonalMessage();
        loginUser = UserSession.newInstance();
        initViews();
        initData();
        // The first load is started directly; initViews has already turned the refresh indicator
        // on, and every outcome of onRefresh or handleUserInfo turns it off again.
        onRefresh();
    }

    private void initViews() {
        showTitleWithBackground("我的资料", R.color.dh);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        refreshLayout.setColorScheme(R.color.cw, R.color.cx, R.color.cy, R.color.cz);
        refreshLayout.setOnRefreshListener(this);
        // Shows the spinner for the initial load started at the end of onCreate.
        refreshLayout.setRefreshing(true);

        headLayout = (LinearLayout) findViewById(R.id.j1);
        headLayout.setOnClickListener(this);
        nickNameLayout = (LinearLayout) findViewById(R.id.st);
        nickNameLayout.setOnClickListener(this);
        sexLayout = (LinearLayout) findViewById(R.id.sv);
        sexLayout.setOnClickListener(this);
        mobileLayout = (LinearLayout) findViewById(R.id.sy);
        mobileLayout.setOnClickListener(this);
        emailLayout = (LinearLayout) findViewById(R.id.i8);
        emailLayout.setOnClickListener(this);
        // 修改登录密码
        passwordLayout = (LinearLayout) findViewById(R.id.t0);//修改密码
        passwordLayout.setOnClickListener(this);
        nickNameText = (TextView) findViewById(R.id.su);
        sexText = (TextView) findViewById(R.id.sw);
        mobileText = (TextView) findViewById(R.id.pb);
        emailText = (TextView) findViewById(R.id.sz);
        accountLayout = (LinearLayout) findViewById(R.id.sx);
        headImage = (CircleImageView) findViewById(R.id.n5);

        // A stored avatar URL is loaded directly. Otherwise the avatar is fetched from the
        // interface, identified by the session token and member id.
        String avatarUrl=Hawk.get("wxHeadUrl");   // 人像地址
        if(!TextUtils.isEmpty(avatarUrl)) {
            // Memory and disk caching are both skipped, so each load goes back to the source and a
            // changed avatar is not covered by an older cached copy.
            Glide.with(context)
                    .load(avatarUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.u3)
                    .error(R.drawable.u3)
                    .into(headImage);
        }else{ //否则，从接口加载头像
            // The query string is built by plain concatenation of the session values, and the
            // result is passed through Config.serverUrl before Glide loads it.
            String headUrl = "https://api.service-host.example/app/interfaces.do" + "?mark=" + "3016"
                    + "&token=" + loginUser.getToken() + "&MEMBER_ID=" + loginUser.getMember_id();
            Glide.with(context)
                    .load(Config.serverUrl(headUrl))
                    .asBitmap()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.u3)
                    .error(R.drawable.u3)
                    .into(headImage);
        }
        // 微信登录时隐藏并禁用可修改项
        String wx_uuid=Hawk.get("wx_uuid");
        // Disabling the head, nickname and sex rows stops them from delivering clicks to onClick.
        // The mobile, email, password and account rows are removed from the layout altogether.
        if( !TextUtils.isEmpty(wx_uuid)) {
            mobileLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            sexLayout.setClickable(false);
            accountLayout.setVisibility(View.GONE);
            headLayout.setEnabled(false);
            nickNameLayout.setEnabled(false);
            sexLayout.setEnabled(false);
        }
    }

    private void initData() {
        // Supplies the parser shared by handleUserInfo and updateSex; uploadHead makes its own.
        app = MainApplication.getInstance();
        jsonParser = new JsonParser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The statistics service is told when this page resumes, paired with the onPause call
        // below.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The mark value selects which interface operation the shared endpoint performs; the
            // other requests in this class send different marks to the same URL.
            params.addBodyParameter("mark", "0506");
            // member_id ,token
            // 操作用户id
            params.addBodyParameter("member_id", loginUser.getMember_id());
            params.addBodyParameter("token", loginUser.getToken());

            String url = "https://api.service-host.example/app/interfaces.do";
            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    handleUserInfo(result);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request stops the spinner and leaves the views showing whatever
                    // they already held.
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(context, "获取数据失败");
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtil.showRes(this, R.string.dp);
        }

    }

    @Override
    public void onClick(View view) {
        // The bundle is filled only for the email row, which passes the currently shown address to
        // the email screen.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.a1x:// 返回
                ActivityNavigator.goBack(context);
                break;
            case R.id.j1: // 头像
                // The PermissionsDispatcher helper calls showCamera at once if CAMERA is already
                // granted. Otherwise it asks for the permission, and the answer reaches the
                // annotated methods below through onRequestPermissionsResult.
                PersonalInfoActivityPermissionsDispatcher.showCameraWithCheck(this);

                break;
            case R.id.st: // 昵称
                // Request code 1; the nickname screen's reply is handled by result code in
                // onActivityResult, not by this request code.
                ActivityNavigator.startForResult(context, ModifyNickActivity.class, null, 1);
                break;
            case R.id.sv: // 性别
                showSexPopup();
                break;
            case R.id.sy: // 手机号码
                // Request codes 2002 and 2001 are matched in onActivityResult, which reloads the
                // profile when the mobile or email screen returns.
                ActivityNavigator.startForResult(context, ModifyMobileActivity.class, null, 2002);
                break;
            case R.id.i8: // 邮箱
                bundle.putString("email", emailText.getText().toString());
                ActivityNavigator.startForResult(context, ModifyEmailActivity.class,bundle, 2001);
                break;
            case R.id.t0: // 修改密码
                try {
                    // A hasPwd of "1" opens the password change screen, and any other value opens
                    // the find-password screen. Before the profile has loaded, getHasPwd can be
                    // null, so equals throws and the catch below swallows it; the click then has
                    // no effect.
                    if (personalMessage.getHasPwd().equals("1") && personalMessage != null) {
                        ActivityNavigator.start(PersonalInfoActivity.this, AlterPasswordActivity.class, null);
                    } else {
                        ActivityNavigator.start(PersonalInfoActivity.this, FindPasswordActivity.class, null);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    // 已获得相机权限，选择头像来源
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        // Reached only once CAMERA is granted; the gallery path goes through the same check
        // because both share this chooser.
        showPhotoPicker();
    }

    // 未授权
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // The user declined the camera permission, so it is not requested again here.
    }

    // 禁止询问后
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // Once the system prompt is suppressed, asking again shows nothing, so the user is instead
        // offered a way to the app's settings page.
        showPermissionRationale();
    }
    private void showPhotoPicker(){
        // A member id is required because the upload identifies the user by it. Without one, the
        // user gets a toast and is sent to LoginActivity.
        if (!TextUtils.isEmpty(loginUser.getMember_id())) {
            pickerDialog=new PhotoSourceDialog(context);
            pickerDialog.show();
            pickerDialog.setPhotoSourceListener(new PhotoSourceDialog.PhotoSourceListener() {
                @Override
                public void onSourceSelected(int i) {
                    // Source 0 opens the camera and 1 the gallery; any other value is ignored.
                    if (i == 0) {
                        openCamera();
                    } else if (i == 1) {
                        openGallery();
                    }
                }
            });
        } else {
            ToastUtil.showRes(context, R.string.dq);
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    private void handleUserInfo(String result) {

        // The spinner is stopped first, so each branch below, including parse failures, ends the
        // refresh.
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(result)) {

            // A reply counts as usable only when it has both a head and a service part; the reply
            // code "0000" is the success case.
            final Root root = jsonParser.parseRoot(result);
            if (root.getHead() != null && root.getHead().getService() != null) {
                // 开始解析
                if (root.getHead().getService().getReplyCode().equals("0000")) {

                    try {
                        // Reads only the first item of the first Items group. An empty list or a
                        // missing body throws, the catch below logs it, and the views keep their
                        // previous values.
                        List<Items> itemses = root.getBody().getItems();
                        final Item item = itemses.get(0).getItem().get(0);
                        personalMessage.setHead(item.get("head"));
                        //昵称
                        personalMessage.setNickName(item.get("nick_name"));
                        //账号
                        personalMessage.setAccountNumber(loginUser.getName());
                        //电话号码
                        personalMessage.setMobile(loginUser.getMobile());
                        //邮箱
                        personalMessage.setEmail(item.get("email"));
                        personalMessage.setHasPwd(item.get("haspassword"));
                        //性别
                        personalMessage.setSex(item.get("sex"));
                        // 绑定的公司
                        String compayStr = item.get("companylist");
                        // The company list is only logged; it is not stored or shown.
                        Log.i("compayStr", "" + compayStr);

                        refreshViews();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Code "0010" sends the user to the login screen with request code 8 and
                    // finishes this activity. The toast below shows the reply message for "0010"
                    // and for every other non-success code.
                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                        // 需重新登录
                        Intent intent_login = new Intent(context,
                                LoginActivity.class);
                        startActivityForResult(intent_login, 8);
                        finish();
                    }
                    ToastUtil.show(this, root.getHead().getService().getReplyMsg());

                }

            } else {
                // The reply text was not empty, but it lacked a head or a service part.
                ToastUtil.showRes(this, R.string.bz);
            }
        } else {
            ToastUtil.showRes(this, R.string.c0);
        }
    }

    /**
     * Each empty field shows the "未设置" placeholder instead of an empty label.
     */
    private void refreshViews() {

        // 更新

        // 昵称
        if (!TextUtils.isEmpty(personalMessage.getNickName())) {
            nickNameText.setText(personalMessage.getNickName());
        } else
            nickNameText.setText("未设置");


        // 性别
        if (!TextUtils.isEmpty(personalMessage.getSex())) {
            // Only "1" maps to 男; every other non-empty value shows 女, so "0" and "2" both display
            // 女.
            if (personalMessage.getSex().equals("1"))
                sexText.setText("男");
            else
                sexText.setText("女");
        } else
            sexText.setText("未设置");

        // 手机号码
        if (!TextUtils.isEmpty(personalMessage.getMobile())) {
            mobileText.setText(personalMessage.getMobile());
        } else
            mobileText.setText("未设置");

        //邮箱
        if (!TextUtils.isEmpty(personalMessage.getEmail())) {
            emailText.setText(personalMessage.getEmail());
        } else
            emailText.setText("未设置");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent passes follow. The if-chain reloads the profile after the child edit
        // screens, and only its first matching branch runs. The switch then handles avatar
        // results, and only when resultCode is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            // Example: the nickname screen finishes with result code 1. This screen then records
            // 203 as its own result for its caller and reloads the profile.
            setResult(203);
            onRefresh();
        } else if (resultCode == 2) {
            onRefresh();
        } else if (requestCode == 2001) {// 更换邮箱
            onRefresh();
        } else if (requestCode == 2002) {// 更换电话
            onRefresh();
        }  else if (resultCode == 8) {
            onRefresh();
        }

        switch (resultCode) {
            case RESULT_OK:
                // Gallery result (request 3021). The DATA column is queried only to log the file
                // path; the bitmap itself is decoded from the content URI stream.
                if(requestCode==3021){ //打开相册

                try {
                    Uri originalUri = data.getData();
                    //查询选择图片
                    String[] projects={MediaStore.Images.Media.DATA};
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            originalUri,
                            projects, // Which columns to return
                            null,       // WHERE clause; which rows to return (all rows)
                            null,       // WHERE clause selection arguments (none)
                            null);
                    // When the query returns no cursor, nothing is decoded or uploaded.
                    if(cursor!=null){
                        cursor.moveToFirst();
                        Log.i("原始图片路径:",cursor.getString(cursor.getColumnIndex(projects[0]))+"");
                        headBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri));
                        // extractThumbnail scales and centre-crops to exactly 300x300, so a
                        // 3000x2000 photo is reduced to a 300x300 square before encoding.
                        headBitmap = ThumbnailUtils
                                .extractThumbnail(headBitmap, 300, 300);
                        pickerDialog.dismiss();
                        // 上传头像
                        uploadHead(headBitmap);
                        cursor.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.show(context,"文件未找到！");
                }catch (Exception e){e.printStackTrace();}

            }else if(requestCode==3023){ //打开相机

                // The camera request sets no output file, so the image arrives as a small Bitmap
                // in the "data" extra. A null intent, null extras or a missing image is ignored.
                if (data == null || data.getExtras() == null) break;
                headBitmap = (Bitmap) data.getExtras().get("data");
                if (headBitmap == null) break;
                // The camera result is reduced to the same 300x300 size as the gallery path, so
                // both send the same size of upload.
                headBitmap = ThumbnailUtils.extractThumbnail(headBitmap, 300, 300);
                if (pickerDialog != null) pickerDialog.dismiss();
                uploadHead(headBitmap);
            }
            break;
        }
    }
    private void dismissSexPopup() {
        // isShowing is checked so that calling this on a popup that is already closed, or was
        // never created, does nothing.
        if (sexPopup != null && sexPopup.isShowing()) {
            sexPopup.dismiss();
        }
    }

    /**
     * Picking the sex that is already stored only closes the popup; a different choice sends it to
     * the server. The ab2 option sends "1" and ab3 sends "0", matching the "1" = 男 mapping in
     * refreshViews.
     */
    private View.OnClickListener sexPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ab2:
                    if ("1".equals(personalMessage.getSex())) dismissSexPopup();
                    else
                        updateSex("1", sexPopup);
                    break;
                case R.id.ab3:
                    if ("0".equals(personalMessage.getSex())) dismissSexPopup();
                    else
                        updateSex("0", sexPopup);
                    break;
            }
        }
    };
    private void showSexPopup() {
        // The current sex and the sex label are passed to the helper, and the returned window is
        // kept for dismissSexPopup and updateSex.
        sexPopup = PopupHelper.getInstance().showRadioPopup(this, personalMessage.getSex(), sexText, sexPopupListener);
    }

    //修改性别信息
    private void updateSex(final String sex, final PopupWindow popup) {
        HttpUtils utils = new HttpUtils();
        // A loading dialog stays up until either callback runs, and both callbacks close it
        // together with the popup.
        final Dialog dialog = DialogUtils2.createLoadingDialog(context);
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0503");
        // member_id ,token
        // 操作用户id
        params.addBodyParameter("member_id", loginUser.getMember_id());
        params.addBodyParameter("token", loginUser.getToken());

        params.addBodyParameter("sex", sex);

        String url = "https://api.service-host.example/app/interfaces.do";
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (popup != null) popup.dismiss();
                if (dialog != null) dialog.dismiss();
                String result = responseInfo.result;

                if (!TextUtils.isEmpty(result)) {

                    Root root = new Root();
                    // This reply is read with parseReply, unlike the profile load, which uses
                    // parseRoot.
                    root = jsonParser.parseReply(result);
                    if ((root.getHead() != null && root.getHead().getService() != null)) {
                        // On success the label and personalMessage are updated locally instead of
                        // reloading. The change is announced on EventBus with
                        // MyIntegralActivity.Event(99), and 203 is recorded as this screen's
                        // result.
                        if (root.getHead().getService().getReplyCode().equals(
                                "0000")) {
                            // "0" shows 女 and anything else 男; for the two values the popup sends,
                            // this agrees with refreshViews.
                            if ("0".equals(sex)) sexText.setText("女");
                            else sexText.setText("男");
                            personalMessage.setSex(sex);
                            EventBus.getDefault().post(new MyIntegralActivity.Event(99));
                            setResult(203);
                        }
                        // The server's reply message is shown whether or not the code was success.
                        ToastUtil.show(PersonalInfoActivity.this, root.getHead().getService().getReplyMsg());
                    } else {
                        ToastUtil.showRes(PersonalInfoActivity.this, R.string.bz);
                    }

                } else {
                    ToastUtil.show(PersonalInfoActivity.this, "获取服务器数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure both windows close and the label and stored sex stay as
                // they were.
                if (dialog != null) dialog.dismiss();
                if (popup != null) popup.dismiss();

            }
        });
    }
    //打开相机
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output file is given; request code 3023 routes the returned thumbnail to the camera
        // branch of onActivityResult.
        startActivityForResult(intent, 3023);

    }

    protected void openGallery() {
        // If no installed app can handle the pick intent, startActivityForResult throws
        // ActivityNotFoundException and the user only gets a toast.
        try {
            Intent gallyIntent = createPickImageIntent();
            startActivityForResult(gallyIntent, 3021);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "相册打开失败");
        }

    }

    /**
     * 构造从相册选取图片的Intent
     */
    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        return intent;
    }

    public void uploadHead(final Bitmap bitmap) {
        // The bitmap is encoded to a string by ImageEncoder and sent as the head parameter. The
        // same string is stored in the session after a successful upload.
        String bytest = new ImageEncoder().encode(bitmap);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Dialog loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();
        params.addBodyParameter("mark", "0108");
        params.addBodyParameter("member_id", loginUser.getMember_id());
        params.addBodyParameter("token", loginUser.getToken());
        params.addBodyParameter("head", bytest);
        String url = "https://api.service-host.example/app/interfaces.do";

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            // This callback keeps its own parser, created on each response, and it shadows the
            // activity's jsonParser field.
            private JsonParser jsonParser;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.log("建议反馈返回结果:" + result);
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                jsonParser = new JsonParser();
                Root root = jsonParser.parseRoot(result);
                // A null root is checked here as well, because this path parses with the
                // callback's own parser.
                if (root != null && root.getHead() != null
                        && root.getHead().getService() != null) {
                    final String sCode = root.getHead().getService()
                            .getReplyCode();
                    final String msg = root.getHead().getService()
                            .getReplyMsg();
                    // The reply message is shown for every parsed reply, successful or not.
                    ToastUtil.show(context, msg);
                    if (sCode.equals("0000")) {
                        LogUtil.log("上传成功");
                        // On success the new bitmap is shown directly instead of reloading from
                        // the server. Two EventBus events, MyIntegralActivity.Event(98) and
                        // EventChatHead(1), tell other screens about the change, and 203 is
                        // recorded as this screen's result.
                        headImage.setImageBitmap(bitmap);
                        loginUser.setHeadImg(bytest);
                        EventBus.getDefault().post(new MyIntegralActivity.Event(98));
                        EventBus.getDefault().post(new EventChatHead(1));
                        setResult(203);
                    }
                } else {
                    ToastUtil.showRes(context,
                            R.string.fo);
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure: error toast, loading dialog closed, and the old avatar stays.
                error.printStackTrace();
                ToastUtil.showRes(context,
                        R.string.fo);
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });

    }
    /**
     * 请求权限结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The generated dispatcher matches the request code and calls showCamera, onCameraDenied
        // or onCameraNeverAskAgain depending on the grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        // 委派 给生成的方法处理权限
        PersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 显示权限说明
     */
    private void showPermissionRationale() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("权限申请");
        builder.setMessage("您未允许示例应用获取相机权限," + "请前往应用信息-权限中开启");
        // The negative button only closes the dialog.
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The positive button opens the settings page for the fixed package name given here.
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 去设置页面
                openAppSettings("com.peltenor.mobileclient");
            }
        });
        builder.show();
    }
    /**
     * 打开应用的详情设置
     */

    private void openAppSettings(String packageName) {
        // Tries the app's own detail page through a package: URI. If no activity handles that, it
        // falls back to the general list of installed applications.
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            //Open the generic Apps page:
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }
}
