/*
 * Holds one share action row. The constructor finds the title, icon and clickable container.
 * bind() fills them from a ShareItem and plays a bounce-in animation. A click reports the bound
 * item's type to the listener.
 */
package com.wellatro.newssdk.widget.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.newssdk.R;

public class ShareItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    private ImageView iconView;
    private LinearLayout container;
    private ShareListener listener;
    private Context context;
    /**
     * Stores the last bound item so that onClick can report its type.
     */
    private ShareItem item;

    public ShareItemViewHolder(View itemView, ShareListener listener) {
        super(itemView);
        this.listener = listener;
        this.context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.txt_share);
        iconView = (ImageView) itemView.findViewById(R.id.img_share);
        container = (LinearLayout) itemView.findViewById(R.id.item_container);
        container.setOnClickListener(this);
    }

    private void animateIn(ShareItem item) {
        // Moves only vertically, starting at the negated offset and ending at the row's place. If
        // getOffsetY returned -100, the row would start 100 px below and overshoot on its way up
        // over 800 ms.
        Animation animation = new TranslateAnimation(0.0f, 0.0f, -item.getOffsetY(), 0.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(800);
        container.startAnimation(animation);
    }

    void bind(ShareItem item) {
        this.item = item;
        titleView.setText(item.getTitle());
        iconView.setImageDrawable(item.getIcon());
        // Runs on every bind, so a recycled row animates again.
        animateIn(item);
    }

    @Override
    public void onClick(View v) {
        // Tapping before any bind would find item null.
        listener.onShare(item.getType());
    }
}
