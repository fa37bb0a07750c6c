/*
 * Draws the sign-in strip straight from two lists the caller owns: the days decide circle count,
 * colour and labels, and the points list adds labels above. The circles are spread evenly between
 * the view's edges, one radius in from each side. A ValueAnimator grows progress, and each update
 * redraws the coloured line up to that many circle gaps. Height is fixed at 72dp unless the parent
 * forces otherwise.
 */
package com.peltenor.mobileclient.ui.weiget.qiandaoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day sign-in strip: a circle per day on a line, the points each day gives above it and
 * the day's number below; signed days are filled and the line up to the day signed last is drawn
 * in colour. The lists are kept as given, so later changes to them show at the next drawing.
 */
public class MysigninView extends View {

    /**
     * Colour of signed circles and of the progress line.
     */
    private static final int SIGNED = 0xFFFF8A00;
    private static final int UNSIGNED = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so drawing before setStepNum does nothing.
     */
    private List<SigninBean> steps = new ArrayList<>();
    private List<Integer> counts = new ArrayList<>();
    /** How far the coloured line reaches, in days (0 is the first circle). */
    private float progress;

    public MysigninView(Context context) {
        super(context);
    }

    public MysigninView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The days and the points of each (both in day order). */
    public void setStepNum(List<SigninBean> steps, List<Integer> counts) {
        // A null list would fail at the next drawing, since onDraw calls size() on both.
        this.steps = steps;
        this.counts = counts;
        invalidate();
    }

    /** Runs the coloured line from the first day up to the given day (0 for the first). */
    public void startSignAnimation(int day) {
        // Always animates from 0, so each call runs the line again from the first circle; day 3
        // ends on the fourth circle.
        ValueAnimator animator = ValueAnimator.ofFloat(0, day);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat gives Float values, so the cast holds.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 72dp in pixels; resolveSize lets an exact or smaller parent limit override it.
        int height = (int) (getResources().getDisplayMetrics().density * 72);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        // Seven days on a 336px width with an 8px radius give gaps of (336 - 16) / 6 ≈ 53.3px;
        // with one day, max keeps the divisor at 1.
        float gap = (getWidth() - 2 * radius) / Math.max(1, n - 1);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(UNSIGNED);
        // The full grey line is drawn first, so the coloured part covers it up to progress.
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(SIGNED);
        canvas.drawLine(radius, y, radius + gap * progress, y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
        for (int i = 0; i < n; i++) {
            float x = radius + gap * i;
            // Only state 1 counts as signed; any other value draws grey.
            boolean signed = steps.get(i).getState() == 1;
            paint.setColor(signed ? SIGNED : UNSIGNED);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.GRAY);
            // A points list shorter than the days leaves the later labels blank rather than
            // failing.
            if (i < counts.size()) {
                canvas.drawText("+" + counts.get(i), x, y - radius - 6 * density, paint);
            }
            canvas.drawText(steps.get(i).getNumber() + "天", x, y + radius + 14 * density, paint);
        }
    }
}
