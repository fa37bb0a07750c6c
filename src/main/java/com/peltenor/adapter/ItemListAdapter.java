/*
 * Adds only its setup to OrderListAdapter: a new empty list, the layout fr and the caller's
 * display options.
 */
package com.peltenor.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltenor.bean.IvlolOrderBean;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;

/**
 * The orders of a draw as its detail screen lists them: the rows of OrderListAdapter, with head
 * images shown through the screen's own display options.
 */
public class ItemListAdapter extends OrderListAdapter {

	public ItemListAdapter(Context context, DisplayImageOptions options) {
		// The list is created here, so it starts empty and belongs only to this adapter.
		super(context, new ArrayList<IvlolOrderBean>(), R.layout.fr, options);
	}
}
