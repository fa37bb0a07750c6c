/*
 * Connects MineJiZhangActivity to its layout: looks up each view the activity needs by id, stores
 * it in the matching activity field, and sends taps on the back button to the activity's onClick.
 * The constructor must run after the layout is set, because each lookup fails at once if its view
 * is missing or has the wrong type. unbind later clears every field and detaches the click
 * listener, and it may be called only once.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;

public class MineJiZhangActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private MineJiZhangActivity target;

  /**
   * Kept only so unbind can detach the listener from this same view.
   */
  private View backView;

  @UiThread
  public MineJiZhangActivity_ViewBinding(MineJiZhangActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineJiZhangActivity_ViewBinding(final MineJiZhangActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'right'", TextView.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'leftView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.tv_tong_ji, "field 'rightView'", TextView.class);
    target.noScrollListView = Utils.findRequiredViewAsType(source, R.id.no_scroll_list, "field 'noScrollListView'", NoScrollListView.class);
    target.noScrollListViewDetail = Utils.findRequiredViewAsType(source, R.id.no_scroll_list_detail, "field 'noScrollListViewDetail'", NoScrollListView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", PieChart.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'year'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'month'", TextView.class);
    target.zhiChu = Utils.findRequiredViewAsType(source, R.id.tv_zhi_chu, "field 'zhiChu'", TextView.class);
    target.shouRu = Utils.findRequiredViewAsType(source, R.id.tv_shou_ru, "field 'shouRu'", TextView.class);
    // The back button gets no field, only a click handler, so it is looked up as a plain View.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has re-enabled clicks,
    // so a quick double tap reaches onClick once.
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
    MineJiZhangActivity target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.leftView = null;
    target.rightView = null;
    target.noScrollListView = null;
    target.noScrollListViewDetail = null;
    target.chart = null;
    target.rlBottom = null;
    target.rlLeft = null;
    target.year = null;
    target.month = null;
    target.zhiChu = null;
    target.shouRu = null;

    // Detaching the listener drops the anonymous class's reference to the activity, which would
    // otherwise outlive the cleared fields.
    backView.setOnClickListener(null);
    backView = null;
  }
}
