/*
 * Connects DiscoveryDetailWebActivity's view fields to views in its layout and sends taps on
 * tv_right and iv_back to the activity's onClick. unbind undoes all of it. The two tapped views
 * are kept in fields so unbind can detach their listeners.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class DiscoveryDetailWebActivity_ViewBinding implements Unbinder {
    private DiscoveryDetailWebActivity target;

    private View view2131297093;
    private View view2131296534;

    @UiThread
    public DiscoveryDetailWebActivity_ViewBinding(DiscoveryDetailWebActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so this
        // must run after the activity's layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscoveryDetailWebActivity_ViewBinding(final DiscoveryDetailWebActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_agent, "field 'mLinearLayout'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
        view2131297093 = view;
        // The debouncing listener drops extra taps that arrive before its posted reset runs, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryDetailWebActivity target = this.target;
        // A second unbind call fails here, because target is cleared on the next line during the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
        target.title = null;
        target.right = null;
        target.back = null;

        // Removing the listeners stops the views from pointing back at the activity.
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
    }
}
