// Stand-in for the ZXing demo's ViewfinderView (it draws the camera preview's scanning frame, a
// renderer of a device's frames): a plain view over the preview that draws the frame's corners.
package com.zxing.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.android.camera.CameraManager;

public class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(6);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/** Draws the frame afresh. */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The frame is a square, two thirds of the shorter side, not the camera manager's framing
		// rectangle; no mask, laser or result points are drawn.
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		int corner = size / 8;
		canvas.drawLine(left, top, left + corner, top, paint);
		canvas.drawLine(left, top, left, top + corner, paint);
		canvas.drawLine(left + size, top, left + size - corner, top, paint);
		canvas.drawLine(left + size, top, left + size, top + corner, paint);
		canvas.drawLine(left, top + size, left + corner, top + size, paint);
		canvas.drawLine(left, top + size, left, top + size - corner, paint);
		canvas.drawLine(left + size, top + size, left + size - corner, top + size, paint);
		canvas.drawLine(left + size, top + size, left + size, top + size - corner, paint);
	}
}
