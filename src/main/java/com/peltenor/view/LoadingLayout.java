/*
 * Wraps a content view in a FrameLayout that switches between empty, error, loading and content
 * states by child position. The constructor inflates the three state layouts into itself, taking
 * them from styled attributes or from defaults, before any XML children are added. onFinishInflate
 * hides the leading children and hooks the retry view to a listener that can be set later through
 * setOnRetryClickListener. Each show method walks every child and makes only the one at its fixed
 * index visible.
 */
package com.peltenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;

/**
 * Child order is fixed by inflation: the XML content inflates after the constructor, so indexes
 * are 0 empty, 1 error, 2 loading, 3 content. Each show method shows the child it names.
 */
public class LoadingLayout extends FrameLayout {
    
    /**
     * These ids are read from attribute indexes 3, 1 and 0 of the LoadingLayout styleable, and
     * fall back to the default layouts given in the constructor.
     */
    private int emptyLayoutId;
    private int errorLayoutId;
    private int loadingLayoutId;
    private TextView messageView;
    private OnClickListener retryListener;
    
    
    public LoadingLayout(Context context) {
        this(context, null);
    }
    
    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.LoadingLayout, 0, 0);
        try {
            emptyLayoutId = array.getResourceId(3, R.layout.h_);
            errorLayoutId = array.getResourceId(1, R.layout.h8);
            loadingLayoutId = array.getResourceId(0, R.layout.h9);
            
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View findView = inflater.inflate(emptyLayoutId, this, true);
            // messageView comes from the empty layout, so setNoDataMessage writes into the empty
            // state's text.
            messageView= (TextView) findView.findViewById(R.id.a9n);
            inflater.inflate(errorLayoutId, this, true);
            inflater.inflate(loadingLayoutId, this, true);
            
        } finally {
            // Recycling in finally releases the TypedArray even if inflation throws.
            array.recycle();
        }
        
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The loop stops one short of the end, so the last child stays visible. With exactly one
        // XML child, that child is the content, and all three state layouts start hidden.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
        // The retry listener is read at click time, so it may be set before or after inflation; a
        // click with no listener set does nothing.
        findViewById(R.id.ye).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }
    
    public void setOnRetryClickListener(OnClickListener onClickListener) {
        this.retryListener = onClickListener;
    }

    public void setNoDataMessage(String message){
        messageView.setText(message);
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index 3 is the first XML child; any further children at index 4 or beyond are hidden
            // as well.
            if (i == 3) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
    
    public void showEmpty() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
    
    public void showLoading() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 2) {
                child.setVisibility(View.VISIBLE);
                // The loading layout must hold an ImageView with this id whose drawable is an
                // AnimationDrawable, otherwise this cast fails.
                ImageView imageView = (ImageView) child.findViewById(R.id.xb);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();

                // Stopping a running animation before start makes it restart from its first frame.
                if(null != animationDrawable && animationDrawable.isRunning()){
                    animationDrawable.stop();
                }

                animationDrawable.start();


            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
    
    public void showError() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 1) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
}
