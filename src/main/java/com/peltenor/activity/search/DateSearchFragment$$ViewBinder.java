/*
 * Binds the date-search form's start and end date labels and its search button to the fragment.
 * Each gets a debounced click listener that calls chooseStartDate, chooseEndDate or clickSearch.
 * The two labels are also stored in the fragment's fields, while the search button is only wired.
 * The returned unbinder keeps all three views so unbind can detach their listeners and null the
 * fields, and it throws if called a second time.
 */
package com.peltenor.activity.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class DateSearchFragment$$ViewBinder<T extends com.peltenor.activity.search.DateSearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    com.peltenor.activity.search.DateSearchFragment$$ViewBinder.DateSearchFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ic, "field 'tvStartTime' and method 'chooseStartDate'");
    target.tvStartTime = finder.castView(view, R.id.ic, "field 'tvStartTime'");
    unbinder.startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.id, "field 'tvEndTime' and method 'chooseEndDate'");
    target.tvEndTime = finder.castView(view, R.id.id, "field 'tvEndTime'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndDate();
      }
    });
    // The description names only a method, so no fragment field receives this view; the unbinder's
    // reference is the only handle for clearing its listener.
    view = finder.findRequiredView(source, R.id.ou, "method 'clickSearch'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    return unbinder;
  }

  protected DateSearchFragmentUnbinder<T> createUnbinder(T target) {
    return new DateSearchFragmentUnbinder<T>(target);
  }

  protected static class DateSearchFragmentUnbinder<T extends com.peltenor.activity.search.DateSearchFragment> implements Unbinder {
    private T target;

    View startTimeView;

    View endTimeView;

    View searchView;

    protected DateSearchFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Clearing the target last makes any later call hit the null check above.
      this.target = null;
    }

    protected void releaseViews(T target) {
      startTimeView.setOnClickListener(null);
      target.tvStartTime = null;
      endTimeView.setOnClickListener(null);
      target.tvEndTime = null;
      searchView.setOnClickListener(null);
    }
  }
}
