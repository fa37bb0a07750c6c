/*
 * Connects TiXianActivity's four text fields and the click handling of its back, card-row and
 * submit views to views under a root view, and detaches them in unbind.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class TiXianActivity_ViewBinding implements Unbinder {
  private TiXianActivity target;

  private View view2131296534;

  private View view2131296794;

  private View view2131296934;

  @UiThread
  public TiXianActivity_ViewBinding(TiXianActivity target) {
    // With only the activity given, its window's decor view is the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiXianActivity_ViewBinding(final TiXianActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the view is missing or has another type.
    target.notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'notice'", TextView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'totalCount'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'bankName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // These three views get click listeners only and are not stored on the activity. Each is kept
    // in a field here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // Every listener forwards to the same onClick, which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top, "method 'onClick'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_company, "method 'onClick'");
    view2131296934 = view;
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
    TiXianActivity target = this.target;
    // A second call to unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice = null;
    target.totalCount = null;
    target.bankName = null;
    target.title = null;

    // Listeners are cleared and the view references dropped, so the bindings no longer keep the
    // activity reachable.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
