/*
 * Keeps a grey bitmap the size of the view and erases it along the touch path with a CLEAR-mode
 * stroke. onDraw only copies that bitmap, so erased pixels show whatever lies behind the view.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The scratch card over the prize: a grey cover that the finger rubs away. */
public class GuaGuaKa extends View {

	private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap cover;
	private Canvas coverCanvas;

	public GuaGuaKa(Context context) {
		this(context, null);
	}

	public GuaGuaKa(Context context, AttributeSet attrs) {
		super(context, attrs);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeJoin(Paint.Join.ROUND);
		// 30 dp wide, which is 90 px at density 3.
		eraser.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// Rebuilt on every size change, so a resize restores the full cover and loses the
			// scratches.
			cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(cover);
			coverCanvas.drawColor(Color.parseColor("#c0c0c0"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The path is never reset: each event redraws every stroke so far onto the cover, and
			// a new touch only starts a new contour.
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			break;
		}
		if (coverCanvas != null) {
			coverCanvas.drawPath(path, eraser);
		}
		invalidate();
		// Claiming the gesture keeps ACTION_MOVE events coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cover != null) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}
}
