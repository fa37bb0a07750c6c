/*
 * Binds IndainaOrderInfoActivity's view fields by id and routes three debounced clicks to
 * orderPlus, orderSubtract and next. bind returns a ViewUnbinder that keeps the clickable views,
 * so unbind can clear their listeners and null the fields. unbind is single-use: a second call
 * throws.
 */
package com.peltenor.activity.indaina;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class IndainaOrderInfoActivity$$ViewBinder<T extends IndainaOrderInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is bound.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails when the id is missing from the layout, with the description naming
    // the field and method.
    view = finder.findRequiredView(source, R.id.m2, "field 'btnOrderPlus' and method 'orderPlus'");
    target.btnOrderPlus = finder.castView(view, R.id.m2, "field 'btnOrderPlus'");
    // Kept so unbindViews can remove this view's listener later.
    unbinder.plusView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the pending one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderPlus();
      }
    });
    target.etOrderNum = finder.castView(finder.findRequiredView(source, R.id.m3, "field 'etOrderNum'"), R.id.m3, "field 'etOrderNum'");
    view = finder.findRequiredView(source, R.id.m4, "field 'btnOrderSubtract' and method 'orderSubtract'");
    target.btnOrderSubtract = finder.castView(view, R.id.m4, "field 'btnOrderSubtract'");
    unbinder.subtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderSubtract();
      }
    });
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.m5, "field 'tvPrice'"), R.id.m5, "field 'tvPrice'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.m1, "field 'tvName'"), R.id.m1, "field 'tvName'");
    target.kaipiaoTaitou = finder.castView(finder.findRequiredView(source, R.id.m6, "field 'kaipiaoTaitou'"), R.id.m6, "field 'kaipiaoTaitou'");
    // This view is bound only for its click, so no field is assigned.
    view = finder.findRequiredView(source, R.id.m8, "method 'next'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus the three views that carry click listeners.
   */
  protected static class ViewUnbinder<T extends IndainaOrderInfoActivity> implements Unbinder {
    private T target;

    View plusView;
    View subtractView;
    View nextView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the target marks the bindings as cleared and releases the activity.
      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed because they capture the target activity.
      plusView.setOnClickListener(null);
      target.btnOrderPlus = null;
      target.etOrderNum = null;
      subtractView.setOnClickListener(null);
      target.btnOrderSubtract = null;
      target.tvPrice = null;
      target.tvName = null;
      target.kaipiaoTaitou = null;
      nextView.setOnClickListener(null);
    }
  }
}
