/*
 * Connects ExchangeDetailActivity's title, list, exchange button and refresh layout fields to
 * views in its layout. Taps on tv_exchange and iv_back go to the activity's onClick through
 * debouncing listeners. unbind clears the fields and listeners and can run only once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class ExchangeDetailActivity_ViewBinding implements Unbinder {
    private ExchangeDetailActivity target;

    private View view2131296995;
    private View view2131296534;

    @UiThread
    public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so the
        // activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeDetailActivity_ViewBinding(final ExchangeDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is of the wrong type; the
        // quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'exchange' and method 'onClick'");
        target.exchange = Utils.castView(view, R.id.tv_exchange, "field 'exchange'", TextView.class);
        view2131296995 = view;
        // The debouncing listener drops repeat taps that arrive before its posted reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        // iv_back is looked up only to attach the tap listener; the activity keeps no field for
        // it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
        ExchangeDetailActivity target = this.target;
        // A second unbind call fails here, because target is cleared on the next line during the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.listView = null;
        target.exchange = null;
        target.refreshLayout = null;

        // The stored views let unbind detach both listeners, so they stop pointing at the
        // activity.
        view2131296995.setOnClickListener(null);
        view2131296995 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
    }
}
