/*
 * Fills InvoiceCheckActivity's title, list, refresh layout, empty-text and back-button fields with
 * views found by id. Back-button taps go to onBack through a debouncing listener. unbind clears
 * those fields and removes the back listener, and it throws IllegalStateException if called again.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class InvoiceCheckActivity_ViewBinding implements Unbinder {
  private InvoiceCheckActivity target;

  private View backView;

  @UiThread
  public InvoiceCheckActivity_ViewBinding(InvoiceCheckActivity target) {
    // Searches from the window's decor view, so the activity must have set its content first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceCheckActivity_ViewBinding(final InvoiceCheckActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.noCheckData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noCheckData'", TextView.class);
    // The back view is found once and serves as both the back field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onBack'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener passes only the first of several rapid taps on to onBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceCheckActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.title = null;
    target.noCheckData = null;
    target.back = null;

    // Removing the listener drops the reference its anonymous class holds to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
