/*
 * Runs a camera QR scanner for invoices and routes each decoded text by its shape. onResume builds
 * a new CameraManager and, once the preview surface exists, opens the camera and creates a
 * CaptureActivityHandler; onPause quits that handler and closes the camera, so every pause and
 * resume pair rebuilds both. handleDecode receives each decoded Result, beeps and vibrates, then
 * opens a manual query screen, posts an invoice query to the server, opens a web page, or shows a
 * toast. Server replies are parsed with Gson and handed to ScanFpResultActivity, either as a
 * labelled field map or as a parsed nested result. A result for request code 10 is treated as a
 * picked image, decoded once and returned to the caller through setResult.
 */
package com.peltenor.zxing.qr_codescan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.FpcxActivity;
import com.peltenor.bean.FpcxResultBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.InvoiceVerifyBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ScanFpResultActivity;
import com.peltenor.mobileclient.WebViewActivity;
import com.peltenor.util.ActivityUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.DeviceUtil;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtil;
import com.peltenor.util.ToastUtil;
import com.zxing.android.camera.CameraManager;
import com.zxing.android.decoding.CaptureActivityHandler;
import com.zxing.android.decoding.InactivityTimer;
import com.zxing.android.view.ViewfinderView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Non-null only between a successful initCamera and the next onPause; getHandler and
     * restartPreviewAfterDelay rely on that null check.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists, set in surfaceCreated and cleared in
     * surfaceDestroyed; onResume reads it to choose between opening the camera at once and waiting
     * for the callback.
     */
    private boolean hasSurface;
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    /**
     * onResume sets this and decodeFormats to null before any initCamera that creates a handler
     * can run, so the handler receives null for both.
     */
    private String characterSet = "GBK";
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private ContentResolver contentResolver;
    /**
     * Replaced by a new instance on every onResume and closed in onPause; the flash checkbox
     * listener calls whichever instance is current.
     */
    CameraManager cameraManager;
    private final String imageMimeType = "image/*";
    /**
     * A picked image must come back with this request code for onActivityResult to decode it.
     */
    private final int pickImageRequestCode = 10;
    private CheckBox flashCheckBox;
    private UserSession userSession;
    Dialog progressDialog;
    private String resultText;
    private String[] resultParts, lastResultParts;
    private SurfaceView surfaceView;


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the next start() in playBeepAndVibrate replay the whole clip without
            // preparing the player again.
            mediaPlayer.seekTo(0);
        }
    };


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picked image is decoded only when the request code matches and an intent came back.
        if (requestCode == pickImageRequestCode && intent != null) {
            Uri pickedImageUri = intent.getData();
            try {

                // Loads the full picked image through the content resolver kept from onCreate.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, pickedImageUri);
                // 转Mono
                BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
                // HybridBinarizer turns the luminance values into black and white modules so
                // MultiFormatReader can search its formats; if nothing is found it throws
                // NotFoundException, caught below, and the activity stays open.
                com.google.zxing.BinaryBitmap bitmap2 = new com.google.zxing.BinaryBitmap(
                        new HybridBinarizer(source));
                Result result = new MultiFormatReader().decode(bitmap2);
                Log.i("rawResult", "raw" + result.toString());
                String rawResult = result.getText();

                // An empty text finishes with no result set; otherwise the caller receives
                // RESULT_FIRST_USER with the text under the key result.
                if (rawResult.equals(""))
                    Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
                else {

                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", rawResult);
                    resultIntent.putExtras(bundle);
                    this.setResult(RESULT_FIRST_USER, resultIntent);

                }
                // Reached only after a successful decode, whether or not a result was set.
                CaptureActivity.this.finish();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.google.zxing.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        ImageView btnBack = (ImageView) findViewById(R.id.capture_bkbut);
        btnBack.setOnClickListener(v -> {
            ActivityUtil.goBack(CaptureActivity.this);
        });

        flashCheckBox = (CheckBox) findViewById(R.id.capture_switch);
        flashCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cameraManager.openLight();
            } else {
                cameraManager.closeLight();
            }
        });
        // INVISIBLE rather than GONE, so the checkbox keeps its place in the layout on devices
        // without a flash.
        boolean flag = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (!flag)
            flashCheckBox.setVisibility(View.INVISIBLE);
        else
            flashCheckBox.setVisibility(View.VISIBLE);
        contentResolver = getContentResolver();

        // Keeps the screen awake while the camera preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hasSurface = false;
        // Shut down in onDestroy; handleDecode reports activity to it on each decode.
        inactivityTimer = new InactivityTimer(this);
        // Records one analytics event each time the screen is created.
        StatService.onEvent(this, "0013", "扫描查验");
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back finishes with RESULT_CANCELED; the camera and focus keys return true so the system
        // does not act on them; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.setResult(RESULT_CANCELED);
                finish();
                break;
            case KeyEvent.KEYCODE_CAMERA:
                break;
            case KeyEvent.KEYCODE_FOCUS:
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The StatService pause and resume calls bracket this screen's visible time for analytics.
        StatService.onPause(this);
        // Quitting the handler before closing the camera, then nulling it, lets the next
        // initCamera build a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Locks portrait, requesting it only when the current request differs.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A new manager on each resume, since onPause closed the previous driver; the viewfinder
        // must share the same instance.
        cameraManager = new CameraManager(this);
        viewfinderView.setCameraManager(cameraManager);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // The push buffers type is needed on old Android versions for a camera preview surface
            // and is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
        // this resume; a player created earlier is kept but not started.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration is re-enabled on every resume, whatever the ringer mode.
        vibrate = true;

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening the camera throws, the method returns with no handler, so no decoding
            // runs and restartPreviewAfterDelay sends nothing until a later resume succeeds.
            cameraManager.openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Prevents a second handler if both onResume and surfaceCreated reach this point.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated; the camera itself is closed in
        // onPause.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or when the camera failed to open.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Creates the beep MediaPlayer in advance so that the sound can be triggered
     * with the least latency possible.
     */
    private void initBeepSound() {
        // The player is created once and reused across resumes; a failed asset load leaves it
        // null, so the beep is skipped.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            try {
                AssetFileDescriptor fd = getAssets().openFd("qrbeep.ogg");
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // Plays at a tenth of full volume on the music stream, which
                // setVolumeControlStream ties to the volume keys.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();

            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays beep sound and vibration per the current settings.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator v = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            v.vibrate(200);
        }
    }

    /**
     * Set a delayed message on the MessageQueue, or directly send it if
     * delayMillis is 0
     *
     * @param delayMillis The delay (in milliseconds)
     */
    public void restartPreviewAfterDelay(long delayMillis) {
        if (captureHandler != null) {
            // Message code 8 goes to the capture handler after the delay; with no handler, nothing
            // is sent.
            captureHandler.sendEmptyMessageDelayed(8, delayMillis);
        }
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        // The checks run in order, so a text containing both && and commas takes the && branch.
        try {
            inactivityTimer.onActivity();
            playBeepAndVibrate();
            resultText = rawResult.toString();
            LogUtil.log("发票二维码：" + resultText);
            // Fetched here because queryInvoice reads this field for the member id and token.
            userSession = UserSession.newInstance();

            if (resultText.contains("&&")) {
                // For a text like a&&b&&c&&d, four parts, b and c go to FpcxActivity as fpdm and
                // fphm; fewer than four parts only shows a toast.
                resultParts = resultText.split("&&");
                // 如果整个二维码信息小于4个字段，则直接显示异常
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (resultParts == null || resultParts.length < 4) {
                        ToastUtil.show(this, "该二维码不支持查验");
                    } else {
                        progressDialog = DialogUtil.createLoadingDialog(CaptureActivity.this, "正在查询中...");

                        ToastUtil.show(this, "该二维码不支持扫描查验，请手动输入查验");
                        Intent intent = new Intent(CaptureActivity.this, FpcxActivity.class);
                        intent.putExtra("fpdm", resultParts[1]);
                        intent.putExtra("fphm", resultParts[2]);
                        startActivity(intent);
                        // Returning skips the delayed restart at the end, as the query and web
                        // branches also do.
                        return;
                    }
                } else {
                    ToastUtil.show(this, "网络未连接");
                }

            } else if (resultText.contains(",")) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    progressDialog = DialogUtil.createLoadingDialog(CaptureActivity.this, "正在查询中...");
                    progressDialog.show();

                    LogUtil.log("发票长度：" + resultText.split(",").length);
                    // Example: a,b,c,d,e,f,g splits into 7 parts and queries with fpdm c, fphm d,
                    // an empty xhfswdjh and jym g. String.split drops trailing empty parts, so a
                    // text ending in empty fields counts fewer parts.
                    if (resultText.split(",").length == 7 || resultText.split(",").length == 8) {
                        queryInvoice(resultText.split(",")[2], resultText.split(",")[3], "", resultText.split(",")[6]);
                        // This branch schedules its own 5 second delayed message before returning.
                        restartPreviewAfterDelay(5000l);
                        return;
                    } else {
                        // Other comma counts are split on semicolons; with at most two segments
                        // the first must have at least 8 comma parts, giving fpdm part 0, fphm
                        // part 1, xhfswdjh part 7 and jym part 2. Fewer parts throw an index
                        // error, which the catch below handles by dismissing the dialog.
                        String[] codes = resultText.split(";");
                        if (codes.length <= 2) {
                            lastResultParts = codes[0].split(",");
                            queryInvoice(lastResultParts[0], lastResultParts[1], lastResultParts[7],
                                    lastResultParts[2]);
                        } else {
                            // Three or more semicolon segments close the dialog already shown and
                            // only show a toast.
                            progressDialog.dismiss();
                            ToastUtil.show(this, "该二维码不支持查验");
                        }

                    }
                } else {
                    ToastUtil.show(this, "网络未连接");
                }
            } else if (resultText.contains("http://") || resultText.contains("www.")
                    || resultText.contains("https://")) {
                // Any text holding a URL marker opens in WebViewActivity instead of being queried.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "查询结果");
                intent.putExtra("url", resultText);

                startActivity(intent);
                return;
            } else {
                ToastUtil.show(this, "该二维码不支持查验");
            }

            // Reached by the && branch, the rejected comma texts, the offline cases and the
            // unsupported case; it schedules the handler message after 5 seconds.
            restartPreviewAfterDelay(5000);
        } catch (Exception e) {
            // Any exception in the branches, such as a short split array, dismisses a dialog
            // already created and is otherwise only printed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    // 发票查询
    private void queryInvoice(String fpdm, String fphm, String xhfswdjh, String jym) {
        HttpUtils httpUtils = new HttpUtils();
        // 设置请求的相关参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0702");
        params.addBodyParameter("deviceType", "android");
        DeviceUtil deviceUtil = new DeviceUtil(this);
        String deviceId = deviceUtil.getDeviceUuid().toString();
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("fpdm", fpdm);
        params.addBodyParameter("fphm", fphm);
        // An empty xhfswdjh, as from the 7 or 8 part texts, is left out of the form entirely.
        if (!TextUtils.isEmpty(xhfswdjh)) {
            params.addBodyParameter("xhfswdjh", xhfswdjh);
        }
        params.addBodyParameter("jym", jym);
        // Depends on userSession having been set in handleDecode before this call.
        params.addBodyParameter("member_id", userSession.getMember_id());
        String token = userSession.getToken();
        params.addBodyParameter("token", token);
        LogUtil.log("发票代码：" + fpdm + ",发票号码：" + fphm + ",校验码：" + jym + "纳税人识别号：" + xhfswdjh + "，uuid" + deviceId);
        // POSTs the form to UserSession.URL; both callbacks close the loading dialog before
        // handling the outcome.
        httpUtils.send(HttpRequest.HttpMethod.POST, UserSession.URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                ToastUtil.show(CaptureActivity.this, "发票扫描失败");
                exception.printStackTrace();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    String json = arg0.result;
                    LogUtil.log("发票查询返回结果:" + json);
                    if (TextUtils.isEmpty(json)) {
                        ToastUtil.show(CaptureActivity.this, "扫描查询失败");
                    } else {
                        Gson gson = new Gson();
                        InvoiceVerifyBean infoBean = gson.fromJson(json, InvoiceVerifyBean.class);
                        // Only reply code 0000 counts as success; QUERYTYPE 1 sends the nested
                        // JSON string in YOUSHANGJSON to handleFpcxResult, any other type is shown
                        // as fields.
                        if (!"0000".equals(infoBean.getReplyCode())) {
                            ToastUtil.show(CaptureActivity.this, "扫描查询失败");
                        } else {
                            if ("1".equals(infoBean.getData().getQUERYTYPE())) {
                                handleFpcxResult(infoBean.getData().getYOUSHANGJSON());
                            } else {
                                showInvoiceResult(infoBean.getData());

                            }

                        }
                    }

                } catch (Exception e) {
                    // Parse errors or a missing data object end here, with the dialog already
                    // closed.
                    e.printStackTrace();
                }
            }
        });

    }

    //显示发票查询结果
    private void showInvoiceResult(InvoiceVerifyBean.DataBean result) {
        InvoiceResultBean resultBean = new InvoiceResultBean();
        // LinkedHashMap keeps insertion order, so the result screen lists fields in the order
        // added; blank fields are omitted.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(result.getFPDM())) {
            map.put("发票代码", result.getFPDM());
        }
        if (!TextUtils.isEmpty(result.getFPHM())) {
            map.put("发票号码", result.getFPHM());
        }
        if (!TextUtils.isEmpty(result.getFKFMC())) {
            map.put("付款方名称", result.getFKFMC());
        }
        if (!TextUtils.isEmpty(result.getXHFMC())) {
            map.put("收款方名称", result.getXHFMC());
        }
        if (!TextUtils.isEmpty(result.getXHFNSRSBH())) {
            map.put("纳税人识别号", result.getXHFNSRSBH());
        }
        if (!TextUtils.isEmpty(result.getKPJE())) {
            map.put("开票金额", result.getKPJE());
        }
        if (!TextUtils.isEmpty(result.getKPRQ())) {
            map.put("开票日期", result.getKPRQ());
        }
        if (!TextUtils.isEmpty(result.getKPR())) {
            map.put("开票人", result.getKPR());
        }

        resultBean.setContentMap(map);
        // IS_EXIST is carried over as the pooling flag.
        resultBean.setIsPooling(result.getIS_EXIST());
        // 显示验证的发票信息
        Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
        intent.putExtra("resultBean", resultBean);
        // Extras for ScanFpResultActivity: showError no marks a normal result and scan_jump yes
        // marks arrival from the scanner.
        intent.putExtra("showError", "no");
        intent.putExtra("scan_jump", "yes"); // 扫描结果跳转进来
        intent.putExtra("json",result);
        startActivity(intent);
    }

    private void handleFpcxResult(String json) {
        Gson gson = new Gson();
        FpcxResultBean result = gson.fromJson(json, FpcxResultBean.class);
        // A null parse, as Gson returns for an empty string, does nothing.
        if (result != null) {
            // error is compared as text after appending an empty string, so numeric and string
            // values both match; a null error becomes the text null and falls to the last branch,
            // which shows the memo as an error.
            if ("1".equals(result.getError() + "")) {
                // 调用result 页面
                Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                // 错误提示内容
                intent.putExtra("errormsg", result.getMemo());
                startActivityForResult(intent, 1111);
            } else if ("0".equals(result.getError() + "")) {

                String moreinfo = result.getMoreinfo();
                String info = result.getInfo();
                LogUtil.log(info);
                // With error 0, two not-found wordings from the server still lead to the error
                // page with the memo; any other info sends moreinfo as a normal result.
                if (info != null && info.contains("发票可能不存在")) { // "error":0时info内容为发票可能不存在时对用户提示错误信息
                    // 调用result 页面
                    Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    // 错误提示内容
                    intent.putExtra("errormsg", result.getMemo());
                    startActivityForResult(intent, 1111);
                } else if ("您所查询的发票不存在，可能原因如下：".equals(info)) {
                    // 调用result 页面
                    Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    // 错误提示内容
                    intent.putExtra("errormsg", result.getMemo());
                    startActivityForResult(intent, 1111);

                } else {
                    // 调用result 页面
                    Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "no");
                    intent.putExtra("result", moreinfo);
                    LogUtil.log("moreinfo:" + moreinfo);
                    startActivityForResult(intent, 1111);
                }

            } else if ("2".equals(result.getError() + "")) {
                // Codes 2 and 3 only show the server's msg as a toast and open no page.
                ToastUtil.show(CaptureActivity.this, result.getMsg());
            } else if ("3".equals(result.getError() + "")) {
                ToastUtil.show(CaptureActivity.this, result.getMsg());

            } else {
                // 调用result 页面
                Intent intent = new Intent(CaptureActivity.this, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                // 错误提示内容
                intent.putExtra("errormsg", result.getMemo());
                startActivityForResult(intent, 1111);
            }
        }
    }

}
