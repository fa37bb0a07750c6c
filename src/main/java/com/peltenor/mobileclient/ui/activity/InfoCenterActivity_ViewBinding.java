/*
 * Fills InfoCenterActivity's view fields with views found by id, either in the activity's decor
 * view or in a root passed in. Taps on tv_right, iv_back and tv_delete are sent to the activity's
 * onClick through debouncing listeners. The three clickable views are kept so unbind can remove
 * their listeners. unbind clears the activity's fields and works once; a second call throws
 * IllegalStateException.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class InfoCenterActivity_ViewBinding implements Unbinder {
  private InfoCenterActivity target;

  private View backView;

  private View deleteView;

  private View rightView;

  @UiThread
  public InfoCenterActivity_ViewBinding(InfoCenterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoCenterActivity_ViewBinding(final InfoCenterActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // tv_right is found once. That view fills the right field and also becomes a click source.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    rightView = view;
    // ButterKnife's debouncing listener lets only the first of several rapid taps reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.choiceAll = Utils.findRequiredViewAsType(source, R.id.cb_choice_all, "field 'choiceAll'", CheckBox.class);
    target.allRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'allRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    deleteView = view;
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
    InfoCenterActivity target = this.target;
    // target is cleared first, so a second unbind fails here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.title = null;
    target.right = null;
    target.choiceAll = null;
    target.allRelativeLayout = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
