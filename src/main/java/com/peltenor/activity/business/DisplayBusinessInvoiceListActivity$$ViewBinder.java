/*
 * Binds DisplayBusinessInvoiceListActivity's back button, pull-to-refresh list and loading layout.
 * bind looks each one up by id in source and assigns it to the matching field. It returns an
 * unbinder that later sets those fields back to null. findRequiredView throws if a view is absent,
 * naming the field from the description string. The unbinder can be used once; a second unbind
 * throws.
 */
package com.peltenor.activity.business;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class DisplayBusinessInvoiceListActivity$$ViewBinder<T extends com.peltenor.activity.business.DisplayBusinessInvoiceListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InvoiceListUnbinder<T> unbinder = createUnbinder(target);
    target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.ed, "field 'mIvBack'"), R.id.ed, "field 'mIvBack'");
    target.mPullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.eh, "field 'mPullToRefreshListView'"), R.id.eh, "field 'mPullToRefreshListView'");
    target.mLoadingLayout = finder.castView(finder.findRequiredView(source, R.id.eg, "field 'mLoadingLayout'"), R.id.eg, "field 'mLoadingLayout'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return an unbinder that clears extra fields.
   */
  protected InvoiceListUnbinder<T> createUnbinder(T target) {
    return new InvoiceListUnbinder<>(target);
  }

  protected static class InvoiceListUnbinder<T extends com.peltenor.activity.business.DisplayBusinessInvoiceListActivity> implements Unbinder {
    private T target;

    protected InvoiceListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means this unbinder has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mIvBack = null;
      target.mPullToRefreshListView = null;
      target.mLoadingLayout = null;
    }
  }
}
