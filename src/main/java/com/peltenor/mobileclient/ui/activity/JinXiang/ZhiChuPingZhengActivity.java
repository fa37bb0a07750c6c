/*
 * Drives a voucher screen that lists receipt images, adds new ones and submits the voucher. A
 * photo from the camera or gallery is shrunk, sent as Base64 through a presenter, and the upload
 * reply triggers an order-detail request. When isFirst is set, that reply starts a background
 * thread that downloads row images by index. Otherwise the reply is compared with an earlier one
 * to spot changed recognition states. mHandler re-requests the detail after a delay the server
 * gives, until the server's stop flag is set or the poll budget runs out. count, isFirst,
 * refreshCount and the stored detail are shared by all these callbacks.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.JinXiang.BitmapDetailData;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.model.JinXiang.GetOrderImageData;
import com.peltenor.mobileclient.model.JinXiang.JiXiangSubmitData;
import com.peltenor.mobileclient.model.JinXiang.JinXiangDelete;
import com.peltenor.mobileclient.model.JinXiang.UpFileData;
import com.peltenor.mobileclient.model.JinXiang.ZhiChuPingZhengData;
import com.peltenor.mobileclient.model.JinXiang.ZhuChuImageData;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailPresenter;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailView;
import com.peltenor.mobileclient.presenter.GetOrderImageRequest.GetOrderImageView;
import com.peltenor.mobileclient.presenter.JinXiangDeleteRequest.JinXiangDeletePresenter;
import com.peltenor.mobileclient.presenter.JinXiangDeleteRequest.JinXiangDeleteView;
import com.peltenor.mobileclient.presenter.JinXiangSubmitRequest.JinXiangSubmitPresenter;
import com.peltenor.mobileclient.presenter.JinXiangSubmitRequest.JinXiangSubmitView;
import com.peltenor.mobileclient.presenter.PostImageToBack.PostImageToBackPresenter;
import com.peltenor.mobileclient.presenter.PostImageToBack.PostImageToBackView;
import com.peltenor.mobileclient.presenter.ZhiChuPingZhengRequest.ZhiChuPingZhengPresenter;
import com.peltenor.mobileclient.presenter.ZhiChuPingZhengRequest.ZhiChuPingZhengView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.ZhuChuGridAdapter;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.ImageUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 凭证原始单
 */
