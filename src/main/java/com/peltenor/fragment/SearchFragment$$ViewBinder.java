/*
 * Wires a SearchFragment to its inflated layout. bind looks up each required view in source and
 * casts it into the matching target field. It also attaches debounced click listeners that call
 * the fragment's clearHistory, searchInvoice and searchInvoiceByDate methods. The views that carry
 * listeners are kept on a FragmentUnbinder made through createUnbinder, so unbind can later detach
 * those listeners and null the target's fields. Each unbinder can be unbound only once.
 */
package com.peltenor.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.ClearEditText;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    // The a1z view is both a field and a click target, so it is cast into btnClearHistory and also
    // stored on the unbinder before its listener is set.
    view = finder.findRequiredView(source, com.peltenor.mobileclient.R.id.a1z, "field 'btnClearHistory' and method 'clearHistory'");
    target.btnClearHistory = finder.castView(view, com.peltenor.mobileclient.R.id.a1z, "field 'btnClearHistory'");
    unbinder.clearHistoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    target.etSearch = finder.castView(finder.findRequiredView(source, com.peltenor.mobileclient.R.id.ot, "field 'etSearch'"), com.peltenor.mobileclient.R.id.ot, "field 'etSearch'");
    target.lvSearch = finder.castView(finder.findRequiredView(source, com.peltenor.mobileclient.R.id.a1y, "field 'lvSearch'"), com.peltenor.mobileclient.R.id.a1y, "field 'lvSearch'");
    // The ou and a20 views have no field on the target, so the unbinder references kept here are
    // the only way unbind can reach them later.
    view = finder.findRequiredView(source, com.peltenor.mobileclient.R.id.ou, "method 'searchInvoice'");
    unbinder.searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchInvoice();
      }
    });
    view = finder.findRequiredView(source, com.peltenor.mobileclient.R.id.a20, "method 'searchInvoiceByDate'");
    unbinder.searchByDateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchInvoiceByDate();
      }
    });
    return unbinder;
  }

  /**
   * This protected hook lets a subclass binder return an unbinder subclass that overrides
   * unbindViews.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends SearchFragment> implements Unbinder {
    private T target;

    View clearHistoryButton;

    View searchButton;

    View searchByDateButton;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.titleTv = null;
      // Listeners are removed from the views the unbinder stored, so the fields of the target are
      // not needed to reach them.
      clearHistoryButton.setOnClickListener(null);
      target.btnClearHistory = null;
      target.etSearch = null;
      target.lvSearch = null;
      searchButton.setOnClickListener(null);
      searchByDateButton.setOnClickListener(null);
    }
  }
}
