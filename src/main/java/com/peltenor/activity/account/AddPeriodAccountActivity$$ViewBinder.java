/*
 * Connects AddPeriodAccountActivity's view fields to its inflated layout and later clears them.
 * bind looks up each required id in the source, casts the view to the field's type and stores it
 * on the target, then returns a BindingUnbinder. That unbinder holds the target until unbind nulls
 * the same fields. bind must run after the layout has been set, and unbind may run only once.
 */
package com.peltenor.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class AddPeriodAccountActivity$$ViewBinder<T extends AddPeriodAccountActivity>
    implements ViewBinder<T> {
  /**
   * The unbinder is created before any field is assigned. findRequiredView throws when an id is
   * absent from the source, and the quoted description names the field in that error. castView
   * converts the found View to the declared type of the field it is assigned to.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    AddPeriodAccountActivity$$ViewBinder.BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mIvBack = finder.castView((View) finder.findRequiredView(source, R.id.ed, "field 'mIvBack'"), R.id.ed, "field 'mIvBack'");
    target.mTvRight = finder.castView((View) finder.findRequiredView(source, R.id.ef, "field 'mTvRight'"), R.id.ef, "field 'mTvRight'");
    target.mTvChooseType = finder.castView((View) finder.findRequiredView(source, R.id.sj, "field 'mTvChooseType'"), R.id.sj, "field 'mTvChooseType'");
    target.mTvChoosePeriod = finder.castView((View) finder.findRequiredView(source, R.id.sk, "field 'mTvChoosePeriod'"), R.id.sk, "field 'mTvChoosePeriod'");
    target.mTvChooseAutoTime = finder.castView((View) finder.findRequiredView(source, R.id.sl, "field 'mTvChooseAutoTime'"), R.id.sl, "field 'mTvChooseAutoTime'");
    target.mIvAddPhoto = finder.castView((View) finder.findRequiredView(source, R.id.sn, "field 'mIvAddPhoto'"), R.id.sn, "field 'mIvAddPhoto'");
    target.mIvPeriodBz = finder.castView((View) finder.findRequiredView(source, R.id.so, "field 'mIvPeriodBz'"), R.id.so, "field 'mIvPeriodBz'");
    target.mTvPeriodBz = finder.castView((View) finder.findRequiredView(source, R.id.sm, "field 'mTvPeriodBz'"), R.id.sm, "field 'mTvPeriodBz'");
    target.txtInvoiceCount = finder.castView((View) finder.findRequiredView(source, R.id.gd, "field 'txtInvoiceCount'"), R.id.gd, "field 'txtInvoiceCount'");
    target.txtInvoiceCountPoint = finder.castView((View) finder.findRequiredView(source, R.id.gf, "field 'txtInvoiceCountPoint'"), R.id.gf, "field 'txtInvoiceCountPoint'");
    target.llInvoiceCount = finder.castView((View) finder.findRequiredView(source, R.id.gc, "field 'llInvoiceCount'"), R.id.gc, "field 'llInvoiceCount'");
    target.llContent = finder.castView((View) finder.findRequiredView(source, R.id.fa, "field 'llContent'"), R.id.fa, "field 'llContent'");
    target.etKpf = finder.castView((View) finder.findRequiredView(source, R.id.lx, "field 'etKpf'"), R.id.lx, "field 'etKpf'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    return unbinder;
  }

  /**
   * Subclasses of this binder can override the method to return a BindingUnbinder subclass whose
   * clearViews also clears their own extra fields.
   */
  protected AddPeriodAccountActivity$$ViewBinder.BindingUnbinder<T> createUnbinder(T target) {
    return new AddPeriodAccountActivity$$ViewBinder.BindingUnbinder<>(target);
  }

  /**
   * Keeps a reference to the bound activity only until unbind runs; a null target marks the
   * bindings as already cleared.
   */
  protected static class BindingUnbinder<T extends AddPeriodAccountActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of clearing views on a stale target. The target is set
      // to null only after clearViews finishes.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.clearViews(target);
      this.target = null;
    }

    /**
     * Nulls the same fourteen fields that bind assigns, so adding a binding means editing both
     * methods.
     */
    protected void clearViews(T target) {
      target.mIvBack = null;
      target.mTvRight = null;
      target.mTvChooseType = null;
      target.mTvChoosePeriod = null;
      target.mTvChooseAutoTime = null;
      target.mIvAddPhoto = null;
      target.mIvPeriodBz = null;
      target.mTvPeriodBz = null;
      target.txtInvoiceCount = null;
      target.txtInvoiceCountPoint = null;
      target.llInvoiceCount = null;
      target.llContent = null;
      target.etKpf = null;
      target.mScrollView = null;
    }
  }
}
