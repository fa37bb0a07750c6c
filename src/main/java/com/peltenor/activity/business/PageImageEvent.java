/*
 * Plain holder read through its public fields: position names the trip item, and bitmap is its
 * picture.
 */
package com.peltenor.activity.business;

import android.graphics.Bitmap;

/**
 * A trip item's picture, posted sticky to DisPlayBusinessImgActivity before it opens, with the
 * item's index.
 */
public class PageImageEvent {

    public int position;
    public Bitmap bitmap;

    public PageImageEvent(int position, Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }
}
