/*
 * Butter Knife view binder for GuideInvoiceSelectTypeActivity. bind looks up view a32 in the
 * source, casts it and assigns it to rlLayout, then returns an unbinder. That unbinder holds the
 * target until unbind sets rlLayout back to null and drops its reference.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class GuideInvoiceSelectTypeActivity$$ViewBinder<T extends GuideInvoiceSelectTypeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SelectTypeUnbinder<T> unbinder = createUnbinder(target);
    target.rlLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.a32,
        "field 'rlLayout'"), R.id.a32, "field 'rlLayout'");
    return unbinder;
  }

  protected SelectTypeUnbinder<T> createUnbinder(T target) {
    return new SelectTypeUnbinder<>(target);
  }

  protected static class SelectTypeUnbinder<T extends GuideInvoiceSelectTypeActivity> implements Unbinder {
    private T target;

    protected SelectTypeUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind a second time finds target already null and throws, so the bindings can
      // only be cleared once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearView(target);
      target = null;
    }

    protected void clearView(T target) {
      target.rlLayout = null;
    }
  }
}
