/*
 * Shows a fixed list of views in a ViewPager through the older View-based PagerAdapter callbacks,
 * which cast the container to ViewPager. Each page is the list entry at that index, and no pager
 * state is saved or restored.
 */
package com.peltenor.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    /**
     * 界面列表
     */
    private List<? extends View> views;
    /**
     * 构造函数
     *
     * @param views
     */
    public MyPagerAdapter(List<? extends View> views) {
        this.views = views;
    }
    /**
     * Removes the view by index from the list rather than using the passed object.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Each view is inserted as child 0 of the pager and is also returned as the page key.
     */
    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        return views.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
