/*
 * Each frame first reports progress to the listener. It then builds a rotation about Y with a
 * Camera and shifts it so the view pivots on the given centre.
 */
package com.peltenor.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn about its vertical axis through (centerX, centerY), forwards or, with
 * reverse, backwards, telling a listener how far it has got.
 */
public class FlipAnimation extends Animation {

	public interface FlipListener {
		void onFlipProgress(float interpolatedTime);
	}

	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;
	private FlipListener listener;

	public FlipAnimation(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		// 500 ms unless setDuration is called again.
		setDuration(500);
	}

	public void setFlipListener(FlipListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.onFlipProgress(interpolatedTime);
		}
		// Past the middle the back face shows, which is turned the other way round.
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			// At 0.75 the 135 degrees become -45, so the view never shows mirrored; at 0.5 it
			// stands edge-on at 90 degrees and jumps to near -90 just after.
			degrees -= 180;
		}
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from adding to the previous one.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the rotation and back after makes the turn happen
		// about (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
