/*
 * Connects ZhiChuPingZhengNoChangeActivity's grid and five text views to views found under a root
 * view, and sends back-button clicks to its onHomeClick. The one-argument constructor uses the
 * window's decor view as the root. unbind nulls each bound field and removes the back listener.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

public class ZhiChuPingZhengNoChangeActivity_ViewBinding implements Unbinder {
  private ZhiChuPingZhengNoChangeActivity target;

  private View view2131296534;

  @UiThread
  public ZhiChuPingZhengNoChangeActivity_ViewBinding(ZhiChuPingZhengNoChangeActivity target) {
    // The activity's layout must already be set, because lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhiChuPingZhengNoChangeActivity_ViewBinding(final ZhiChuPingZhengNoChangeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has a different type;
    // submitTime is the field that the editable-voucher binding does not have.
    target.nonScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid, "field 'nonScrollGridView'", NonScrollGridView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'orderNum'", TextView.class);
    target.submitTime = Utils.findRequiredViewAsType(source, R.id.et_submit_time, "field 'submitTime'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // Only iv_back is clickable here; the view is kept so unbind can remove its debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onHomeClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhiChuPingZhengNoChangeActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nonScrollGridView = null;
    target.orderNum = null;
    target.submitTime = null;
    target.etName = null;
    target.etCard = null;
    target.title = null;

    // Removing the listener drops its reference to the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
