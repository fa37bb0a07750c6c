/*
 * Hands encoded image bytes to Glide, which decodes them off the main thread and ties the request
 * to the given context's lifecycle.
 */
package com.peltenor.mobileclient.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide for the newer screens.
 */
public class GlideImageLoadUtils {

    /**
     * Shows an encoded image (PNG, JPEG… bytes) in the view.
     */
    public static void load(Context context, byte[] image, ImageView view) {
        Glide.with(context).load(image).into(view);
    }
}
