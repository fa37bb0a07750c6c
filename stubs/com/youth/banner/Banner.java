// Stand-in for the youth banner library's Banner (com.youth.banner 1.4.x; no registry serves it
// here): a ViewPager of images, each put in place by the given ImageLoader, turning by itself every
// delay time, with dots below, telling the OnBannerListener which image was tapped.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	/** Banner styles: no indicator, or a row of dots. */
	private static final int NOT_INDICATOR = 0;
	private static final int CIRCLE_INDICATOR = 1;

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Object> imageUrls = new ArrayList<Object>();
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private int bannerStyle = CIRCLE_INDICATOR;
	private int delayTime = 2000;
	private boolean started;
	private ImageLoader imageLoader;
	private OnBannerListener listener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			int count = imageViews.size();
			if (count > 1) {
				// From the last image the turn goes back to image 0 by scrolling across every page
				// between them. The library instead pads its pager with a copy of the last and
				// first images, so each turn keeps moving forward.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
				handler.postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setGravity(Gravity.CENTER);
		int pad = dp(6);
		indicator.setPadding(pad, pad, pad, pad);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Shows the images given so far and starts turning. */
	public Banner start() {
		started = true;
		build();
		return this;
	}

	/** Shows these images in place of the old ones, from the first. */
	public void update(List<?> urls) {
		imageUrls.clear();
		if (urls != null) {
			imageUrls.addAll(urls);
		}
		start();
	}

	private void build() {
		handler.removeCallbacks(turn);
		imageViews.clear();
		indicator.removeAllViews();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext())
					: new ImageView(getContext());
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
			}
			final int position = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			imageViews.add(imageView);
			// Only CIRCLE_INDICATOR draws dots in this stub. The library's number and title styles
			// show neither a page number nor titles here.
			if (bannerStyle == CIRCLE_INDICATOR && imageUrls.size() > 1) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
				lp.setMargins(dp(3), 0, dp(3), 0);
				indicator.addView(dot, lp);
			}
		}
		indicator.setVisibility(bannerStyle == NOT_INDICATOR ? GONE : VISIBLE);
		viewPager.setAdapter(new Pages());
		markDot(0);
		if (started && isAttachedToWindow() && imageViews.size() > 1) {
			handler.postDelayed(turn, delayTime);
		}
	}

	private void markDot(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (started && imageViews.size() > 1) {
			handler.removeCallbacks(turn);
			handler.postDelayed(turn, delayTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	/** A finger on the banner holds the turning until it is lifted. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(turn);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& started && imageViews.size() > 1) {
			handler.removeCallbacks(turn);
			handler.postDelayed(turn, delayTime);
		}
		return super.dispatchTouchEvent(ev);
	}

	private class Pages extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
