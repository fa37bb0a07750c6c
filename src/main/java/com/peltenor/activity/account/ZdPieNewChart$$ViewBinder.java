/*
 * Binds the seven view fields of a ZdPieNewChart to views looked up by id in a source, and returns
 * an unbinder that later sets those same fields to null. bind has to run before the activity reads
 * any of these fields. unbind clears them once; calling it a second time throws.
 */
package com.peltenor.activity.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class ZdPieNewChart$$ViewBinder<T extends ZdPieNewChart> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected so that a subclass binder can return an unbinder whose
    // resetViews clears extra fields as well.
    ChartUnbinder<T> unbinder = createUnbinder(target);
    target.tvMonth = finder.castView(finder.findRequiredView(source, R.id.sb, "field 'tvMonth'"), R.id.sb, "field 'tvMonth'");
    target.llChangeSelect = finder.castView(finder.findRequiredView(source, R.id.sc, "field 'llChangeSelect'"), R.id.sc, "field 'llChangeSelect'");
    target.relHead = finder.castView(finder.findRequiredView(source, R.id.sa, "field 'relHead'"), R.id.sa, "field 'relHead'");
    target.useChart = finder.castView(finder.findRequiredView(source, R.id.sd, "field 'useChart'"), R.id.sd, "field 'useChart'");
    target.getChart = finder.castView(finder.findRequiredView(source, R.id.se, "field 'getChart'"), R.id.se, "field 'getChart'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.sf, "field 'mRecyclerView'"), R.id.sf, "field 'mRecyclerView'");
    target.dataLayout = finder.castView(finder.findRequiredView(source, R.id.p2, "field 'dataLayout'"), R.id.p2, "field 'dataLayout'");
    return unbinder;
  }

  protected ChartUnbinder<T> createUnbinder(T target) {
    return new ChartUnbinder<>(target);
  }

  protected static class ChartUnbinder<T extends ZdPieNewChart> implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the bindings as cleared.
     */
    private T target;

    protected ChartUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Stops a second unbind, since the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetViews(target);
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind assigns, so the activity holds no view references
     * after unbind.
     */
    protected void resetViews(T target) {
      target.tvMonth = null;
      target.llChangeSelect = null;
      target.relHead = null;
      target.useChart = null;
      target.getChart = null;
      target.mRecyclerView = null;
      target.dataLayout = null;
    }
  }
}
