/*
 * Draws, after the rows, a detached header view taken from StickyHeaderAdapter for the day of the
 * first visible row, and caches it together with that day's id. On each draw it looks for the next
 * visible row of another day and shifts the header up by the overlap.
 */
package com.peltenor.view.sticyswpie.header.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltenor.view.sticyswpie.StickyHeaderAdapter;

/**
 * Pins the header of the day at the top of the bills' list while its bills scroll under it; the
 * next day's header pushes it up as it arrives. The header drawn is kept until invalidate() (the
 * data changed).
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private View header;
    /**
     * -1 never matches a day id, since ids are indexes into days, so the first draw always makes a
     * header.
     */
    private long headerId = -1;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Forgets the header drawn, so the next draw makes it again from the data. */
    public void invalidate() {
        header = null;
        headerId = -1;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Skips a frame where the first child has no adapter position or one past the current
        // data.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return;
        }
        long id = adapter.getHeaderId(position);
        if (header == null || id != headerId) {
            header = adapter.getHeaderView(position, parent);
            // The header is never attached, so it is measured to the list's width and its own
            // natural height, then laid out by hand before drawing.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(width, height);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerId = id;
        }
        int top = 0;
        // The next day's first row pushes the pinned header up as it reaches it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(childPosition) != id) {
                // Example: with a header 80 px tall and the next day's row at top 50, top is -30
                // and the header is drawn 30 px higher; when that row's top is 80 or more, top
                // stays 0.
                top = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
