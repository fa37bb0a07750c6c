package com.peltenor.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails at bind time, not later on
   * use.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.a1j, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.a1j, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.a1k, "field 'aboutFpt'");
    target.aboutFpt = finder.castView(view, R.id.a1k, "field 'aboutFpt'");
    view = finder.findRequiredView(source, R.id.a1m, "field 'disclaimer'");
    target.disclaimer = finder.castView(view, R.id.a1m, "field 'disclaimer'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the activity only until unbind, then drops it so views are not retained.
   */
  protected static class ActivityUnbinder<T extends AboutUsActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears every field bound in bind; a new binding must be released here too.
     */
    protected void releaseViews(T target) {
      target.tvVersion = null;
      target.aboutFpt = null;
      target.disclaimer = null;
    }
  }
}
