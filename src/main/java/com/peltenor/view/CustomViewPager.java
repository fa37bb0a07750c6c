/*
 * Adds no behaviour: both constructors pass straight through, the two-argument one lets layouts
 * inflate it, and PageChangeListener only renames ViewPager's listener type.
 */
package com.peltenor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The tab pages of the query and forms screens. */
public class CustomViewPager extends ViewPager {

	/** The forms screen's name for OnPageChangeListener. */
	public interface PageChangeListener extends OnPageChangeListener {
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
