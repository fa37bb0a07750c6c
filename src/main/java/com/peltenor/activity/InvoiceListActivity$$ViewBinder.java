/*
 * Binds InvoiceListActivity's view fields for ButterKnife. bind looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target. It then attaches a
 * debounced click listener to the search button that calls searchInvoice. The returned unbinder
 * keeps the target and the search button, so unbind can later null every bound field and detach
 * that listener; a second unbind throws.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class InvoiceListActivity$$ViewBinder<T extends InvoiceListActivity> implements ViewBinder<T> {
  /**
   * findRequiredView and castView both take the field description, so a missing view or a view of
   * the wrong type stops binding with a message that names the field, and any fields after it are
   * left unset.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InvoiceListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.a1x, "field 'mTitleBackIv'");
    target.mTitleBackIv = (ImageView) finder.castView(view, R.id.a1x, "field 'mTitleBackIv'");
    view = finder.findRequiredView(source, R.id.a7r, "field 'mTvLeft'");
    target.mTvLeft = (TextView) finder.castView(view, R.id.a7r, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.a98, "field 'mTitleRight'");
    target.mTitleRight = (TextView) finder.castView(view, R.id.a98, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.ov, "field 'tvPageIndex'");
    target.tvPageIndex = (TextView) finder.castView(view, R.id.ov, "field 'tvPageIndex'");
    view = finder.findRequiredView(source, R.id.oy, "field 'mCbCheckAll'");
    target.mCbCheckAll = (CheckBox) finder.castView(view, R.id.oy, "field 'mCbCheckAll'");
    view = finder.findRequiredView(source, R.id.ox, "field 'llAllCheck'");
    target.llAllCheck = (LinearLayout) finder.castView(view, R.id.ox, "field 'llAllCheck'");
    view = finder.findRequiredView(source, R.id.oj, "field 'mTvCount'");
    target.mTvCount = (TextView) finder.castView(view, R.id.oj, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.oz, "field 'mTvCountMoney'");
    target.mTvCountMoney = (TextView) finder.castView(view, R.id.oz, "field 'mTvCountMoney'");
    view = finder.findRequiredView(source, R.id.p0, "field 'mTvAddToAccount'");
    target.mTvAddToAccount = (TextView) finder.castView(view, R.id.p0, "field 'mTvAddToAccount'");
    view = finder.findRequiredView(source, R.id.eh, "field 'mListView'");
    target.mListView = (PullToRefreshSwipeMenuListView) finder.castView(view, R.id.eh, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ow, "field 'loadingLayout'");
    target.loadingLayout = (LoadingLayout) finder.castView(view, R.id.ow, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.mk, "field 'bottomLayout'");
    target.bottomLayout = (LinearLayout) finder.castView(view, R.id.mk, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.ot, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.ot, "field 'etSearch'");
    // No field holds this view, so it is kept on the unbinder; clearFields needs it to remove the
    // click listener.
    view = finder.findRequiredView(source, R.id.ou, "method 'searchInvoice'");
    unbinder.searchButton = view;
    // The debouncing listener ignores clicks until the re-enable it posts after each accepted
    // click has run on the main thread, so a fast double tap calls searchInvoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.searchInvoice();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass of the activity can return an unbinder that clears
   * extra fields.
   */
  protected InvoiceListUnbinder<T> createUnbinder(T target) {
    return new InvoiceListUnbinder<>(target);
  }

  protected static class InvoiceListUnbinder<T extends InvoiceListActivity> implements Unbinder {
    private T target;

    View searchButton;

    protected InvoiceListUnbinder(T target) {
      this.target = target;
    }

    /**
     * clearFields runs while target is still set, so the fields are cleared on the bound activity;
     * after that target is null and any further unbind throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBackIv = null;
      target.mTvLeft = null;
      target.mTitleTv = null;
      target.mTitleRight = null;
      target.tvPageIndex = null;
      target.mCbCheckAll = null;
      target.llAllCheck = null;
      target.mTvCount = null;
      target.mTvCountMoney = null;
      target.mTvAddToAccount = null;
      target.mListView = null;
      target.loadingLayout = null;
      target.bottomLayout = null;
      target.etSearch = null;

      // Removing the listener drops the anonymous listener, which refers to the activity, from the
      // search button.
      searchButton.setOnClickListener(null);
    }
  }
}
