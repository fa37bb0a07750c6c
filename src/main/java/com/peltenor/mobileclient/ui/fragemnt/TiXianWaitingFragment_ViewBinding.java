/*
 * Connects TiXianWaitingFragment's annotated view fields to views found in the given layout and
 * routes taps on the submit view to the fragment's onClick. The constructor must run after the
 * layout exists; unbind reverses every step and may run only once.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class TiXianWaitingFragment_ViewBinding implements Unbinder {
  private TiXianWaitingFragment target;

  /**
   * Holds the submit view so unbind can remove its click listener after the fragment's field is
   * nulled.
   */
  private View view7f090357;

  @UiThread
  public TiXianWaitingFragment_ViewBinding(final TiXianWaitingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.topRelationLayout = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'topRelationLayout'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'listView'", ListView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countText'", TextView.class);
    target.countTotal = Utils.findRequiredViewAsType(source, R.id.tv_count_total, "field 'countTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
    view7f090357 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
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
    TiXianWaitingFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding these views.
    target.topRelationLayout = null;
    target.mRefreshLayout = null;
    target.listView = null;
    target.countText = null;
    target.countTotal = null;
    target.submit = null;

    view7f090357.setOnClickListener(null);
    view7f090357 = null;
  }
}
