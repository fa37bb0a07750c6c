/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, so isViewFromObject can match
 * by identity. destroyItem removes the view again. The state-saving and update hooks do nothing.
 */
package com.peltenor.view.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {  
	  
    private List<View> layoutList;  
  
    public MyPagerAdapter(List<View> layoutList){  
        this.layoutList=layoutList;  
    }  
    @Override  
    public void destroyItem(View arg0, int arg1, Object arg2) {  
        ((ViewPager)arg0).removeView(layoutList.get(arg1));  
    }  
  
    @Override  
    public void finishUpdate(View arg0) {  
          
    }  
  
    @Override  
    public int getCount() {  
        return layoutList.size();  
    }  
  
    @Override  
    public Object instantiateItem(View arg0, int arg1) {  
        ((ViewPager)arg0).addView(layoutList.get(arg1), 0);  
        // The view itself is the page key, which is what the == in isViewFromObject relies on.
        return layoutList.get(arg1);  
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        return arg0==arg1;  
    }  
  
    @Override  
    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
          
    }  
  
    @Override  
    public Parcelable saveState() {  
        // Returning null means the pager has no adapter state to restore.
        return null;  
    }  
  
    @Override  
    public void startUpdate(View arg0) {  
          
    }  
}
