/*
 * Binds the search screen's back container, clear-history label, search input and history list to
 * the activity. It wires debounced clicks for clear-history, search and search-by-date to
 * clearHistory, searchInvoice and searchInvoiceByDate. The back container is bound but gets no
 * listener here. The unbinder keeps the three clickable views so unbind can clear their listeners
 * and null the four fields, and it throws if called again.
 */
package com.peltenor.activity.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class SearchActivity$$ViewBinder<T extends com.peltenor.activity.search.SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    com.peltenor.activity.search.SearchActivity$$ViewBinder.SearchActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // No listener is attached here; the activity sets its own click handling on this view in
    // refreshHistory.
    view = finder.findRequiredView(source, R.id.x0, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.x0, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.a1z, "field 'btnClearHistory' and method 'clearHistory'");
    target.btnClearHistory = finder.castView(view, R.id.a1z, "field 'btnClearHistory'");
    unbinder.clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.ot, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.ot, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.a1y, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.a1y, "field 'lvSearch'");
    // Only wired, not stored: the activity reads the query from etSearch, not from this view.
    view = finder.findRequiredView(source, R.id.ou, "method 'searchInvoice'");
    unbinder.searchInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchInvoice();
      }
    });
    view = finder.findRequiredView(source, R.id.a20, "method 'searchInvoiceByDate'");
    unbinder.searchInvoiceByDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchInvoiceByDate();
      }
    });
    return unbinder;
  }

  protected SearchActivityUnbinder<T> createUnbinder(T target) {
    return new SearchActivityUnbinder<T>(target);
  }

  protected static class SearchActivityUnbinder<T extends com.peltenor.activity.search.SearchActivity> implements Unbinder {
    private T target;

    View clearHistoryView;

    View searchInvoiceView;

    View searchInvoiceByDateView;

    protected SearchActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.btnBack = null;
      clearHistoryView.setOnClickListener(null);
      target.btnClearHistory = null;
      target.etSearch = null;
      target.lvSearch = null;
      searchInvoiceView.setOnClickListener(null);
      // The cleared listeners captured the target, so removing them stops the views from keeping
      // the activity reachable after unbind.
      searchInvoiceByDateView.setOnClickListener(null);
    }
  }
}
