/*
 * Connects PayManagerListActivity to its layout by finding the title, no-data text, recycler view
 * and refresh layout, and routes back-view clicks to the activity's onClick. unbind undoes both
 * and throws on a second call.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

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

public class PayManagerListActivity_ViewBinding implements Unbinder {
  private PayManagerListActivity target;

  private View view2131296534;

  @UiThread
  public PayManagerListActivity_ViewBinding(PayManagerListActivity target) {
    // The window's decor view is the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayManagerListActivity_ViewBinding(final PayManagerListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Throws if the id is missing or the view does not implement RefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // The debounced listener drops clicks until the first has been processed, so a quick double
    // tap calls finish once.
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
    // Nulling target before clearing makes a second unbind throw.
    PayManagerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.noData = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
