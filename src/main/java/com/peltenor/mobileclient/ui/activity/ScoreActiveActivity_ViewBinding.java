/*
 * Binds ScoreActiveActivity's list, refresh layout and title views from a source view and routes
 * clicks on tv_right and iv_back to the activity's onClick. unbind reverses all of this and throws
 * if it is called a second time.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class ScoreActiveActivity_ViewBinding implements Unbinder {
    private ScoreActiveActivity target;

    /**
     * The two clickable views are kept here so that unbind can remove their listeners.
     */
    private View view2131297093;

    private View view2131296534;

    @UiThread
    public ScoreActiveActivity_ViewBinding(ScoreActiveActivity target) {
        // Searches from the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScoreActiveActivity_ViewBinding(final ScoreActiveActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The found view must implement RefreshLayout, or the typed lookup fails.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
        view2131297093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_back has no field in the activity, so only its listener is attached.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreActiveActivity target = this.target;
        // target is null only after an earlier unbind, so a repeat call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.title = null;
        target.right = null;

        // The listeners reach the activity through target, so they are detached before the view
        // fields are dropped.
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
    }
}
