/*
 * Binds the seven views of one list row onto the row holder's fields by resource id, and returns
 * an unbinder that clears those fields again. `bind` looks up each view, casts it to the field's
 * type and assigns it. The unbinder holds the target until the first `unbind`, which nulls every
 * field.
 */
package com.peltenor.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class PeriodAccountAdapter$ViewHolder$$ViewBinder<T extends PeriodAccountAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // `findRequiredView` fails with the quoted field name in its message if the row layout lacks
    // this id, so each field is non-null once `bind` returns.
    view = finder.findRequiredView(source, R.id.sg, "field 'root'");
    target.root = finder.castView(view, R.id.sg, "field 'root'");
    view = finder.findRequiredView(source, R.id.a8d, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.a8d, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.qg, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.qg, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.a8e, "field 'mTvAutoTime'");
    target.mTvAutoTime = finder.castView(view, R.id.a8e, "field 'mTvAutoTime'");
    view = finder.findRequiredView(source, R.id.q0, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.q0, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.a8h, "field 'mRbOpen'");
    target.mRbOpen = finder.castView(view, R.id.a8h, "field 'mRbOpen'");
    view = finder.findRequiredView(source, R.id.a8g, "field 'mRbClose'");
    target.mRbClose = finder.castView(view, R.id.a8g, "field 'mRbClose'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder that also clears extra bindings.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder(target);
  }

  protected static class ViewHolderUnbinder<T extends PeriodAccountAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call lands here and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the holder's fields are cleared; no listeners are touched here, because this binder
     * attaches none.
     */
    protected void unbindViews(T target) {
      target.root = null;
      target.mIvDelete = null;
      target.mTvType = null;
      target.mTvAutoTime = null;
      target.mTvMoney = null;
      target.mRbOpen = null;
      target.mRbClose = null;
    }
  }
}
