/*
 * Binds eight view fields of a ZdPieChartFragment to views found by resource id in a given source,
 * and returns an Unbinder that sets those same fields back to null. bind looks up each view with
 * findRequiredView and casts it to the field's type, so a missing id or a view of the wrong type
 * fails during bind with a message naming the field. The unbinder keeps the target until unbind is
 * called, and unbind works only once: a second call finds the target already null and throws.
 */
package com.peltenor.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.chart_3_0_1v.charts.PieChart;
import com.liaoinstan.springview.widget.SpringView;
import com.peltenor.mobileclient.R;

public class ZdPieChartFragment$$ViewBinder<T extends ZdPieChartFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.tvMonth = (TextView) finder.castView(finder.findRequiredView(source, R.id.sb, "field 'tvMonth'"), R.id.sb, "field 'tvMonth'");
    target.llChangeSelect = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.sc, "field 'llChangeSelect'"), R.id.sc, "field 'llChangeSelect'");
    target.relHead = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.sa, "field 'relHead'"), R.id.sa, "field 'relHead'");
    target.ivZt = (ImageView) finder.castView(finder.findRequiredView(source, R.id.t5, "field 'ivZt'"), R.id.t5, "field 'ivZt'");
    target.mChart = (PieChart) finder.castView(finder.findRequiredView(source, R.id.t6, "field 'mChart'"), R.id.t6, "field 'mChart'");
    target.mRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.sf, "field 'mRecyclerView'"), R.id.sf, "field 'mRecyclerView'");
    target.dataLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.p2, "field 'dataLayout'"), R.id.p2, "field 'dataLayout'");
    target.springView = (SpringView) finder.castView(finder.findRequiredView(source, R.id.t3, "field 'springView'"), R.id.t3, "field 'springView'");
    return unbinder;
  }

  /**
   * This is a separate protected factory, so a subclass binder can return its own FragmentUnbinder
   * subclass, for example one whose clearViews also clears more fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends ZdPieChartFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the reference lets the fragment be freed, and it makes any later unbind call fail
      // the null check above.
      target = null;
    }

    protected void clearViews(T target) {
      target.tvMonth = null;
      target.llChangeSelect = null;
      target.relHead = null;
      target.ivZt = null;
      target.mChart = null;
      target.mRecyclerView = null;
      target.dataLayout = null;
      target.springView = null;
    }
  }
}
