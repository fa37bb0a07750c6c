/*
 * Keeps two matrices: base fits the picture to the view by scaleType, and zoom holds the user's
 * gestures in view coordinates. apply shows their product through the ImageView's image matrix.
 * Touches feed a ScaleGestureDetector for pinches and a GestureDetector for drags and taps; each
 * handler changes zoom and then calls apply. update rebuilds base, clears zoom, and runs on every
 * layout change.
 */
package com.peltenor.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable: pinch to zoom (1x to 4x), drag to move a zoomed picture,
 * double tap to zoom in or back; taps are reported on the picture or beside it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place on the picture, as fractions of its width and height. */
		void onPhotoTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}

	private static final float MAX_SCALE = 4f;

	private final ImageView imageView;
	private final Matrix base = new Matrix();
	private final Matrix zoom = new Matrix();
	private final Matrix shown = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		// The image matrix only takes effect with the MATRIX scale type, so the fit the caller
		// wants is kept in scaleType instead.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = scale();
				// Clamps the factor so the zoom scale stays between 1 and 4. At scale 3, a factor
				// of 1.5 would give 4.5, so the factor becomes 4 / 3 and the scale lands on 4.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale() > 1f) {
					zoom.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale() > 1f) {
					zoom.reset();
				} else {
					zoom.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = displayRect();
				// The tap is given as fractions of the shown picture: a tap at x 300 on a picture
				// drawn from 100 to 500 gives 0.5.
				if (rect != null && rect.contains(e.getX(), e.getY())) {
					if (photoTapListener != null) {
						photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
								(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
					}
				} else {
					if (photoTapListener != null) {
						photoTapListener.onOutsidePhotoTap();
					}
					if (viewTapListener != null) {
						viewTapListener.onOutsidePhotoTap();
					}
				}
				// The view listener hears every single tap, after the outside call if there was
				// one.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
		imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// Each layout reported here refits the picture and clears any zoom.
				update();
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** How the picture sits in the view when not zoomed (FIT_CENTER, CENTER_CROP, CENTER_INSIDE ...). */
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		update();
	}

	/** Fits a new picture (or the view's new size) and undoes any zoom. */
	public void update() {
		zoom.reset();
		base.reset();
		Drawable drawable = imageView.getDrawable();
		int vw = imageView.getWidth(), vh = imageView.getHeight();
		// Without a drawable, a laid-out view and a positive intrinsic size, base stays the
		// identity.
		if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			float sx = vw / (float) dw, sy = vh / (float) dh;
			float s;
			// Example: a view of 1080 x 1920 and a picture of 2000 x 1000 give sx 0.54 and sy
			// 1.92. FIT_CENTER and any type not named here take 0.54, CENTER_CROP takes 1.92, and
			// CENTER_INSIDE never scales above 1.
			if (scaleType == ImageView.ScaleType.CENTER_CROP) {
				s = Math.max(sx, sy);
			} else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
				s = Math.min(1f, Math.min(sx, sy));
			} else if (scaleType == ImageView.ScaleType.CENTER) {
				s = 1f;
			} else {
				s = Math.min(sx, sy);
			}
			base.postScale(s, s);
			// Centres the scaled picture: at s 0.54 it is 1080 x 540, moved down (1920 - 540) / 2
			// = 690.
			base.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
		}
		apply();
	}

	private float scale() {
		float[] values = new float[9];
		zoom.getValues(values);
		// Reads the x scale of zoom alone, which is the factor over the fitted size; pinch, drag
		// and double tap all judge by it.
		return values[Matrix.MSCALE_X];
	}

	private RectF displayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		shown.mapRect(rect);
		return rect;
	}

	private void apply() {
		shown.set(base);
		// postConcat makes shown apply base first and zoom after it, so zoom works in view pixels
		// and gesture focus points are used unchanged.
		shown.postConcat(zoom);
		imageView.setImageMatrix(shown);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps every touch for the detectors, so the view's own touch handling
		// never sees them.
		return true;
	}
}
