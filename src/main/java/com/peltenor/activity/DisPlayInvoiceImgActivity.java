/*
 * Shows the shared bitmap in a zoomable view and, in edit mode, replaces or clears it. Album and
 * camera picks come back through onActivityResult, which decodes the new image, stores it in
 * BitmapCache and redraws it. A tap, the delete button and back all end through close, which sets
 * the result for the editing caller. The picture travels only through the BitmapCache singleton,
 * not through the result intent.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.BitmapCache;
import com.peltenor.view.photoview.PhotoView;
import com.peltenor.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Full-screen view of an invoice's picture, the bitmap BitmapCache holds. Opened from an
 * account being written, it also lets the user take another picture from the album or the camera,
 * or remove it; the screen then answers with result code 3024 and the picture (or none) in
 * BitmapCache. Opened with "isFromDetails" it only shows the picture.
 */
public class DisPlayInvoiceImgActivity extends BaseActivity {

    @ViewInject(R.id.invoice_img)
    private PhotoView photoView;
    @ViewInject(R.id.invoice_img_actions)
    private LinearLayout actionLayout;
    private PhotoViewAttacher attacher;
    /**
     * True when opened from details; the action buttons are then hidden and close sets no result.
     */
    private boolean fromDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_invoice_img);
        ViewUtils.inject(this);
        fromDetails = getIntent().getBooleanExtra("isFromDetails", false);
        actionLayout.setVisibility(fromDetails ? View.GONE : View.VISIBLE);
        // The attacher adds zoom and tap handling to photoView and must exist before showBitmap,
        // which uses it.
        attacher = new PhotoViewAttacher(photoView);
        showBitmap(BitmapCache.getInstance().getBitmap());
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                close();
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
    }

    private void showBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        // The scale type is reset and update is called so that a newly set bitmap is laid out
        // afresh in the attacher rather than under the previous picture's state.
        attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        attacher.update();
    }

    @OnClick({R.id.invoice_img_album, R.id.invoice_img_camera, R.id.invoice_img_delete})
    public void onClickGroup(View v) {
        switch (v.getId()) {
            case R.id.invoice_img_album:
                // Request codes 3021 and 3023 are matched in onActivityResult to tell the album
                // from the camera.
                BitmapCache.getInstance().openAlbum(context, 3021);
                break;
            case R.id.invoice_img_camera:
                BitmapCache.getInstance().takePhoto(context, 3023);
                break;
            case R.id.invoice_img_delete:
                // Clearing the cache before close leaves the caller with no picture under result
                // 3024.
                BitmapCache.getInstance().clear();
                close();
                break;
        }
    }

    /** Back to the caller, which reads the picture from BitmapCache. */
    private void close() {
        if (!fromDetails) {
            setResult(3024);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also goes through close, so in edit mode the caller always gets 3024 instead of a
        // cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current picture unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // The album returns a content URI in data; a missing intent or URI is ignored.
        if (requestCode == 3021 && data != null && data.getData() != null) {
            try {
                bitmap = BitmapCache.getInstance().decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3023) {
            // The camera wrote the photo to the file BitmapCache named for it.
            bitmap = BitmapCache.getInstance().decodeFile(
                    getExternalCacheDir() + File.separator + BitmapCache.PHOTO_FILE);
        }
        // A failed decode leaves bitmap null, so the previous picture stays both in the cache and
        // on screen.
        if (bitmap != null) {
            BitmapCache.getInstance().setBitmap(bitmap);
            showBitmap(bitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
