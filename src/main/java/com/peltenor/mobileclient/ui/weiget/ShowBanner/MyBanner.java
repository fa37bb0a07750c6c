/*
 * Drives a ViewPager from a list of page data: setPages, setAutoPlay, setDelayTime and
 * setOnBannerListener only store settings, and nothing shows until start() installs a fresh
 * adapter. Auto play is a Runnable on a main-thread Handler that moves one page and posts itself
 * again. startAutoPlay and stopAutoPlay add and remove that chain, and detaching from the window
 * always stops it. Each page asks the creator for a new holder, which makes and binds the view.
 */
package com.peltenor.mobileclient.ui.weiget.ShowBanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.peltenor.mobileclient.ui.weiget.ShowBanner.listener.OnBannerListener;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.BannerViewHolder;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner pages: each page's view comes from a holder the HolderCreator gives, a tap on
 * a page goes to the OnBannerListener, and with auto play the pages turn by themselves every
 * delay time (from the last page back to the first) while the banner is started.
 */
public class MyBanner extends ViewPager {

    /**
     * A copy of the data given, so later changes to the caller's list do not reach the adapter.
     */
    private final List<Object> pages = new ArrayList<>();
    /**
     * Bound to the main looper, so page turns always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HolderCreator<? extends BannerViewHolder> creator;
    private OnBannerListener listener;
    private boolean autoPlay;
    /**
     * In milliseconds; a change takes effect at the next post of the turn.
     */
    private int delayTime = 3000;
    /**
     * Gates auto play so it cannot begin before start() has set an adapter.
     */
    private boolean started;

    /**
     * With 3 pages at index 2, (2 + 1) % 3 gives 0, so the last page wraps to the first. The chain
     * ends once one page or none is left.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pages' data, shown once start() is called, each page made by a holder of the creator. */
    public MyBanner setPages(List<?> data, HolderCreator<? extends BannerViewHolder> creator) {
        // A null list leaves the banner empty.
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        this.creator = creator;
        return this;
    }

    public MyBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public MyBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public MyBanner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the pages set, from the first, and starts turning them when auto play is on. */
    public MyBanner start() {
        // Set before startAutoPlay, which checks it.
        started = true;
        // A new adapter on every start rebuilds all pages from the current list.
        setAdapter(new Pages());
        setCurrentItem(0, false);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first stops repeated calls from running two turn chains at once.
        handler.removeCallbacks(turn);
        if (started && autoPlay && pages.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the delayed turn so it does not keep running after the banner leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // The creator must be set by setPages before start(), or this line fails.
            BannerViewHolder<Object> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the adapter position, which is the index in the list given to
                        // setPages.
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is the object instantiateItem returned, so the cast holds.
            container.removeView((View) object);
        }
    }
}
