/*
 * Connects CompanyListActivity's views and clicks using ButterKnife. The constructor finds the
 * title, list, scroll container, no-data text and submit button by id and assigns them into the
 * activity. It sends submit and back clicks to onClick through debouncing listeners. unbind clears
 * the fields and listeners, and may be called only once.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;

public class CompanyListActivity_ViewBinding implements Unbinder {
  private CompanyListActivity target;

  private View submitView;

  private View backView;

  @UiThread
  public CompanyListActivity_ViewBinding(CompanyListActivity target) {
    // Binds against the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyListActivity_ViewBinding(final CompanyListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.noScrollListView = Utils.findRequiredViewAsType(source, R.id.no_scroll_list, "field 'noScrollListView'", NoScrollListView.class);
    // haveData must be a ScrollView. Any other view type at ll_top throws, with the quoted field
    // name in the message.
    target.haveData = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'haveData'", ScrollView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    // tv_submit is needed both as a field, for changing its label, and as a click target, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
    submitView = view;
    // Debouncing filters quick repeat taps, so one tap sends one confirm request.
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
    CompanyListActivity target = this.target;
    // A second call throws, because the first one cleared target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.noScrollListView = null;
    target.haveData = null;
    target.noData = null;
    target.submit = null;

    // Both listeners are removed and their views dropped, so neither view keeps the activity
    // reachable.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
