/*
 * Connects MyInvoiceActivity's @BindView fields and @OnClick handler to views found under a root
 * view, and undoes this on unbind. Each clickable view is kept in its own field so unbind can
 * clear its listener later. Clicks pass through a debouncing listener to the activity's onClick,
 * which switches on the view id. A binding can be unbound only once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class MyInvoiceActivity_ViewBinding implements Unbinder {
  private MyInvoiceActivity target;

  private View view2131296561;

  private View view2131296534;

  private View view2131297094;

  private View view2131297164;

  private View view2131296953;

  private View view2131297032;

  @UiThread
  public MyInvoiceActivity_ViewBinding(MyInvoiceActivity target) {
    // Uses the window's decor view as root, so ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceActivity_ViewBinding(final MyInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the given field description if the id is missing or has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // iv_right is both a bound field and a click target, so it is found once, cast for the field,
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    view2131296561 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and forwards
    // the rest to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.none = Utils.findRequiredViewAsType(source, R.id.home_bottom_view, "field 'none'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onClick'");
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_card, "method 'onClick'");
    view2131297164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "method 'onClick'");
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mailbox, "method 'onClick'");
    view2131297032 = view;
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
    MyInvoiceActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.title = null;
    target.right = null;
    target.none = null;

    // Listeners are removed so the views no longer reference the activity.
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297164.setOnClickListener(null);
    view2131297164 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
    view2131297032.setOnClickListener(null);
    view2131297032 = null;
  }
}
