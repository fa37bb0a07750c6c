/*
 * Shows in a zoomable PhotoView the bitmap that another screen stored in the shared BitmapCache
 * singleton. If the cache holds no bitmap, the view stays empty. Tapping the view closes the
 * screen.
 */
package com.peltenor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.view.photoview.PhotoView;
import com.peltenor.view.photoview.PhotoViewAttacher;

public class DisPlayZdImgActivity extends BaseActivity {
    private PhotoViewAttacher attacher;
    @ViewInject(R.id.ki)
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu);
        ViewUtils.inject(this); //注入view和事件
        // The attacher wraps photoView, so it has to be created after injection has set that
        // field.
        attacher = new PhotoViewAttacher(photoView);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap();
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Taps outside the photo do nothing. A tap on the view finishes the activity through
        // ActivityNavigator.
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onOutsidePhotoTap() {

            }

            @Override
            public void onViewTap(View view, float x, float y) {
                ActivityNavigator.finish(context);
            }
        });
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
