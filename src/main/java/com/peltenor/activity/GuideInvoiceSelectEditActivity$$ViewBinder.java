/*
 * Butter Knife view binder for GuideInvoiceSelectEditActivity. bind looks up view a32 in the
 * source, casts it and assigns it to the target's rlLayout field, then returns an unbinder. That
 * unbinder keeps the target until unbind nulls rlLayout and drops its own reference.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class GuideInvoiceSelectEditActivity$$ViewBinder<T extends GuideInvoiceSelectEditActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SelectEditUnbinder<T> unbinder = createUnbinder(target);
    target.rlLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.a32,
        "field 'rlLayout'"), R.id.a32, "field 'rlLayout'");
    return unbinder;
  }

  protected SelectEditUnbinder<T> createUnbinder(T target) {
    return new SelectEditUnbinder<>(target);
  }

  protected static class SelectEditUnbinder<T extends GuideInvoiceSelectEditActivity> implements Unbinder {
    private T target;

    protected SelectEditUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so the bindings can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearView(target);
      target = null;
    }

    protected void clearView(T target) {
      target.rlLayout = null;
    }
  }
}
