/*
 * Keeps one row's view and its child views for CommonAdapter rows. get either inflates a new row,
 * which tags itself with its holder, or reads the holder back from a recycled row's tag and
 * updates its position. getView finds each child by id once and then caches it, and the setters
 * use getView and return the holder.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of a CommonAdapter, looked up once and kept; the setters return the holder
 * so calls can be chained.
 */
public class ViewHolder {

    /**
     * Maps view ids to children already found. A null result is stored as nothing, so a missing id
     * is looked up again on each call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    /**
     * Not final: get rewrites it when a recycled row is bound to a new position.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get find this holder again from the recycled row.
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or of a new row of the layout. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled row must have been made by this class, or the cast of its tag fails.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row now shows another item, so its position is updated.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type picks T. Through erasure, a wrong type fails with
        // ClassCastException where the result is assigned, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
