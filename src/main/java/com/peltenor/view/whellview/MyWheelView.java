package com.peltenor.view.whellview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of choices: the items of its adapter in a column, the current one in the middle
 * between two lines. Dragging turns the wheel; on release it settles on the nearest item. A cyclic
 * wheel runs on past its last item to its first.
 */
public class MyWheelView extends View {

	/** What a wheel shows: a number of items and the text of each. */
	public interface Adapter {
		int getItemsCount();

		CharSequence getItemText(int index);

		/** Text size in sp. */
		int getTextSize();
	}

	/** Told when the current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(MyWheelView wheel, int oldValue, int newValue);
	}

	private Adapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/** How far the wheel is turned past the current item, in px (positive: towards later items). */
	private float offset;
	private float lastY;
	private ValueAnimator settle;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public MyWheelView(Context context) {
		this(context, null);
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(Adapter adapter) {
		this.adapter = adapter;
		offset = 0;
		if (currentItem >= count()) {
			currentItem = Math.max(0, count() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float textSizePx() {
		int sp = adapter == null ? 16 : adapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		return (int) (textSizePx() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		textPaint.setTextSize(textSizePx());
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight - offset;
			boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
			textPaint.setColor(middle ? Color.BLACK : Color.GRAY);
			CharSequence text = adapter.getItemText(index);
			canvas.drawText(text == null ? "" : text.toString(), centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (settle != null) {
				settle.cancel();
			}
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += lastY - event.getY();
			lastY = event.getY();
			turn();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settleOnNearest();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Moves the current item along as the drag passes whole items. */
	private void turn() {
		int itemHeight = itemHeight();
		int steps = (int) (offset / itemHeight);
		if (steps != 0) {
			int before = currentItem;
			setCurrentItem(currentItem + steps);
			int moved = currentItem - before;
			if (cyclic || moved == steps) {
				offset -= steps * itemHeight;
			} else {
				// Stopped at an end of a wheel that does not wrap.
				offset = 0;
			}
		}
	}

	private void settleOnNearest() {
		int itemHeight = itemHeight();
		int before = currentItem;
		if (offset > itemHeight / 2f) {
			setCurrentItem(currentItem + 1);
			if (currentItem != before) {
				offset -= itemHeight;
			}
		} else if (offset < -itemHeight / 2f) {
			setCurrentItem(currentItem - 1);
			if (currentItem != before) {
				offset += itemHeight;
			}
		}
		settle = ValueAnimator.ofFloat(offset, 0);
		settle.setDuration(150);
		settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settle.start();
	}
}
