/*
 * Connects JiaoYiRecordActivity's title, list and refresh layout fields to views found in a root,
 * and routes back-button clicks to its onClick. The back view is kept so unbind can remove its
 * listener. Views built from the list header aren't bound here; the activity looks those up
 * itself.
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

public class JiaoYiRecordActivity_ViewBinding implements Unbinder {
  private JiaoYiRecordActivity target;

  private View viewBack;

  @UiThread
  public JiaoYiRecordActivity_ViewBinding(JiaoYiRecordActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiaoYiRecordActivity_ViewBinding(final JiaoYiRecordActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // The debouncing wrapper ignores rapid repeated taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JiaoYiRecordActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;

    // Removing the listener drops the reference the anonymous listener holds to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
