/*
 * Connects ZhiChuPingZhengActivity's grid, text fields, table row and right-hand text view to
 * views found under a root view, and wires three clickable views to its click handler. The
 * tv_right, iv_back and tv_submit views all call the same onHomeClick, so that method has to tell
 * them apart by view id. unbind nulls every field, removes the three listeners, and throws
 * IllegalStateException if called twice.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

public class ZhiChuPingZhengActivity_ViewBinding implements Unbinder {
  private ZhiChuPingZhengActivity target;

  /**
   * Holds the tv_right view so unbind can detach its listener; the next two fields do the same for
   * iv_back and tv_submit.
   */
  private View view2131297093;

  private View view2131296534;

  private View view2131297111;

  @UiThread
  public ZhiChuPingZhengActivity_ViewBinding(ZhiChuPingZhengActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhiChuPingZhengActivity_ViewBinding(final ZhiChuPingZhengActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing from the layout or the view has
    // a different type, so a layout change that drops one of these ids fails here rather than
    // later.
    target.nonScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid, "field 'nonScrollGridView'", NonScrollGridView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'orderNum'", TextView.class);
    target.orderNumTB = Utils.findRequiredViewAsType(source, R.id.tb_order, "field 'orderNumTB'", TableRow.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // tv_right is both stored in the right field and made clickable; castView checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onHomeClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    view2131297093 = view;
    // Each click passes through a DebouncingOnClickListener before reaching target.onHomeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onHomeClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onHomeClick'");
    view2131297111 = view;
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
    ZhiChuPingZhengActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails at this check instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nonScrollGridView = null;
    target.orderNum = null;
    target.orderNumTB = null;
    target.etName = null;
    target.etCard = null;
    target.title = null;
    target.right = null;

    // The listeners are removed because the anonymous listeners hold the activity as target.
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
