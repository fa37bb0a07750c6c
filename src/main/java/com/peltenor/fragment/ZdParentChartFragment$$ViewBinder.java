/*
 * Binds the fragment's nine annotated view fields by looking each id up in the given source and
 * casting the found view to the field's type, then returns an unbinder that can null those same
 * fields again. bind must run before the fragment touches any of these views. unbind works once
 * per bind, because the unbinder forgets its target after clearing.
 */
package com.peltenor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.liaoinstan.springview.widget.SpringView;
import com.peltenor.mobileclient.R;

public class ZdParentChartFragment$$ViewBinder<T extends ZdParentChartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable hook, so a subclass binder can supply one that also
    // clears fields of its own.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the source and puts the quoted field
    // name into that message. castView then converts the View to the field's declared type, such
    // as CheckBox or SpringView.
    view = finder.findRequiredView(source, R.id.a28, "field 'tvUseTip'");
    target.tvUseTip = finder.castView(view, R.id.a28, "field 'tvUseTip'");
    view = finder.findRequiredView(source, R.id.a2l, "field 'cbUse'");
    target.cbUse = finder.castView(view, R.id.a2l, "field 'cbUse'");
    view = finder.findRequiredView(source, R.id.a2k, "field 'llUse'");
    target.llUse = finder.castView(view, R.id.a2k, "field 'llUse'");
    view = finder.findRequiredView(source, R.id.a2a, "field 'tvGetTip'");
    target.tvGetTip = finder.castView(view, R.id.a2a, "field 'tvGetTip'");
    view = finder.findRequiredView(source, R.id.a2n, "field 'cbGet'");
    target.cbGet = finder.castView(view, R.id.a2n, "field 'cbGet'");
    view = finder.findRequiredView(source, R.id.a2m, "field 'llGet'");
    target.llGet = finder.castView(view, R.id.a2m, "field 'llGet'");
    view = finder.findRequiredView(source, R.id.a7, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.a7, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.t3, "field 'springView'");
    target.springView = finder.castView(view, R.id.t3, "field 'springView'");
    view = finder.findRequiredView(source, R.id.p2, "field 'dataLayout'");
    target.dataLayout = finder.castView(view, R.id.p2, "field 'dataLayout'");
    return unbinder;
  }

  /**
   * The unbinder holds the target from here until unbind runs.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends ZdParentChartFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the fragment keeps no view references after
     * its views are gone.
     */
    protected void clearFields(T target) {
      target.tvUseTip = null;
      target.cbUse = null;
      target.llUse = null;
      target.tvGetTip = null;
      target.cbGet = null;
      target.llGet = null;
      target.viewpager = null;
      target.springView = null;
      target.dataLayout = null;
    }
  }
}
