/*
 * Connects ZhangDanDetailActivity to its layout: stores each view the activity needs in its
 * matching field and wires the date, type, back and submit views to the activity's onClick. The
 * date and type views are both fields and click targets, so each is looked up once, cast for the
 * field and given a listener. unbind clears all fields and detaches all four listeners, and may be
 * called only once.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

public class ZhangDanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ZhangDanDetailActivity target;

  /**
   * This and the next three views are kept only so unbind can detach their listeners.
   */
  private View dateView;

  private View typeView;

  private View backView;

  private View submitView;

  @UiThread
  public ZhangDanDetailActivity_ViewBinding(ZhangDanDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhangDanDetailActivity_ViewBinding(final ZhangDanDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'right'", TextView.class);
    target.nonScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid, "field 'nonScrollGridView'", NonScrollGridView.class);
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateView = view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks, so a
    // double tap on the date opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.beiZhu = Utils.findRequiredViewAsType(source, R.id.tv_bei_zhu, "field 'beiZhu'", EditText.class);
    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
    // Back and submit get no fields, only click handlers, so they are looked up as plain Views.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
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
    ZhangDanDetailActivity target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.nonScrollGridView = null;
    target.tvDate = null;
    target.tvCount = null;
    target.tvType = null;
    target.beiZhu = null;
    target.tvTitleType = null;

    // Detaching each listener drops the anonymous classes' references to the activity.
    dateView.setOnClickListener(null);
    dateView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
