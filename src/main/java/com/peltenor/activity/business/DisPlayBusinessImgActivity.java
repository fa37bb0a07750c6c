/*
 * Displays one image full-screen with pinch zoom and lets the user replace it from the gallery or
 * camera, or clear it. The starting image and its list position arrive as a sticky PageImageEvent
 * delivered through EventBus. Every change is sent back as an ImageSelectEvent tagged with that
 * same position. onActivityResult decodes the returned image, shows it and posts it. The
 * registration made in onCreate is removed in onDestroy.
 */
package com.peltenor.activity.business;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.LogUtil;
import com.peltenor.view.photoview.PhotoView;
import com.peltenor.view.photoview.PhotoViewAttacher;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

public class DisPlayBusinessImgActivity extends BaseActivity {

    @ViewInject(R.id.kj)//业务图片显示
    private RelativeLayout  contentLayout;      //详情内容布局
    @ViewInject(R.id.ki)
    private PhotoView photoView;
    /**
     * The image currently shown: from the incoming event, or the latest decoded gallery or camera
     * result.
     */
    private Bitmap bitmap;
    private PhotoViewAttacher photoViewAttacher;
    private boolean imageChanged=false;
    /**
     * Copied from the incoming PageImageEvent and echoed in every ImageSelectEvent, so the
     * receiver can tell which entry to update; it stays 0 if no event arrives.
     */
    private int itemPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        ViewUtils.inject(this);
        // The attacher and the injected views must exist before the sticky registration below,
        // because registerSticky can deliver a pending event at once, and the handler uses both.
        photoViewAttacher = new PhotoViewAttacher(photoView);
        EventBus.getDefault().registerSticky(this);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.e8, R.id.kk, R.id.kl,R.id.km})
    public void onClickGroup(View v) {
        switch (v.getId()) {
            case R.id.e8://返回
                goBack();
                break;
            case R.id.kk://相册选择
                // The request code 3021 is matched by the gallery branch of onActivityResult.
                BitmapCache.getInstance().openAlbum(context, 3021);
                break;
            case R.id.kl://相机拍摄
                // The code 3023 selects the camera branch, which reads invoice_pic.jpg from the
                // external cache directory, so the capture must have been saved there.
                BitmapCache.getInstance().takePhoto(context, 3023);
                break;
            case R.id.km:
                // A null bitmap is posted for this position before the screen closes.
                EventBus.getDefault().post(new ImageSelectEvent(itemPosition,null));
                finish();
                break;
        }
    }


    /**
     * 图片传递回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the current image and sends no event.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //从相册中获取图片
                case 3021:
                    Uri uri = data.getData();
                    // 获取到的图片路径
                    String[] pojo = {MediaStore.Images.Media.DATA};

                    // The MediaStore DATA column is read only for the log line below; the bitmap
                    // itself is decoded from the URI's input stream.
                    Cursor cursor = context.getContentResolver().query(uri, pojo, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(pojo[0]);
                    String path = cursor.getString(columnIndex);
                    Log.i("原始图片路径:", path + "");
                    // openInputStream throws FileNotFoundException; it is caught and printed, so
                    // no image is shown and no event is posted.
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        // 显示的bitmap
                        bitmap = BitmapCache.getInstance().decodeStream(resolver.openInputStream(uri));
                        // This runs before the null check below, so it skips a decode that
                        // returns null.
                        if (bitmap != null) LogUtil.log(bitmap.getByteCount()+"");
                        // cursor关闭...
                        cursor.close();
                        if (bitmap != null) {
                            photoView.setImageBitmap(bitmap);
                            EventBus.getDefault().post(new ImageSelectEvent(itemPosition,bitmap));
                        }
                        // Refreshes the zoom state after the drawable may have changed; it runs
                        // even when decoding returned null.
                        photoViewAttacher.update();
                        imageChanged=true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                //相机拍照
                case 3023:
                    String photoPath =context.getExternalCacheDir() + File.separator + "invoice_pic.jpg";
                    bitmap = BitmapCache.getInstance().decodeFile(photoPath);
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                        EventBus.getDefault().post(new ImageSelectEvent(itemPosition,bitmap));
                    }
                    photoViewAttacher.update();
                    imageChanged=true;
                    break;
            }

        }
    }


    /**
     * 接收刷新上一个界面图片的信息
     */
    public void onEventMainThread(PageImageEvent imgEvent){
        // The position is stored even when the event carries no bitmap.
        itemPosition=imgEvent.position;
        bitmap=imgEvent.bitmap;
        LogUtil.log("收到了上一页传递过来的图片");
        if(bitmap!=null){
            photoView.setImageBitmap(bitmap);
            // Fits the whole received image inside the view without cropping.
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are reported in pairs: onResume here and onPause below.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerSticky call in onCreate, so this finished activity gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
