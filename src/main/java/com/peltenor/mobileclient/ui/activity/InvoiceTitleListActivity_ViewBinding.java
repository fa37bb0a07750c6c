/*
 * Binds InvoiceTitleListActivity's annotated view fields and its onClick handler to views in its
 * layout, in ButterKnife's generated-binding form. The one-argument constructor binds against the
 * activity's decor view. The two-argument constructor looks up each view, fills the fields and
 * attaches listeners that all forward to onClick. unbind clears the fields and listeners and may
 * run only once.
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

public class InvoiceTitleListActivity_ViewBinding implements Unbinder {
  private InvoiceTitleListActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View rightView;
  private View backView;

  @UiThread
  public InvoiceTitleListActivity_ViewBinding(InvoiceTitleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceTitleListActivity_ViewBinding(final InvoiceTitleListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, so a layout
    // mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    rightView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    InvoiceTitleListActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.title = null;
    target.right = null;

    // The listeners are removed so the views no longer hold the activity through these anonymous
    // classes.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
