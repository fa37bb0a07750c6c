/*
 * Binds SearchPoiActivity's search icon, search button, text field, result list and data layout by
 * id. The button also gets a click listener that calls the activity's onViewClicked. bind keeps
 * that button in clickView, and clearViews later uses it to detach the listener. So bind must run
 * before unbind. Every lookup uses findRequiredView, which throws if the layout lacks the id.
 */
package com.peltenor.activity.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.ClearEditText;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class SearchPoiActivity$$ViewBinder<T extends com.peltenor.activity.business.SearchPoiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SearchPoiUnbinder<T> unbinder = createUnbinder(target);
    target.ivSearch = finder.castView(finder.findRequiredView(source, R.id.tw, "field 'ivSearch'"), R.id.tw, "field 'ivSearch'");
    View view;
    // The description names both the field and the method, so a missing button reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.tx, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = finder.castView(view, R.id.tx, "field 'btnSearch'");
    // Kept so clearViews can detach the listener after the target field has been nulled.
    unbinder.clickView = view;
    // The debouncing listener ignores repeat clicks until the current click has been dispatched,
    // so a double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.ot, "field 'etSearch'"), R.id.ot, "field 'etSearch'");
    target.listviwew = finder.castView(finder.findRequiredView(source, R.id.ty, "field 'listviwew'"), R.id.ty, "field 'listviwew'");
    target.dataLayout = finder.castView(finder.findRequiredView(source, R.id.p2, "field 'dataLayout'"), R.id.p2, "field 'dataLayout'");
    return unbinder;
  }

  protected SearchPoiUnbinder<T> createUnbinder(T target) {
    return new SearchPoiUnbinder<>(target);
  }

  /**
   * Holds the target and the clicked view until unbind is called once.
   */
  protected static class SearchPoiUnbinder<T extends com.peltenor.activity.business.SearchPoiActivity> implements Unbinder {
    private T target;

    View clickView;

    protected SearchPoiUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; calling it twice is an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.ivSearch = null;
      // Removing the listener stops the button from calling into the activity after unbinding.
      clickView.setOnClickListener(null);
      target.btnSearch = null;
      target.etSearch = null;
      target.listviwew = null;
      target.dataLayout = null;
    }
  }
}
