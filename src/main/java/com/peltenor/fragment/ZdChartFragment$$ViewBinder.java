/*
 * Binds the pie chart and the data container of ZdChartFragment from the layout by id, and returns
 * an unbinder that nulls those same two fields. bind must run before the fragment touches either
 * field, and unbind may run only once per bind.
 */
package com.peltenor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.peltenor.mobileclient.R;

public class ZdChartFragment$$ViewBinder<T extends ZdChartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before the lookups and keeps the target; a subclass can override
    // createUnbinder to clear more fields.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.t6, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.t6, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.p2, "field 'dataLayout'");
    target.dataLayout = finder.castView(view, R.id.p2, "field 'dataLayout'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends ZdChartFragment> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call sets target to null, so any later call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mChart = null;
      target.dataLayout = null;
    }
  }
}
