/*
 * RecyclerView holder that turns item clicks into AdapterView.OnItemClickListener callbacks and
 * offers chainable setters that write text, text color or an image into child views found by id.
 * The constructor wires the click listener and, when the item has no background, gives it the
 * theme's selectable background while keeping its padding.
 */
package com.peltenor.mobileclient.ui.adapter.baseadapter;

import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Fallback position stored by setPosition; -1 means none, so onClick uses it only when
     * getAdapterPosition has no position to give.
     */
    private int mPosition = -1;

    private final AdapterView.OnItemClickListener mListener;

    public
    @SuppressWarnings("WeakerAccess")
    SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);

        mListener = listener;
        itemView.setOnClickListener(this);

        // This is not the prettiest, but it will setColor the selectable ripple
        // for all of your items.
        if (itemView.getBackground() == null) {
            TypedValue value = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is read before the background is set and written back after it, because
            // setting a background resource can replace the view's padding with the drawable's
            // own.
            int top = itemView.getPaddingTop();
            int bottom = itemView.getPaddingBottom();
            int left = itemView.getPaddingLeft();
            int right = itemView.getPaddingRight();
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                itemView.setBackgroundResource(value.resourceId);
            }
            itemView.setPadding(left, top, right, bottom);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition returns -1 while the holder has no current adapter position; then
            // the value from setPosition is used, and if that is also -1 the click is dropped. The
            // parent passed to the listener is always null.
            int position = getAdapterPosition();
            if (position >= 0)
                mListener.onItemClick(null, v, position, getItemId());
            else if (mPosition > -1)
                mListener.onItemClick(null, v, mPosition, getItemId());
        }
    }

    private View findViewById(int id) {
        // An id of 0 addresses the item view itself, so text(0, ...) works when the whole row is a
        // TextView. Each setter silently skips a view of the wrong type.
        return (id == 0) ? itemView : itemView.findViewById(id);
    }

    public SmartViewHolder text(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView)
            ((TextView) view).setText(text);
        return this;
    }

    public SmartViewHolder text(int viewId, @StringRes int text) {
        View view = findViewById(viewId);
        if (view instanceof TextView)
            ((TextView) view).setText(text);
        return this;
    }

    public SmartViewHolder textColorId(int viewId, int colorId) {
        View view = findViewById(viewId);
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        return this;
    }

    public SmartViewHolder image(int viewId, int imageResId) {
        View view = findViewById(viewId);
        if (view instanceof ImageView)
            ((ImageView) view).setImageResource(imageResId);
        return this;
    }
}
