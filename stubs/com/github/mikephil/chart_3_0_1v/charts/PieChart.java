// Stand-in for the repackaged MPAndroidChart 3.0.1's PieChart (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): no renderer is rebuilt; a plain view that keeps the data and settings it
// is given, so they can be read back, and tells its listener which slice a tap selects.
package com.github.mikephil.chart_3_0_1v.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.chart_3_0_1v.animation.Easing;
import com.github.mikephil.chart_3_0_1v.components.Description;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.data.PieData;
import com.github.mikephil.chart_3_0_1v.data.PieDataSet;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;

public class PieChart extends View {

	private final Description description = new Description();
	private final Legend legend = new Legend();
	private PieData data;
	private Highlight[] highlighted;
	private OnChartValueSelectedListener listener;
	private CharSequence centerText = "";
	private Typeface centerTextTypeface;
	private boolean drawCenterText = true;
	private boolean usePercentValues;
	private boolean drawEntryLabels = true;
	private boolean drawHole = true;
	private boolean rotationEnabled = true;
	private boolean highlightPerTap = true;
	private int holeColor = 0xFFFFFFFF;
	private int transparentCircleColor = 0xFFFFFFFF;
	private int transparentCircleAlpha = 100;
	private int entryLabelColor = 0xFFFFFFFF;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 270f;
	private float dragDecelerationFrictionCoef = 0.9f;
	private final float[] extraOffsets = new float[4];

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		highlighted = null;
		invalidate();
	}

	public PieData getData() {
		return data;
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	/** Selects these values (null or empty: none), without telling the listener. */
	public void highlightValues(Highlight[] highs) {
		highlighted = highs == null || highs.length == 0 ? null : highs;
		invalidate();
	}

	public Highlight[] getHighlighted() {
		return highlighted;
	}

	public void setCenterText(CharSequence text) {
		centerText = text == null ? "" : text;
	}

	public CharSequence getCenterText() {
		return centerText;
	}

	public void setCenterTextTypeface(Typeface typeface) {
		centerTextTypeface = typeface;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDrawEntryLabels(boolean enabled) {
		drawEntryLabels = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	/** The hole's radius, in percent of the pie's radius; taps in the hole select nothing. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setEntryLabelColor(int color) {
		entryLabelColor = color;
	}

	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		highlightPerTap = enabled;
	}

	/** Space left around the pie, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraOffsets[0] = left;
		extraOffsets[1] = top;
		extraOffsets[2] = right;
		extraOffsets[3] = bottom;
	}

	/** Nothing is drawn here, so there is nothing to animate. */
	public void animateY(int durationMillis, Easing.EasingOption option) {
	}

	/**
	 * Only a lifted touch is handled, as a tap that selects a slice; dragging never turns the pie,
	 * whatever setRotationEnabled or the friction coefficient say, unlike the library, which
	 * rotates it on drag when rotation is enabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!highlightPerTap || data == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			select(indexAt(event.getX(), event.getY()));
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/** The index of the slice under a point, or -1 outside the pie or in its hole. */
	private int indexAt(float x, float y) {
		float density = getResources().getDisplayMetrics().density;
		float left = extraOffsets[0] * density, top = extraOffsets[1] * density;
		float right = getWidth() - extraOffsets[2] * density, bottom = getHeight() - extraOffsets[3] * density;
		float radius = Math.min(right - left, bottom - top) / 2f;
		double dx = x - (left + right) / 2f, dy = y - (top + bottom) / 2f;
		double distance = Math.sqrt(dx * dx + dy * dy);
		if (radius <= 0 || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
			return -1;
		}
		PieDataSet set = data.getDataSet();
		float total = 0f;
		for (PieEntry entry : set.getValues()) {
			total += Math.abs(entry.getValue());
		}
		if (total <= 0f) {
			return -1;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
		angle = ((angle % 360) + 360) % 360;
		double start = 0;
		for (int i = 0; i < set.getEntryCount(); i++) {
			start += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360.0;
			if (angle < start) {
				return i;
			}
		}
		return set.getEntryCount() - 1;
	}

	/** Selects the slice, or none for -1 or for the slice already selected, and tells the listener. */
	private void select(int index) {
		boolean same = highlighted != null && index >= 0 && (int) highlighted[0].getX() == index;
		if (index < 0 || same) {
			highlightValues(null);
			if (listener != null) {
				listener.onNothingSelected();
			}
			return;
		}
		PieEntry entry = data.getDataSet().getEntryForIndex(index);
		Highlight highlight = new Highlight(index, entry.getValue(), 0);
		highlightValues(new Highlight[] { highlight });
		if (listener != null) {
			listener.onValueSelected(entry, highlight);
		}
	}
}
