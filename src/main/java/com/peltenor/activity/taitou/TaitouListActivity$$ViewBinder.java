/*
 * Butter Knife binder for TaitouListActivity. bind looks up four required views, casts them into
 * the activity's fields, and wires a debounced click on the add button to onViewClicked. The
 * returned ActivityUnbinder keeps that button so that unbind can detach its listener and null all
 * four fields. unbind may run only once; a second call throws IllegalStateException.
 */
package com.peltenor.activity.taitou;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class TaitouListActivity$$ViewBinder<T extends TaitouListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks this id. The description string only labels that
    // error.
    view = finder.findRequiredView(source, R.id.vb, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = finder.castView(view, R.id.vb, "field 'btnAdd'");
    // Kept so that releaseViews can remove the click listener later.
    unbinder.button = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a quick double tap opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listview = finder.castView(finder.findRequiredView(source, R.id.u5, "field 'listview'"), R.id.u5, "field 'listview'");
    target.dataLayout = finder.castView(finder.findRequiredView(source, R.id.p2, "field 'dataLayout'"), R.id.p2, "field 'dataLayout'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.eg, "field 'loadingLayout'"), R.id.eg, "field 'loadingLayout'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends TaitouListActivity> implements Unbinder {
    private T target;

    View button;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Clearing the target marks the bindings as released, which the check above relies on.
      target = null;
    }

    protected void releaseViews(T target) {
      button.setOnClickListener(null);
      target.btnAdd = null;
      target.listview = null;
      target.dataLayout = null;
      target.loadingLayout = null;
    }
  }
}
