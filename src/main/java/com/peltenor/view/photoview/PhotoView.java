/*
 * Wires a PhotoViewAttacher to itself at construction, so touches drive the attacher and a new
 * bitmap resets its fit and zoom.
 */
package com.peltenor.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture zooms and moves (PhotoViewAttacher does the work). */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// attacher is still null if this runs before the constructor has assigned it.
		if (attacher != null) {
			attacher.update();
		}
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
