/*
 * Feeds a ViewPager from a list of views and reports a near-endless page count when there is more
 * than one view, so paging wraps around by mapping each position onto the list with a modulo.
 * getItemPosition returns POSITION_NONE, so every page is rebuilt after a data change. destroyItem
 * leaves views in place, and instantiateItem moves a view out of its old parent before adding it.
 */
package com.peltenor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @see android.support.v4.view.PagerAdapter
 */
public class HomePagerAdapter extends PagerAdapter {
    private List<View> views;

    public HomePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // One view gives a count of 1, so there is nothing to swipe to; otherwise
        // Integer.MAX_VALUE lets the pager scroll on almost without end. An empty list also yields
        // MAX_VALUE, and instantiateItem then returns null.
        return views.size()==1?1:Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (views==null||views.size() == 0) {
            view = null;
        } else {
            // With 3 views, position 7 maps to index 1. Views are shared across positions, so a
            // view that is still attached is removed first, because addView throws for a child
            // that already has a parent.
            view = views.get(position % views.size());
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
        }
        return view;
    }
}
