/*
 * Keeps a row's menu items in insertion order, which SwipeRow turns into button order and click
 * indices; getMenuItems returns the live list, not a copy.
 */
package com.peltenor.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row shows when swiped left, filled in by a SwipeMenuCreator. */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
