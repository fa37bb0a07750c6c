/*
 * Binds each view field of a DuobaoingAdapter.ViewHolder to the view with the matching id under
 * the source, and returns an unbinder that later clears those same fields. bind looks up each
 * required view, casts it to the field's type and stores it on the target. The returned unbinder
 * keeps a reference to the target until unbind is called; it nulls every field once, and a second
 * call throws.
 */
package com.peltenor.activity.indaina;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class DuobaoingAdapter$ViewHolder$$ViewBinder<T extends DuobaoingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first through the overridable factory, so a subclass can supply one
    // that clears extra fields.
    ViewHolderUnbinder<T> viewBinding = createUnbinder(target);
    // One local is reused for every lookup and is overwritten by each pair of calls below.
    View view;
    // Each lookup and cast pair passes the field name, so ButterKnife's error names the field when
    // the id is missing or the view has a different type.
    view = finder.findRequiredView(source, R.id.a2r, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.a2r, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.a6m, "field 'tvGoodDetail'");
    target.tvGoodDetail = finder.castView(view, R.id.a6m, "field 'tvGoodDetail'");
    view = finder.findRequiredView(source, R.id.a6q, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.a6q, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.a6r, "field 'tvTime1'");
    target.tvTime1 = finder.castView(view, R.id.a6r, "field 'tvTime1'");
    view = finder.findRequiredView(source, R.id.a6s, "field 'tvTime2'");
    target.tvTime2 = finder.castView(view, R.id.a6s, "field 'tvTime2'");
    view = finder.findRequiredView(source, R.id.a6t, "field 'tvTimeLeft'");
    target.tvTimeLeft = finder.castView(view, R.id.a6t, "field 'tvTimeLeft'");
    view = finder.findRequiredView(source, R.id.a6u, "field 'tvTime3'");
    target.tvTime3 = finder.castView(view, R.id.a6u, "field 'tvTime3'");
    view = finder.findRequiredView(source, R.id.a6v, "field 'tvTime4'");
    target.tvTime4 = finder.castView(view, R.id.a6v, "field 'tvTime4'");
    view = finder.findRequiredView(source, R.id.a6w, "field 'tvTimeRight'");
    target.tvTimeRight = finder.castView(view, R.id.a6w, "field 'tvTimeRight'");
    view = finder.findRequiredView(source, R.id.a6x, "field 'tvTime5'");
    target.tvTime5 = finder.castView(view, R.id.a6x, "field 'tvTime5'");
    view = finder.findRequiredView(source, R.id.a6y, "field 'tvTime6'");
    target.tvTime6 = finder.castView(view, R.id.a6y, "field 'tvTime6'");
    view = finder.findRequiredView(source, R.id.a6n, "field 'llCountDown'");
    target.llCountDown = finder.castView(view, R.id.a6n, "field 'llCountDown'");
    view = finder.findRequiredView(source, R.id.a72, "field 'ivProgress'");
    target.ivProgress = finder.castView(view, R.id.a72, "field 'ivProgress'");
    // progressRight is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.a73, "field 'progressRight'");
    target.progressRight = view;
    view = finder.findRequiredView(source, R.id.a74, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.a74, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.a6p, "field 'llCountDownText'");
    target.llCountDownText = finder.castView(view, R.id.a6p, "field 'llCountDownText'");
    view = finder.findRequiredView(source, R.id.a70, "field 'llProcess'");
    target.llProcess = finder.castView(view, R.id.a70, "field 'llProcess'");
    view = finder.findRequiredView(source, R.id.a75, "field 'tvDuobaoMoney'");
    target.tvDuobaoMoney = finder.castView(view, R.id.a75, "field 'tvDuobaoMoney'");
    view = finder.findRequiredView(source, R.id.a6z, "field 'tvZero'");
    target.tvZero = finder.castView(view, R.id.a6z, "field 'tvZero'");
    // The caller must keep this object to clear the fields later, because bind keeps no other
    // handle to it.
    return viewBinding;
  }

  /**
   * This is a protected factory hook; the default creates an unbinder that clears exactly the
   * fields bind sets.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  /**
   * Holds the bound holder between bind and unbind; a null target means the bindings are already
   * gone.
   */
  protected static class ViewHolderUnbinder<T extends DuobaoingAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails loudly here instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference releases the holder and makes any later call fail at the check
      // above.
      target = null;
    }

    /**
     * Clears the same nineteen fields that bind sets, so a field added to bind must also be added
     * here.
     */
    protected void unbindViews(T target) {
      target.ivImg = null;
      target.tvGoodDetail = null;
      target.tvText = null;
      target.tvTime1 = null;
      target.tvTime2 = null;
      target.tvTimeLeft = null;
      target.tvTime3 = null;
      target.tvTime4 = null;
      target.tvTimeRight = null;
      target.tvTime5 = null;
      target.tvTime6 = null;
      target.llCountDown = null;
      target.ivProgress = null;
      target.progressRight = null;
      target.tvProgress = null;
      target.llCountDownText = null;
      target.llProcess = null;
      target.tvDuobaoMoney = null;
      target.tvZero = null;
    }
  }
}
