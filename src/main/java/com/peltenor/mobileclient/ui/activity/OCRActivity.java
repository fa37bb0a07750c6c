/*
 * Gets an invoice photo and sends it for recognition: from the gallery when the "type" extra is 0,
 * and from the camera otherwise. initView sets up TakePhoto with compression, then either shows an
 * intro image for the first three visits or opens the picker at once. A successful pick is
 * compressed, turned into Base64 and posted through OCRPresenter with the user id. The reply
 * either sends the user to log in again or opens InvoiceCheckActivity with the server message; a
 * cancel, a pick failure or a request error closes the page.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.OCRRequest.OCRPresenter;
import com.peltenor.mobileclient.presenter.OCRRequest.OCRView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.ImageUtil;
import com.peltenor.mobileclient.utils.ScreenSetting;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 拍照进入识别发票页面
 */
public class OCRActivity extends BaseMvpActivity implements TakePhoto.TakeResultListener, InvokeListener, OCRView {


    @BindView(R.id.iv_photo_introduction)
    ImageView photoNext;
    @BindView(R.id.iv_photo_introduction_background)
    RelativeLayout background;

    /**
     * Created lazily by getTakePhoto. Other methods use the field directly, so getTakePhoto must
     * run first, as it does in initView.
     */
    private TakePhoto takePhoto;
    /**
     * Kept while a permission request is pending, so onRequestPermissionsResult can continue the
     * call.
     */
    private InvokeParam invokeParam;
    private String path = "";

    private int type;

    @OnClick({R.id.iv_photo_introduction})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo_introduction:
                openCamerOrPicture();
                break;
            default:
                break;
        }
    }

    /**
     * 开启相机或相册
     */
    private void openCamerOrPicture() {
        // type comes from the "type" intent extra and defaults to 0. It is read in initData, which
        // must run before this method. 0 goes to takePhoto.onPickFromGallery(); any other value
        // captures with the camera.
        if (type == 0) {
            takePhoto.onPickFromGallery();
        } else {
            // Camera output goes to temp/<current millis>.jpg in external storage, and any missing
            // folders are created first.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onPickFromCapture(imageUri);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before the content is set, so it runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_ocr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ScreenSetting.fullScreen(this);
        StatusBarUtil.statusBarLightMode(this);
        // getTakePhoto creates the instance here, before configCompress and setTakePhotoOptions
        // use the field.
        getTakePhoto().onCreate(savedInstanceState);
        configCompress(takePhoto);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        takePhoto.setTakePhotoOptions(builder.create());
        //前三次进入时显示拍照说明，之后直接打开相机或相册
        int count = AppUtils.getPhotoCount();
        // A stored count of 0, 1 or 2 shows the intro and saves count + 1. For example, a stored 2
        // shows it once more and saves 3, and after that the picker opens directly.
        if (count < 3) {
            background.setBackground(getResources().getDrawable(R.mipmap.photo_introduction));
            photoNext.setVisibility(View.VISIBLE);
            count = count + 1;
            AppUtils.setPhotoCount(count);
        } else {
            background.setBackground(getResources().getDrawable(R.color.transparent));
            photoNext.setVisibility(View.GONE);
            openCamerOrPicture();
        }
    }


    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {
        // A missing extra means 0, which picks from the gallery.
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * 自定义裁剪参数
     */
    private CropOptions getCropOptions() {
        // Sets an 800 by 800 pixel output and uses TakePhoto's own crop tool.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(800).setOutputY(800);
        // 是否使用takephoto自带的裁剪工具
        boolean withOwnCrop = true;
        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();

    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler routes calls through invoke for permission
            // checks. This activity serves as both the context and the result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the result first, so takeSuccess, takeFail or takeCancel fires.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        //图片压缩后地址
        path = result.getImage().getCompressPath();
        // The compressed file is encoded and sent, not the raw one.
        String base64 = ImageUtil.imageToBase64(path);
        OCRPresenter forgetPasswordPresenter = new OCRPresenter(this);
        forgetPasswordPresenter.getHomeData(this, AppUtils.getUserId(), base64);
        addPresenter(forgetPasswordPresenter);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        finish();
    }

    @Override
    public void takeCancel() {
        finish();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission prompt is still pending.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 配置TakePhoto压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        // Caps the compressed size at 400 * 1024 = 409600 bytes, keeps the raw file and shows a
        // progress bar while compressing.
        int maxSize = 400 * 1024;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    @Override
    public void onSuccess(HttpResultNoData homeData) {
        ToastUtils.showToast(this, homeData.getErrorMessage());
        // Error code 888888 clears the token, the user id and a non-empty nickname, then opens the
        // password login page; this page stays open.
        if (homeData.getErrorCode() == 888888) {
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this, PasswordLoginActivity.class));
        } else {
            Intent intent = new Intent(this, InvoiceCheckActivity.class);
            intent.putExtra("message", homeData.getErrorMessage());
            startActivity(intent);
            // Event type 3 makes MyScoreActivity reload its points.
            EventBus.getDefault().post(new AppEvent(3));
            finish();
        }
    }

    @Override
    public void onError() {
        // A failed request closes the page, as takeFail and takeCancel do.
        finish();
    }
}
