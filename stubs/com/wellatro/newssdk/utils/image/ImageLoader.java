// Stand-in for the news SDK's ImageLoader (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the cards' pictures (their URLs) into their views.
 */
public class ImageLoader {

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        display(imageView, url);
    }
}
