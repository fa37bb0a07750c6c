/*
 * Connects TiXianBankListActivity's title, right button, list and refresh layout to views under a
 * root view, routes the right and back clicks to its onClick, and detaches all of this in unbind.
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

public class TiXianBankListActivity_ViewBinding implements Unbinder {
  private TiXianBankListActivity target;

  private View view2131297093;

  private View view2131296534;

  @UiThread
  public TiXianBankListActivity_ViewBinding(TiXianBankListActivity target) {
    // With only the activity given, its window's decor view is the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiXianBankListActivity_ViewBinding(final TiXianBankListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // The right view is both a field and a click source, so it is looked up once and then cast
    // with castView.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The back view only gets a click listener and is not assigned to the activity.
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
    TiXianBankListActivity target = this.target;
    // A second call to unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Listeners are cleared and the view references dropped, so the bindings no longer keep the
    // activity reachable.
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
