/*
 * Shows one advert picture for the AdvertIndexBean passed in the intent under advertIndexBean.
 * With no intent or no bean the screen goes back. With an empty AD_ID it shows a bundled drawable;
 * otherwise it loads the picture from the server through the shared ImageLoader. That loader's
 * memory cache is cleared when the screen is destroyed.
 */
package com.peltenor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peltenor.bean.AdvertIndexBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.StringUtils;

/**
 * 
 * 积分兑换图片展示界面
 * 
 */
public class IntegralActivity extends BaseActivity {

	@ViewInject(R.id.nl)
	private ImageView advertImage;
	private DisplayImageOptions displayOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b7);
		ViewUtils.inject(this);

		// Pictures are kept in memory only and decoded as RGB_565, which uses two bytes per pixel
		// instead of four for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		if (this.getIntent() == null) {
			goBack();
		} else {
			AdvertIndexBean advert = (AdvertIndexBean) getIntent()
					.getSerializableExtra("advertIndexBean");
			if (advert == null) {
				goBack();
			} else {
				showDefaultTitle(advert.getTITLE());
				// An empty AD_ID has no server picture, so the local drawable is shown and no
				// request is made.
				if (StringUtils.isEmpty((CharSequence) advert.getAD_ID())) {
					this.advertImage.setImageResource(R.drawable.uk);
				} else {

					// For AD_ID 12 the URL is the interface address followed by
					// ?mark=3031&AD_ID=12&PIC_FLAG=L.
					String url = "https://api.service.example/app/interfaces.do"
							+ "?mark=3031&AD_ID=" + advert.getAD_ID()
							+ "&PIC_FLAG=L";

					ImageLoader.getInstance().displayImage(url, advertImage,
							displayOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									// Sets the decoded bitmap on the view once loading completes;
									// the other three callbacks do nothing.
									advertImage.setImageBitmap(arg2);
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the memory cache of the app-wide ImageLoader singleton, so pictures cached by
		// other screens are dropped as well.
		ImageLoader.getInstance().clearMemoryCache();
	}

}
