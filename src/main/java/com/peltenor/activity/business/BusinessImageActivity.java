/*
 * A full-screen, zoomable viewer for one image whose address comes from the launching intent's
 * "url" extra. onCreate sets the layout, injects the PhotoView, starts the load, and closes the
 * activity when the photo itself is tapped.
 */
package com.peltenor.activity.business;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.view.photoview.PhotoView;
import com.peltenor.view.photoview.PhotoViewAttacher;

public class BusinessImageActivity extends BaseActivity {

    @ViewInject(R.id.ki)
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d4);
        ViewUtils.inject(this);

        loadImage();

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // A tap on the image closes the activity; taps outside the image are ignored.
                ActivityNavigator.finishActivity(context);
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
    }


    private void loadImage() {
        // The same drawable is used while loading, for an empty address and on failure. Results
        // are cached in memory and on disk, EXIF orientation is applied, and RGB_565 keeps 2 bytes
        // per pixel.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.vv)
                .showImageForEmptyUri(R.drawable.vv)
                .showImageOnFail(R.drawable.vv)

                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        // A missing extra gives null, and the loader then shows the empty-address drawable.
        String url = getIntent().getStringExtra("url");

        ImageLoader.getInstance().displayImage(url, photoView, displayOptions);
    }
}
