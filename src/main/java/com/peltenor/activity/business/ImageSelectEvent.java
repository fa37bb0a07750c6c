/*
 * Plain holder read through its public fields: index names the trip item, and bitmap is its new
 * picture or null.
 */
package com.peltenor.activity.business;

import android.graphics.Bitmap;

/**
 * The picture chosen for a trip item on DisPlayBusinessImgActivity, for the item whose index it
 * carries; a null bitmap takes the item's picture away.
 */
public class ImageSelectEvent {

    public int index;
    public Bitmap bitmap;

    public ImageSelectEvent(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }
}
