/*
 * Serves a list of fragments to a ViewPager, one page per fragment in list order, with the count
 * taken from the list size.
 */
package com.peltenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @see FragmentPagerAdapter
 */
public class InvoiceFormsPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public InvoiceFormsPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position is used directly as a list index, and the list is read as it stands now.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
