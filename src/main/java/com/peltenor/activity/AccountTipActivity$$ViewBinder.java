/*
 * Connects the fifteen view fields of AccountTipActivity to views in a layout and later
 * disconnects them. bind looks up each id in the source through the Finder, casts the view to the
 * field's type and stores it on the target, then returns an ActivityUnbinder that keeps the
 * target. Calling unbind on that object sets the same fifteen fields back to null, and it works
 * once per bind.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class AccountTipActivity$$ViewBinder<T extends com.peltenor.activity.AccountTipActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that it holds the target; it is returned only after all fifteen lookups
    // succeed, so a missing view means no unbinder reaches the caller.
    AccountTipActivity$$ViewBinder.ActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the quoted field when the id is absent, and
    // castView checks the view's type against the field, so a layout change shows up at bind time
    // rather than as a later null.
    target.cbEveryDay = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ex, "field 'cbEveryDay'"), R.id.ex, "field 'cbEveryDay'");
    target.cbWorkDay = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ew, "field 'cbWorkDay'"), R.id.ew, "field 'cbWorkDay'");
    target.cbWeek1 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ey, "field 'cbWeek1'"), R.id.ey, "field 'cbWeek1'");
    target.cbWeek2 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ez, "field 'cbWeek2'"), R.id.ez, "field 'cbWeek2'");
    target.cbWeek3 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f0, "field 'cbWeek3'"), R.id.f0, "field 'cbWeek3'");
    target.cbWeek4 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f1, "field 'cbWeek4'"), R.id.f1, "field 'cbWeek4'");
    target.cbWeek5 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f2, "field 'cbWeek5'"), R.id.f2, "field 'cbWeek5'");
    target.cbWeek6 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f3, "field 'cbWeek6'"), R.id.f3, "field 'cbWeek6'");
    target.cbWeek7 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f4, "field 'cbWeek7'"), R.id.f4, "field 'cbWeek7'");
    target.ralClock = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.eq, "field 'ralClock'"), R.id.eq, "field 'ralClock'");
    target.imgClock = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.er, "field 'imgClock'"), R.id.er, "field 'imgClock'");
    target.tvClock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.es, "field 'tvClock'"), R.id.es, "field 'tvClock'");
    target.tvCbTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ev, "field 'tvCbTitle'"), R.id.ev, "field 'tvCbTitle'");
    target.tvClockTint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.f5, "field 'tvClockTint'"), R.id.f5, "field 'tvClockTint'");
    target.cbClock = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.f6, "field 'cbClock'"), R.id.f6, "field 'cbClock'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can supply its own unbinder type for the same
   * target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends AccountTipActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference lets the activity be collected and arms the check above.
      target = null;
    }

    /**
     * Mirrors the assignments in bind field for field; a view field added there needs a matching
     * null here.
     */
    protected void clearFields(T target) {
      target.cbEveryDay = null;
      target.cbWorkDay = null;
      target.cbWeek1 = null;
      target.cbWeek2 = null;
      target.cbWeek3 = null;
      target.cbWeek4 = null;
      target.cbWeek5 = null;
      target.cbWeek6 = null;
      target.cbWeek7 = null;
      target.ralClock = null;
      target.imgClock = null;
      target.tvClock = null;
      target.tvCbTitle = null;
      target.tvClockTint = null;
      target.cbClock = null;
    }
  }
}
