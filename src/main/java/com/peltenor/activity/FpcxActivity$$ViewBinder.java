/*
 * Connects an FpcxActivity to its layout: bind looks up seven required views in the source, casts
 * each into the matching field on the target, and gives four of them a debouncing click listener
 * that forwards to onClickGroup. Those four clickable views are also stored in the
 * ActivityUnbinder that bind returns. Calling its unbind later removes those listeners and nulls
 * every bound field on the target. bind must run once the target's layout exists, because a
 * missing or wrongly typed view makes the finder throw.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.CustomViewPager;

public class FpcxActivity$$ViewBinder<T extends FpcxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the exception message when the id is absent; the same view
    // then gets both the field and the click listener.
    view = finder.findRequiredView(source, R.id.a1x, "field 'title_back_iv' and method 'onClickGroup'");
    target.title_back_iv = finder.castView(view, R.id.a1x, "field 'title_back_iv'");
    // Kept so unbindViews can detach this listener from the exact view bound here.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops clicks arriving before its shared re-enable post runs, so a
    // fast double tap reaches onClickGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroup(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.a98, "field 'title_right' and method 'onClickGroup'");
    target.title_right = finder.castView(view, R.id.a98, "field 'title_right'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroup(p0);
      }
    });
    // No click handler here, so this view is not tracked by the unbinder.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.lc, "field 'tv_platform' and method 'onClickGroup'");
    target.tv_platform = finder.castView(view, R.id.lc, "field 'tv_platform'");
    unbinder.platformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroup(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lb, "field 'tv_tax_office' and method 'onClickGroup'");
    target.tv_tax_office = finder.castView(view, R.id.lb, "field 'tv_tax_office'");
    unbinder.taxOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroup(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ld, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.ld, "field 'mViewPager'");
    // The field is a plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.kg, "field 'tabLine'");
    target.tabLine = view;
    return unbinder;
  }

  /**
   * Overridable factory so a subclass of this binder can return an unbinder subclass that releases
   * extra views.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the four views that received click listeners.
   */
  protected static class ActivityUnbinder<T extends FpcxActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View titleRightView;

    View platformView;

    View taxOfficeView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: the first unbind nulls it, so a second call throws here
      // instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed through the views saved at bind time, not through the target fields,
      // which are nulled right after.
      titleBackView.setOnClickListener(null);
      target.title_back_iv = null;

      titleRightView.setOnClickListener(null);
      target.title_right = null;

      target.title_tv = null;

      platformView.setOnClickListener(null);
      target.tv_platform = null;

      taxOfficeView.setOnClickListener(null);
      target.tv_tax_office = null;

      target.mViewPager = null;
      target.tabLine = null;
    }
  }
}
