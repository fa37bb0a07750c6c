/*
 * Binds the list screen's six views to its fields by resource id. It also routes clicks on the
 * back icon and the add button to the screen's `back` and `jumpToAdd` methods. The unbinder keeps
 * those two clickable views so that `unbind` can remove their listeners before nulling the fields.
 * Unbinding works once; a second call throws.
 */
package com.peltenor.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.peltenor.mobileclient.R;
import com.peltenor.view.LoadingLayout;

public class PeriodAccountListActivity$$ViewBinder<T extends PeriodAccountListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.a1x, "field 'mTitleBackIv' and method 'back'");
    target.mTitleBackIv = finder.castView(view, R.id.a1x, "field 'mTitleBackIv'");
    // Kept so `unbindViews` can detach the click listener from this exact view.
    unbinder.titleBackView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap calls `back` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.a98, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.a98, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.sq, "field 'mIvAdd' and method 'jumpToAdd'");
    // The field is a plain `View`, so it is assigned without a cast.
    target.mIvAdd = view;
    unbinder.addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToAdd();
      }
    });
    // Cast to the list view type declared by the screen's field.
    view = finder.findRequiredView(source, R.id.sp, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.sp, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.eg, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.eg, "field 'mLoadingLayout'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder(target);
  }

  protected static class ActivityUnbinder<T extends PeriodAccountListActivity> implements Unbinder {
    private T target;

    /**
     * Held only for listener removal; set during `bind`.
     */
    View titleBackView;

    View addView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so calling again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed before the fields are cleared, because the listeners hold the screen
      // as `target`.
      titleBackView.setOnClickListener(null);
      target.mTitleBackIv = null;
      target.mTitleTv = null;
      target.mTitleRight = null;
      addView.setOnClickListener(null);
      target.mIvAdd = null;
      target.mRecyclerView = null;
      target.mLoadingLayout = null;
    }
  }
}
