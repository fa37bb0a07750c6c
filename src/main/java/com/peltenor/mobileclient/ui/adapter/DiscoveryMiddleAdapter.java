/*
 * Reuses the top grid's data, counting and binding, and changes only the cell layout, which must
 * carry iv_icon and tv_name.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;

import com.peltenor.mobileclient.R;

/**
 * The welfare tab's middle grid: entries shaped as the top grid's, drawn as lined cells.
 */
public class DiscoveryMiddleAdapter extends DiscoveryTopAdapter {

    public DiscoveryMiddleAdapter(Context mContext) {
        super(mContext, R.layout.adapter_discovery_middle);
    }
}
