/*
 * Binds the date-search screen's views to the activity's fields and wires three of them to click
 * methods, returning an unbinder that later detaches them. bind looks up each required view by id,
 * casts it to the field's type and assigns it. For the back icon and the two tab labels it also
 * keeps the view in the unbinder and attaches a debounced listener that calls back, clickLeft or
 * clickRight. unbind may run only once: it clears those listeners, nulls every bound field, then
 * drops the target.
 */
package com.peltenor.activity.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class DateSearchActivity$$ViewBinder<T extends com.peltenor.activity.search.DateSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    com.peltenor.activity.search.DateSearchActivity$$ViewBinder.DateSearchActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, quoting this description, if the layout lacks the id, so a missing
    // view fails at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.a1x, "field 'titleBackIv' and method 'back'");
    target.titleBackIv = finder.castView(view, R.id.a1x, "field 'titleBackIv'");
    // Kept here so releaseViews can still remove the listener after the activity's own field has
    // been nulled.
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ke, "field 'tvSwitchLeft' and method 'clickLeft'");
    target.tvSwitchLeft = finder.castView(view, R.id.ke, "field 'tvSwitchLeft'");
    unbinder.tvSwitchLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.kf, "field 'tvSwitchRight' and method 'clickRight'");
    target.tvSwitchRight = finder.castView(view, R.id.kf, "field 'tvSwitchRight'");
    unbinder.tvSwitchRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    view = finder.findRequiredView(source, R.id.kg, "field 'tabLine'");
    // Assigned without castView because the field is declared as a plain View.
    target.tabLine = view;
    view = finder.findRequiredView(source, R.id.kh, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.kh, "field 'vpContent'");
    return unbinder;
  }

  protected DateSearchActivityUnbinder<T> createUnbinder(T target) {
    return new DateSearchActivityUnbinder<T>(target);
  }

  protected static class DateSearchActivityUnbinder<T extends com.peltenor.activity.search.DateSearchActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View tvSwitchLeftView;

    View tvSwitchRightView;

    protected DateSearchActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBackIv = null;
      target.titleTv = null;
      tvSwitchLeftView.setOnClickListener(null);
      target.tvSwitchLeft = null;
      tvSwitchRightView.setOnClickListener(null);
      target.tvSwitchRight = null;
      target.tabLine = null;
      target.vpContent = null;
    }
  }
}
