/*
 * Binds the activity's tvTitle and tvRight fields to their views and returns an unbinder that
 * clears them again. bind looks up and casts each view, then returns the unbinder from
 * createUnbinder, which holds the activity until unbind is called.
 */
package com.peltenor.activity.zxing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

// Generated code from Butter Knife. Do not modify!
public class QrScanActivity$$ViewBinder<T extends QrScanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of leaving the field null when the id is missing from the
    // layout, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.ee, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.ee, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ef, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.ef, "field 'tvRight'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends QrScanActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the first call nulls target after clearing the fields.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tvTitle = null;
      target.tvRight = null;
    }
  }
}
