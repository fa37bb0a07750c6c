/*
 * A cached drawable whose soft reference still holds it is returned at once. On a miss, a new
 * thread downloads the picture, and a Handler on the main looper stores it and calls the callback.
 * The caller therefore shows a non-null return directly, and on null waits for imageLoaded. A
 * failed download calls nothing.
 */
package com.peltenor.tool;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the menu icons: a drawable already loaded comes back at once; otherwise it is fetched on
 * a worker thread and handed to the callback on the main thread.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/**
	 * Soft references let the collector drop pictures under memory pressure, and such an entry
	 * simply counts as a miss. Entries are only written inside the posted runnable, on the main
	 * thread.
	 */
	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
		SoftReference<Drawable> ref = cache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		// Each miss starts its own thread. Two requests for the same address before the first
		// finishes both download it.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = fetch(imageUrl);
				// A failed download returns here, so the callback never fires and the caller keeps
				// whatever it showed.
				if (drawable == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cache.put(imageUrl, new SoftReference<Drawable>(drawable));
						callback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}.start();
		// Null means the picture will arrive later through the callback.
		return null;
	}

	private static Drawable fetch(String url) {
		try {
			// The address opened is the one Config.serverUrl builds from url. The stream is closed
			// in finally, whether or not decoding succeeds.
			InputStream in = new URL(Config.serverUrl(url)).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
