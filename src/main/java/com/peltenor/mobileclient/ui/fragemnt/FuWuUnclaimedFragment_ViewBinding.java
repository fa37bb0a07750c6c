/*
 * Connects FuWuUnclaimedFragment's annotated view fields to views found by id under a layout root
 * and routes taps on the submit view to the fragment's onClick. unbind undoes all of this and
 * throws if called a second time.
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

public class FuWuUnclaimedFragment_ViewBinding implements Unbinder {
  private FuWuUnclaimedFragment target;

  /**
   * Keeps the submit view so that unbind can remove its click listener.
   */
  private View view2131297111;

  @UiThread
  public FuWuUnclaimedFragment_ViewBinding(final FuWuUnclaimedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so layout
    // changes surface here.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'listView'", ListView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countText'", TextView.class);
    target.countTotal = Utils.findRequiredViewAsType(source, R.id.tv_count_total, "field 'countTotal'", TextView.class);
    target.topRelationLayout = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'topRelationLayout'", RelativeLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
    view2131297111 = view;
    // ButterKnife's debouncing listener drops repeated clicks that come in too quickly before
    // passing a click to the fragment.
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
    FuWuUnclaimedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.listView = null;
    target.countText = null;
    target.countTotal = null;
    target.topRelationLayout = null;
    target.noData = null;
    target.submit = null;

    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