public class ZhiChuPingZhengActivity extends BaseMvpActivity implements ZhiChuPingZhengView, GetOrderDetailView, GetOrderImageView, PostImageToBackView, JinXiangSubmitView, View.OnClickListener,JinXiangDeleteView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.no_scroll_grid)
    NonScrollGridView nonScrollGridView;
    @BindView(R.id.et_order)
    TextView orderNum;
    @BindView(R.id.tb_order)
    TableRow orderNumTB;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_card)
    TextView etCard;
    /**
     * Bottom sheet built by show(); the chooser handlers in onClick dismiss it, so show() must
     * have run before any of those buttons can fire.
     */
    private Dialog dialogBottom;
    private final int REQUEST_CAMERA = 1;  //启动相机的requestcode
    private final int REQUEST_ALBUM_OK = 2;  //启动相册的requestcode
    private boolean isCancel = true;
    /**
     * Token passed in by the launching intent and forwarded to every presenter and to the image
     * download form; nothing else in this class assigns it.
     */
    private String taxToken;
    /**
     * Filled with the gallery Uri's path in onActivityResult; the upload itself works from the
     * decoded bitmap, not from this string.
     */
    private String path = "";
    /**
     * DCIM folder on primary external storage, ending in a separator so showCamera can append a
     * file name and have the camera write its output there.
     */
    private String pathNormal = Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM
            + File.separator;
    /**
     * Uri of the file the camera was told to write, kept because the camera result intent can come
     * back without data; onActivityResult then falls back to this value.
     */
    Uri photoUri;
    private ZhuChuGridAdapter zhuChuGridAdapter;
    /**
     * Voucher number: comes from the intent, is replaced by the server's value in
     * onSuccess(ZhiChuPingZhengData), and keys every upload, detail, poll and submit request.
     */
    private String vouchersNo = "";
    private String createName = "";
    private String creatDate = "";
    private String taxUserName;
    private String total;
    /**
     * Launch mode from the intent: fetchData loads an existing voucher's detail only when it is 1,
     * and onActivityResult sets it to 0 after a photo returns.
     */
    private int type;
    private int selectCount = 0;
    /**
     * Polls made since the last chooser action; mHandler increments it, and
     * onSuccess(GetOrderDetailData) stops scheduling once it reaches getTaxCount.
     */
    private int refreshCount = 0;
    /**
     * Seconds between polls, replaced by taxrefresh from each upload reply; e.g. 5 gives a 5000 ms
     * delay.
     */
    private int getTaxNumber = 5;
    /**
     * Maximum number of polls per upload round, replaced by taxnumber from the upload reply; with
     * the defaults of 20 polls spaced 5 s apart, polling lasts about 100 s at most.
     */
    private int getTaxCount = 20;
    /**
     * Detail whose rows receive the downloaded bitmaps and feed the grid; it is set only when a
     * detail reply arrives while isFirst is true.
     */
    private GetOrderDetailData getOrderDetailData;
    /**
     * Baseline for spotting recognition-state changes between poll replies; the first reply that
     * is not a fresh load becomes it, and any later reply that differs replaces it.
     */
    private GetOrderDetailData getOrderDetailDataFirst;
    /**
     * Set when a poll reply differs from the baseline, and cleared after the grid is refreshed in
     * the same call.
     */
    private boolean isRefresh;
    /**
     * Latest image download call; the chooser buttons cancel it so that a new upload round does
     * not keep pulling old images.
     */
    private Call call;
    ArrayList<ZhuChuImageData> zhuChuImageDataList = new ArrayList<>();
    /**
     * One worker thread, so image download jobs from successive fresh loads run one after another,
     * and getPicture's blocking network calls stay off the main thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Poll driver: message 1 clears the list, counts the poll, keeps isFirst false, and
     * re-requests the detail, whose reply comes back to onSuccess(GetOrderDetailData). The Handler
     * is created with the activity, so handleMessage runs on the main looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is used; onSuccess(GetOrderDetailData) sends it with a delay of
            // getTaxNumber seconds.
            if (msg.what == 1) {
                zhuChuImageDataList.clear();
                refreshCount++;
                // Keeping this false makes the reply count as a poll instead of starting another
                // round of image downloads.
                isFirst = false;
                GetOrderDetailPresenter getOrderDetailPresenter = new GetOrderDetailPresenter(ZhiChuPingZhengActivity.this);
                getOrderDetailPresenter.getHomeData(ZhiChuPingZhengActivity.this, AppUtils.getTaxUserId(), vouchersNo, taxToken);
                addPresenter(getOrderDetailPresenter);
            }
        }
    };
    /**
     * Number of voucher rows reported by the server; it caps uploads at 20, bounds getPicture's
     * index and is sent as the total on submit.
     */
    private int count = 0;

    /**
     * ButterKnife routes the back, upload and submit views here.
     */
    @OnClick({R.id.iv_back,R.id.tv_right,R.id.tv_submit})
    void onHomeClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // count is the server total from the last detail reply, minus successful deletes;
                // at 20, for example, the chooser is not shown and a toast appears instead.
                if(count<20) {
                    show();
                }else{
                    ToastUtils.showToast(this,"最大上传20张");
                }
                break;
            case R.id.tv_submit:
                // Submits the current vouchersNo; the reply lands in onSuccess(JiXiangSubmitData).
                JinXiangSubmitPresenter jinXiangSubmitPresenter = new JinXiangSubmitPresenter(this);
                jinXiangSubmitPresenter.getHomeData(this,vouchersNo);
                addPresenter(jinXiangSubmitPresenter);
                break;
        }
    }

    /**
     * Picks the first request from type. A value of 1 loads the existing voucher's detail by
     * vouchersNo. Any other value asks ZhiChuPingZhengPresenter with taxToken and taxUserName, and
     * that reply supplies the voucher number. Both branches read fields that initData fills from
     * the intent.
     */
    @Override
    protected void fetchData() {
        if (type != 1) {
            ZhiChuPingZhengPresenter zhiChuPingZhengPresenter = new ZhiChuPingZhengPresenter(this);
            zhiChuPingZhengPresenter.getHomeData(this, taxToken, taxUserName);
            addPresenter(zhiChuPingZhengPresenter);
        } else if (type == 1) {
            GetOrderDetailPresenter getOrderDetailPresenter = new GetOrderDetailPresenter(this);
            getOrderDetailPresenter.getHomeData(this, AppUtils.getTaxUserId()
                    , vouchersNo, taxToken);
            addPresenter(getOrderDetailPresenter);
        }
    }

    @Override
    @RequiresApi(api = 18)
    protected void initView(Bundle savedInstanceState) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("原始凭证单");
        right.setText("上传票据");
        // The adapter receives type once, here; later changes to the field do not reach it.
        zhuChuGridAdapter = new ZhuChuGridAdapter(this);
        zhuChuGridAdapter.setType(type);
        nonScrollGridView.setAdapter(zhuChuGridAdapter);
        nonScrollGridView.setVerticalSpacing(20);
        nonScrollGridView.setHorizontalSpacing(20);
        orderNumTB.setVisibility(View.VISIBLE);
        // Tapping a tile first stops polling, so no poll keeps running behind the detail screen.
        // It then opens that screen with the row's id, its recognition state as type, and the
        // token.
        nonScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("position", i + "");
                mHandler.removeCallbacksAndMessages(null);
                // Position i indexes the adapter's current rows, so the list passed to setData
                // most recently decides which record opens.
                List<GetOrderDetailData.RowsBean> data = zhuChuGridAdapter.getData();
                Intent intent = new Intent(ZhiChuPingZhengActivity.this, PiaoJuDetaiActivity.class);
                intent.putExtra("id", data.get(i).getId());
                intent.putExtra("type", data.get(i).getRecognitionState());
                intent.putExtra("taxToken",taxToken);
                startActivity(intent);
            }
        });
        // These show the intent values; when type is not 1 they are overwritten when the create
        // reply arrives.
        etName.setText(createName);
        etCard.setText(creatDate);
        orderNum.setText(vouchersNo);
    }

    /**
     * Caps TakePhoto output at 409600 bytes, which is 400 KB (400 × 1024), and keeps the
     * uncompressed original alongside.
     */
    private void configCompress(TakePhoto compressHelper) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(409600)
                .enableReserveRaw(true)
                .create();
        compressHelper.onEnableCompress(config, true);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_zhi_chu_ping_zheng;
    }

    @Override
    protected void initData() {
        // All launch values come from extras; missing strings stay null and a missing type
        // defaults to 0.
        taxToken = getIntent().getStringExtra("taxToken");
        taxUserName = getIntent().getStringExtra("taxUserName");
        total = getIntent().getStringExtra("total");
        type = getIntent().getIntExtra("type", 0);
        vouchersNo = getIntent().getStringExtra("vouchersNo");
        createName = getIntent().getStringExtra("createName");
        creatDate = getIntent().getStringExtra("creatDate");
    }

    @Override
    public void onError() {
    }

    /**
     * Reply to the create request: shows the creator and date, and adopts the server's voucher
     * number so that later uploads and the submit use it. AppEvent(26) then goes to EventBus
     * subscribers.
     */
    @Override
    public void onSuccess(ZhiChuPingZhengData zhiChuPingZhengData) {
        etName.setText(zhiChuPingZhengData.getCreatName());
        etCard.setText(zhiChuPingZhengData.getCreateDate());
        vouchersNo = zhiChuPingZhengData.getVouchersNo();
        orderNum.setText(zhiChuPingZhengData.getVouchersNo());
        EventBus.getDefault().post(new AppEvent(26));
    }

    /**
     * 上传凭证
     */
    public void show() {
        // A new dialog is built on every call, and onClick dismisses whichever one was built last.
        dialogBottom = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout_bottom, null);
        inflate.findViewById(R.id.choosePhoto).setOnClickListener(this);
        inflate.findViewById(R.id.takePhoto).setOnClickListener(this);
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialogBottom.setContentView(inflate);
        Window window = dialogBottom.getWindow();
        // If the dialog has no window, the method returns before show(), so nothing appears.
        if (window == null) {
            return;
        }
        dialogBottom.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, pinned to the bottom, giving a bottom action sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialogBottom.show();
    }


    /**
     * Both picker buttons start a fresh round before leaving. Setting isFirst to true makes the
     * next detail reply download images. The pending image call is cancelled and queued polls are
     * removed. refreshCount goes back to 0 so the poll budget restarts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choosePhoto: //打开相册
                isFirst = true;
                if(call!=null) {
                    call.cancel();
                }
                zhuChuImageDataList.clear();
                mHandler.removeCallbacksAndMessages(null);
                refreshCount = 0;
                this.dialogBottom.dismiss();
                Intent getAlbum = new Intent();
                getAlbum.setType("image/*");//获取图片
                getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image returns to onActivityResult under REQUEST_ALBUM_OK.
                startActivityForResult(getAlbum, REQUEST_ALBUM_OK);
                break;
            case R.id.btn_cancel:
                this.dialogBottom.dismiss();
                break;
            case R.id.takePhoto: //打开相机
                isFirst = true;
                if(call!=null) {
                    call.cancel();
                }
                zhuChuImageDataList.clear();
                mHandler.removeCallbacksAndMessages(null);
                refreshCount = 0;
                dialogBottom.dismiss();
                showCamera();
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker changes nothing further, and the
     * reset done in onClick stays in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //图片地址
                    type = 0;
                    Log.d("REQUEST_CAMERA", "开始回调");
                    // Prefers a Uri in the result intent and otherwise falls back to photoUri,
                    // since the camera may return no data when EXTRA_OUTPUT was given.
                    Uri imageUri = null;
                    if (data != null && data.getData() != null) {
                        imageUri = data.getData();
                    }
                    if (imageUri == null && photoUri != null) {
                        imageUri = photoUri;
                    }
                    if (imageUri != null) {
                        // getPath of a file Uri is the file system path, which Luban loads
                        // directly; the compression then ends in showResult.
                        withLs(imageUri.getPath());
                    }
                    break;
                case REQUEST_ALBUM_OK:
                    type = 0;
                    // The picked image is read through the ContentResolver, so content Uris work
                    // without needing a file path.
                    Uri uri = data.getData(); // 得到uri
                    path = uri.getPath();
                    ContentResolver resolver = getContentResolver();
                    Bitmap photo = null;
                    try {
                        // The full image is decoded, shrunk by comp, turned into Base64 and
                        // uploaded. Any failure, such as an unreadable stream, is logged and
                        // nothing is sent.
                        photo = BitmapFactory.decodeStream(resolver
                                .openInputStream(uri));
                        photo = comp(photo);
                        ZhuChuImageData zhuChuImageData = new ZhuChuImageData();
                        zhuChuImageData.setPath(photo);
                        zhuChuImageData.setRecognitionState("4");
                        postImage(AppUtils.bitmapToBase64(photo));
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage(), e);
                    }


                default:
                    break;
            }
        }
    }

    /**
     * 根据相对路径获取绝对路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Routes by scheme: file Uris are cut by hand, content Uris go through a MediaStore query,
        // and anything else is treated as a documents Uri. A null context or Uri gives null.
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Byfile(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Api11To18(context, uri);
        }
        return getRealPathFromUri_AboveApi19(context, uri);
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri; loadInBackground runs the
     * query on the calling thread. Returns null when the query yields no cursor.
     */
    private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return filePath;
    }

    /**
     * 通过file类型的uri获取file文件路径
     */
    private static String getRealPathFromUri_Byfile(Context context, Uri uri) {
        String uriStr = uri.toString();
        String filePath = uriStr.substring(uriStr.indexOf(":") + 3);
        return filePath;
    }

    /**
     * Expects a document id of the form type:id, such as image:42. It takes the part after the
     * colon and looks it up by _ID among external images. An id without a colon throws
     * ArrayIndexOutOfBoundsException, and the method returns null when no row matches.
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        String filePath = null;
        String wholeID = DocumentsContract.getDocumentId(uri);
        // 使用':'分割
        String id = wholeID.split(":")[1];
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = {id};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst()) filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * Returns null instead of throwing when the bitmap cannot be loaded, after logging the Uri.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }

    // 照相
    private void showCamera() {
        // Runs only when external storage is mounted; otherwise the button does nothing and no
        // result comes back.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(pathNormal);
            //  文件夹是否已经存在
            if (!dirFile.exists()) {
                // mkdir creates only the DCIM folder itself, directly under the storage root.
                dirFile.mkdir();
            }
            String fileName = getPhotoFileName() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file Uri is stored in photoUri before launch, so the result handler can find the
            // photo even if the camera returns no Uri.
            photoUri = Uri.fromFile(new File(pathNormal + fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * 以当前时间重新命名
     */
    private String getPhotoFileName() {
        // Names are IMG_ followed by yyyyMMdd_HHmmss in the default locale, so two shots in the
        // same second get the same name and the second overwrites the first.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + dateFormat.format(date);
    }

    /**
     * Shrinks a decoded photo in four steps. It encodes the photo as JPEG at quality 100 and
     * re-encodes at 90 when that exceeds 1024 KB. It then reads the JPEG's size with a bounds-only
     * decode and decodes again with inSampleSize 6. For example, 3,000,000 bytes is 2929 KB after
     * integer division, which is over 1024, so the quality-90 pass runs.
     */
    private Bitmap comp(Bitmap image) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        Log.e("ByteArrayOutputStream", baos.toByteArray().length + "");

        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1MB,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 90, baos);//按90的质量重新压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds true, this decode only fills outWidth and outHeight; no pixels
        // are allocated.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 1200f;
        float ww = 880f;
        if (w > h && w > ww) {
            int outWidth = newOpts.outWidth;
        } else if (w < h && h > hh) {
            int outHeight = newOpts.outHeight;
        }
        // 固定按1/6采样
        int be = 6;
        Log.e("be", be + "");
        // A sample size of 6 asks the decoder to read about one pixel in six along each side. The
        // same value applies to every image, whatever its size.
        newOpts.inSampleSize = be;//设置采样率

        // A fresh stream is needed because the bounds pass has already consumed isBm.
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        // If this decode returns null, getByteCount throws, and the try block in onActivityResult
        // logs the exception.
        int bytecount = bitmap.getByteCount();
        Log.e("wechat", "压缩图片的大小" + (bytecount / 1024) + "k" + "宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
        bitmap = compressImage(bitmap);
        return bitmap;


    }

    /**
     * 获取保存图片的目录
     */
    private String getPath() {
        // Returns the Luban output folder whether mkdirs created it, found it already existing, or
        // failed.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Compresses the file at path through Luban and, on success, passes the output to showResult,
     * which uploads it. Errors are dropped, so a failed compression uploads nothing.
     */
    private void withLs(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(600)
                .setTargetDir(getPath())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    // GIFs and empty paths are left out of compression.
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Output names are the MD5 of the source path written in base 32, at most
                        // 26 digits for 128 bits. Signum 1 keeps the BigInteger positive. The same
                        // source therefore always maps to the same file name, and an empty name is
                        // returned if MD5 is unavailable.
                        try {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(filePath.getBytes());
                            return new BigInteger(1, md.digest()).toString(32);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    // Luban calls this with the compressed file; from here the flow is showResult,
                    // then postImage.
                    @Override
                    public void onSuccess(File file) {
                        Log.i("setCompressListener", file.getAbsolutePath());
                        showResult(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * Reads only the image header and returns {width, height} without loading any pixels.
     */
    private int[] computeSize(File photo) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    private void showResult(File thumb) {
        int[] thumbSize = computeSize(thumb);
        // thumb.length() >> 10 turns bytes into whole KB; for example, 307200 >> 10 is 300.
        Log.e("thumbArg", String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk", thumbSize[0], thumbSize[1], thumb.length() >> 10));
        // The compressed file is read as Base64, and that same string is what gets uploaded.
        String imageToBase64 = ImageUtil.imageToBase64(thumb.getAbsolutePath());
        Bitmap dataBitmap = AppUtils.base64ToBitmap(imageToBase64);
        ZhuChuImageData zhuChuImageData = new ZhuChuImageData();
        zhuChuImageData.setPath(dataBitmap);
        zhuChuImageData.setRecognitionState("4");
        postImage(imageToBase64);
    }

    /**
     * Uploads one Base64 image under the current vouchersNo; success lands in
     * onSuccess(UpFileData).
     */
    private void postImage(String base64) {
        PostImageToBackPresenter postImageToBackPresenter = new PostImageToBackPresenter(this);
        postImageToBackPresenter.getHomeData(this, vouchersNo, taxToken, base64);
        addPresenter(postImageToBackPresenter);
    }

    /**
     * Upload reply: taxrefresh sets the poll spacing in seconds and taxnumber sets the poll
     * budget. Both must parse as integers, or NumberFormatException is thrown. The detail is then
     * requested; when isFirst is still true from the chooser, that reply starts the image
     * download.
     */
    @Override
    public void onSuccess(UpFileData upFileData) {
        getTaxNumber = Integer.valueOf(upFileData.getTaxrefresh());
        getTaxCount = Integer.valueOf(upFileData.getTaxnumber());
        GetOrderDetailPresenter getOrderDetailPresenter = new GetOrderDetailPresenter(this);
        getOrderDetailPresenter.getHomeData(this, AppUtils.getTaxUserId(), vouchersNo, taxToken);
        addPresenter(getOrderDetailPresenter);
        ToastUtils.showToast(this, "上传成功");

    }

    /**
     * 查询图片
     * @param getOrderImageData
     */
    @Override
    public void onSuccess(GetOrderImageData getOrderImageData) {

    }
    private boolean isFirst = true;
    /**
     * Handles both fresh loads and polls of the voucher detail. A fresh load (isFirst) stores the
     * reply and downloads images on the worker thread. A poll compares recognition states with the
     * baseline. In both cases the next poll is scheduled while taxstop is "0" and refreshCount is
     * below getTaxCount; otherwise pending polls are dropped.
     */
    @Override
    public void onSuccess(GetOrderDetailData getOrderDetailData) {
        // count is set before the branch, so getPicture on the worker bounds its index by the
        // newest total.
        count = getOrderDetailData.getTotal();
        if (isFirst) {
            this.getOrderDetailData = getOrderDetailData;
            // The worker tries getPicture for index 0 and, each time a call throws, moves on to
            // the next index, up to 22. The chain stops at the first call that returns normally.
            // For an index at or past count that happens at once, with no request. The grid update
            // on the UI thread sits in the outer catch, so it runs only after index 0 has thrown.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPicture(0, getOrderDetailData);
                    } catch (Exception e) {
                        try {
                            getPicture(1, getOrderDetailData);
                        } catch (Exception e1) {
                            try {
                                getPicture(2, getOrderDetailData);
                            } catch (Exception e2) {
                                try {
                                    getPicture(3, getOrderDetailData);
                                } catch (Exception e3) {
                                    try {
                                        getPicture(4, getOrderDetailData);
                                    } catch (Exception e4) {
                                        try {
                                            getPicture(5, getOrderDetailData);
                                        } catch (Exception e5) {
                                            try {
                                                getPicture(6, getOrderDetailData);
                                            } catch (Exception e6) {
                                                try {
                                                    getPicture(7, getOrderDetailData);
                                                } catch (Exception e7) {
                                                    try {
                                                        getPicture(8, getOrderDetailData);
                                                    } catch (Exception e8) {
                                                        try {
                                                            getPicture(9, getOrderDetailData);
                                                        } catch (Exception e9) {
                                                            try {
                                                                getPicture(10, getOrderDetailData);
                                                            } catch (Exception e10) {
                                                                try {
                                                                    getPicture(11, getOrderDetailData);
                                                                } catch (Exception e11) {
                                                                    try {
                                                                        getPicture(12, getOrderDetailData);
                                                                    } catch (Exception e12) {
                                                                        try {
                                                                            getPicture(13, getOrderDetailData);
                                                                        } catch (Exception e13) {
                                                                            try {
                                                                                getPicture(14, getOrderDetailData);
                                                                            } catch (Exception e14) {
                                                                                try {
                                                                                    getPicture(15, getOrderDetailData);
                                                                                } catch (Exception e15) {
                                                                                    try {
                                                                                        getPicture(16, getOrderDetailData);
                                                                                    } catch (Exception e16) {
                                                                                        try {
                                                                                            getPicture(17, getOrderDetailData);
                                                                                        } catch (Exception e17) {
                                                                                            try {
                                                                                                getPicture(18, getOrderDetailData);
                                                                                            } catch (Exception e18) {
                                                                                                try {
                                                                                                    getPicture(19, getOrderDetailData);
                                                                                                } catch (Exception e19) {
                                                                                                    try {
                                                                                                        getPicture(20, getOrderDetailData);
                                                                                                    } catch (Exception e20) {
                                                                                                        try {
                                                                                                            getPicture(21, getOrderDetailData);
                                                                                                        } catch (Exception e21) {
                                                                                                            try {
                                                                                                                getPicture(22, getOrderDetailData);
                                                                                                            } catch (Exception e22) {
                                                                                                                e22.printStackTrace();
                                                                                                            }
                                                                                                            e21.printStackTrace();
                                                                                                        }
                                                                                                        e20.printStackTrace();
                                                                                                    }
                                                                                                    e19.printStackTrace();
                                                                                                }
                                                                                                e18.printStackTrace();
                                                                                            }
                                                                                            e17.printStackTrace();
                                                                                        }
                                                                                        e16.printStackTrace();
                                                                                    }
                                                                                    e15.printStackTrace();
                                                                                }
                                                                                e14.printStackTrace();
                                                                            }
                                                                            e13.printStackTrace();
                                                                        }
                                                                        e12.printStackTrace();
                                                                    }
                                                                    e11.printStackTrace();
                                                                }
                                                                e10.printStackTrace();
                                                            }
                                                            e9.printStackTrace();
                                                        }
                                                        e8.printStackTrace();
                                                    }
                                                    e7.printStackTrace();
                                                }
                                                e6.printStackTrace();
                                            }
                                            e5.printStackTrace();
                                        }
                                        e4.printStackTrace();
                                    }
                                    e3.printStackTrace();
                                }
                                e2.printStackTrace();
                            }
                            e1.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field rather than the reply, because getPicture wrote
                                // the bitmaps into the field's rows; isFirst turns false here only
                                // once the grid has them.
                                zhuChuGridAdapter.setData(ZhiChuPingZhengActivity.this.getOrderDetailData.getRows());
                                zhuChuGridAdapter.notifyDataSetChanged();
                                isFirst = false;
                            }
                        });
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The first poll reply only sets the baseline. Later replies are compared row by row,
            // up to the shorter list. Any changed recognition state marks a refresh and makes this
            // reply the new baseline.
            if (getOrderDetailDataFirst == null) {
                getOrderDetailDataFirst = getOrderDetailData;
            } else {
                for (int i = 0; i < getOrderDetailDataFirst.getRows().size() && i < getOrderDetailData.getRows().size(); i++) {
                    if (!getOrderDetailDataFirst.getRows().get(i).getRecognitionState().equals(getOrderDetailData.getRows().get(i).getRecognitionState())) {
                        isRefresh = true;
                        getOrderDetailDataFirst = getOrderDetailData;
                    }
                }
            }
        }

        // taxstop is read from the stored detail, the one kept at the last fresh load, not from
        // this reply. For example, with getTaxNumber 5 the next poll fires 5000 ms later, and with
        // getTaxCount 20 at most 20 polls follow one upload.
        if (this.getOrderDetailData.getTaxstop().equals("0")) {
            if (refreshCount < getTaxCount) {
                isFirst = false;
                mHandler.sendEmptyMessageDelayed(1, getTaxNumber * 1000);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        // After a change the baseline is this reply, so every row's new recognition state is
        // copied onto the matching row of the stored detail, which keeps its bitmaps. The grid is
        // then redrawn. The loop runs to the reply's total, so both the reply's rows and the
        // stored rows must hold at least that many entries.
        if (isRefresh) {
            for (int i = 0; i < getOrderDetailData.getTotal(); i++) {
                if (getOrderDetailDataFirst.getRows().get(i).getRecognitionState().equals(getOrderDetailData.getRows().get(i).getRecognitionState())) {
                    this.getOrderDetailData.getRows().get(i).setRecognitionState(getOrderDetailDataFirst.getRows().get(i).getRecognitionState());
                }
            }
            isRefresh = false;
            zhuChuGridAdapter.setData(this.getOrderDetailData.getRows());
            zhuChuGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Blocking download of the image for row i, meant for the worker thread. It posts the row's
     * ids, hbaseKey and recognition state with the user and tax tokens, then parses the JSON. It
     * decodes data.hbaseKey from Base64 and stores the bitmap on row i of the stored detail. Does
     * nothing when i is not below count; failures propagate to the caller's chain.
     */
    private void getPicture(int i, GetOrderDetailData getOrderDetailData) throws Exception {
        if (i < count) {
            // A new client is built for each image, with a 20 s connect timeout; other timeouts
            // stay at the library defaults.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
            final FormBody formBody = new FormBody.Builder()
                    .add("userId", AppUtils.getUserId()) //用户唯一id
                    .add("token", AppUtils.getUserToken())  //校验码(登录时系统产生)
                    .add("taxToken", taxToken)
                    .add("id", getOrderDetailData.getRows().get(i).getId())
                    .add("hbaseKey", getOrderDetailData.getRows().get(i).getHbaseKey())
                    .add("recognitionState", getOrderDetailData.getRows().get(i).getRecognitionState())
                    .build();
            final Request request = new Request.Builder()
                    .url(Config.serverUrl("http://voucher.example:666/ticket/tax/getTaxVoucherImage"))
                    .post(formBody)
                    .build();
            // Kept in the field so the chooser buttons can cancel an in-flight download; a
            // cancelled call makes execute throw, which sends the worker on to the next index.
            call = client.newCall(request);
            Response response = call.execute();

            String string = response.body().string();
            BitmapDetailData bitmapDetailData = FastJsonUtils.json2Bean(string, BitmapDetailData.class);
            String base64 = bitmapDetailData.getData().getHbaseKey();
            Bitmap bitmap = AppUtils.base64ToBitmap(base64);
            this.getOrderDetailData.getRows().get(i).setPath(bitmap);

            Log.e("OkHttpClient", "" + this.getOrderDetailData.getRows().get(i).getPath());
            System.out.println("=======================" + response.body().string());
        }
    }

    /**
     * Returns a new list with duplicates removed by equals, keeping first occurrences in order;
     * for example, [a, b, a, c] becomes [a, b, c]. Each contains scans the output, so the cost
     * grows with the square of the size. The input list is not modified.
     */
    public static ArrayList removeRepeat(ArrayList list) {
        ArrayList lists = new ArrayList();
        for (Object object1 : list) {
            if (!lists.contains(object1)) {
                lists.add(object1);
            }
        }
        return lists;

    }

    /**
     * Asks the server to delete the record with this id; the reply lands in
     * onSuccess(JinXiangDelete).
     */
    public void deleteInvoice(String id){
        JinXiangDeletePresenter jinXiangDeletePresenter = new JinXiangDeletePresenter(this);
        jinXiangDeletePresenter.getHomeData(this,id,taxToken);
        addPresenter(jinXiangDeletePresenter);
    }

    /**
     * Lowers count so the 20-image cap and the submitted total follow the delete; the adapter is
     * only told to redraw, and its rows are not changed here.
     */
    @Override
    public void onSuccess(JinXiangDelete getDelelteData) {
        count--;
        zhuChuGridAdapter.notifyDataSetChanged();
    }

    /**
     * After a successful submit, notifies EventBus subscribers with AppEvent(26). It opens the
     * result screen with count as a string total plus the voucher number, and finishes so Back
     * does not return here.
     */
    @Override
    public void onSuccess(JiXiangSubmitData jiXiangSubmitData) {
        EventBus.getDefault().post(new AppEvent(26));
        Intent intent = new Intent(this, JinXiangSubmitActivity.class);
        intent.putExtra("total", count+"");
        intent.putExtra("vouchersNo",vouchersNo);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Drops queued poll messages before teardown, so handleMessage never starts a detail request
     * for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns the bitmap it receives as is, so comp's output is the subsampled decode itself.
     */
    private Bitmap compressImage(Bitmap image) {

        return image;
    }
}
