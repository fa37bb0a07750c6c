/*
 * A tick Runnable posted on the view's own handler adds STEP to elapsed and redraws until elapsed
 * reaches DURATION. onDraw turns the remaining share into the ring's sweep and draws the text over
 * it. The tick chain stops through stopCountDown, on detaching, or on reaching the end.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The start screen's skip button over an advert: its text ("跳过") inside a ring that empties
 * over the advert's time once startCountDown is called; stopCountDown stops it early (the user
 * skipped). Tapping it is left to the screen's click listener.
 */
public class CountDownProgressView extends TextView {

	/** The advert's time: WelcomeActivity opens the main screen three seconds after it shows. */
	private static final long DURATION = 3000;
	/**
	 * 50 ms per tick, so 60 ticks over the 3000 ms.
	 */
	private static final long STEP = 50;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private long elapsed = 0;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			elapsed += STEP;
			if (elapsed >= DURATION) {
				// Clamped so the last sweep is exactly 0 and no further tick is posted.
				elapsed = DURATION;
			} else {
				postDelayed(this, STEP);
			}
			invalidate();
		}
	};

	public CountDownProgressView(Context context) {
		this(context, null);
	}

	public CountDownProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER);
		setClickable(true);
		if (TextUtils.isEmpty(getText())) {
			setText("跳过");
		}
		trackPaint.setStyle(Paint.Style.FILL);
		// A half-transparent black disc behind the text.
		trackPaint.setColor(Color.parseColor("#80000000"));
		ringPaint.setStyle(Paint.Style.STROKE);
		// Four pixels, not scaled by density.
		ringPaint.setStrokeWidth(4);
		ringPaint.setColor(Color.parseColor("#2D8CF0"));
	}

	/** Starts the ring from full; it empties over the advert's time. */
	public void startCountDown() {
		// Removing first keeps a repeated start from running two tick chains, which would empty
		// the ring twice as fast.
		removeCallbacks(tick);
		elapsed = 0;
		postDelayed(tick, STEP);
		invalidate();
	}

	/** Stops the ring where it is. */
	public void stopCountDown() {
		removeCallbacks(tick);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the ring inside the view's bounds.
		float half = ringPaint.getStrokeWidth() / 2;
		ring.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawOval(ring, trackPaint);
		// The arc starts at twelve o'clock; at elapsed 1500 the sweep is 360 × 1500 / 3000 = 180
		// degrees. Before any start, elapsed is 0 and the ring is full.
		canvas.drawArc(ring, -90, 360f * (DURATION - elapsed) / DURATION, false, ringPaint);
		// Drawn last so the text sits on top of the disc.
		super.onDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
