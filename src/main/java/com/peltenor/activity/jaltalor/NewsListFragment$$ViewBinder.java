/*
 * Fills the fragment's content container and progress bar fields from its inflated view by id,
 * then returns an unbinder that nulls both fields. The unbinder holds the fragment until its
 * single unbind call, and a second call throws IllegalStateException. NewsListFragment reaches
 * this class by calling ButterKnife.bind with its content view.
 */
package com.peltenor.activity.jaltalor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    NewsListFragment$$ViewBinder.NewsListFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids must exist in source, or findRequiredView fails naming the quoted field.
    view = finder.findRequiredView(source, R.id.a15, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.a15, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.si, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.si, "field 'mProgressBar'");
    return unbinder;
  }

  protected NewsListFragmentUnbinder<T> createUnbinder(T target) {
    return new NewsListFragmentUnbinder<T>(target);
  }

  protected static class NewsListFragmentUnbinder<T extends NewsListFragment> implements Unbinder {
    private T target;

    protected NewsListFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must stay in step with the fields assigned in bind.
     */
    protected void clearFields(T target) {
      target.mContentView = null;
      target.mProgressBar = null;
    }
  }
}
