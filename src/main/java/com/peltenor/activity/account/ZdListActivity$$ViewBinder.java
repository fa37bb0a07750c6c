/*
 * Looks up the two views of ZdListActivity by id and stores them in its fields when bind runs,
 * then returns an Unbinder that sets them back to null. findRequiredView reports the quoted field
 * name if the layout lacks that id.
 */
package com.peltenor.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class ZdListActivity$$ViewBinder<T extends ZdListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mLoadingLayout = finder.castView(finder.findRequiredView(source, R.id.eg, "field 'mLoadingLayout'"), R.id.eg, "field 'mLoadingLayout'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.eh, "field 'listView'"), R.id.eh, "field 'listView'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends ZdListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once, because target is set to null after the fields are cleared, so
      // a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Subclasses returned from createUnbinder can override this to clear extra fields.
     */
    protected void unbindViews(T target) {
      target.mLoadingLayout = null;
      target.listView = null;
    }
  }
}
