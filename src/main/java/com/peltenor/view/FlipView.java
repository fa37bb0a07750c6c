/*
 * Shows one of two stacked layouts and flips between them when the front or back text is tapped.
 * setup adds both layouts and registers this view as the click listener for both texts. onClick
 * starts a FlipAnimation centered on this view, which reports progress back through
 * onFlipProgress. Once progress passes the halfway mark, swapViews hides the tapped side's layout
 * and shows the other one, and the flipping flag limits this to once per click.
 */
package com.peltenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlipView extends LinearLayout implements View.OnClickListener,FlipAnimation.FlipListener{
    private Context context;
    private LinearLayout frontLayout,backLayout;
    private TextView frontText,backText;
    private boolean flipping;
    private View clickedView;
    public FlipView(Context context) {
        super(context);
        this.context=context;
    }

    public FlipView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
    }

    /**
     * Both layouts are added at full size and their visibility is not set here, so which side
     * shows first is up to the caller.
     */
    public void setup(LinearLayout front,LinearLayout back,TextView frontText,TextView backText){
        this.frontLayout=front;
        this.backLayout=back;

        this.frontText=frontText;
        this.backText=backText;

        this.frontText.setOnClickListener(this);
        this.backText.setOnClickListener(this);

        this.addView(frontLayout,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(backLayout,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        // clickedView records which text was tapped, so that swapViews, called later from the
        // animation callback, knows which way to swap.
        this.flipping=true;
        this.clickedView=view;
        FlipAnimation animation=null;
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        if(frontText==view){
            // Only the third argument differs by side: false for the front text and true for the
            // back.
            animation=new FlipAnimation(centerX, centerY,false);
        }else if(backText==view){
            animation=new FlipAnimation(centerX, centerY,true);
        }

        if(animation!=null){
            animation.setFlipListener(this);
            // Fill-after keeps the animation's final transformation applied once it ends.
            animation.setFillAfter(true);
            this.startAnimation(animation);
        }
    }

    @Override
    public void onFlipProgress(float interpolatedTime) {
        if(flipping){
            // For example, progress 0.4 does nothing; the first call at 0.6 swaps the layouts and
            // clears flipping, so later calls at 0.8 or 1.0 do not swap them back.
            if(interpolatedTime>0.5f){
                this.swapViews();
                flipping=false;
            }

        }
    }

    public void swapViews(){
        if(clickedView==frontText){
            frontLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
        }else if(clickedView==backText){
            backLayout.setVisibility(View.GONE);
            frontLayout.setVisibility(View.VISIBLE);
        }

    }
}
