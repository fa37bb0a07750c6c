/*
 * Supplies a fixed list of fragments to a ViewPager, returning the list element for each position
 * and the list size as the page count.
 */
package com.peltenor.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按照日期搜索的ViewPager适配器
 */
public class DateSearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed; getItem returns these same instances, so the list order is the page order.
     */
    private final ArrayList<Fragment> fragments;

    public DateSearchPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
