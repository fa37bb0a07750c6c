/*
 * Draws divider lines over a full-height grid after its cells are drawn, using each child's
 * bounds.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A NonScrollGridView with thin lines between its cells (under each row, right of each cell but
 * the last of a row).
 */
public class NonScrollGridViewWithLine extends NonScrollGridView {

    /**
     * Shared by both constructors, which each set its colour.
     */
    private final Paint linePaint = new Paint();

    public NonScrollGridViewWithLine(Context context) {
        super(context);
        linePaint.setColor(0xFFE5E5E5);
    }

    public NonScrollGridViewWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE5E5E5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the lines lie on top of the cells.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Guards the modulo below against a zero column count; a negative count also draws
        // nothing.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            // With 3 columns, cells 2 and 5 give (i + 1) 3 and 6, so the last cell of each row
            // gets no right edge line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
