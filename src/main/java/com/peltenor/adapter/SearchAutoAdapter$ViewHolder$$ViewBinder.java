/*
 * Binds the tvHistory field of a SearchAutoAdapter.ViewHolder to the required view with id wd, and
 * returns an unbinder that clears the field again. findRequiredView fails when that view is
 * missing. Unbinding is allowed only once.
 */
package com.peltenor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class SearchAutoAdapter$ViewHolder$$ViewBinder<T extends SearchAutoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.wd, "field 'tvHistory'");
    target.tvHistory = finder.castView(view, R.id.wd, "field 'tvHistory'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends SearchAutoAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is set to null after the first unbind, so a second call is detected here and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tvHistory = null;
    }
  }
}
