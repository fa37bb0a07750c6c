/*
 * Adds nothing to NewHandAdapter; the constructor and all row binding are inherited.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;

/**
 * The daily tasks of the points screen: rows and buttons as the novice tasks' (the task code picks
 * the screen a task is done on).
 */
public class EverydayAdapter extends NewHandAdapter {

    public EverydayAdapter(Context mContext) {
        super(mContext);
    }
}
