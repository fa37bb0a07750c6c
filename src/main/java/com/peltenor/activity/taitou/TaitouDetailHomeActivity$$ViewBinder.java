/*
 * Looks up each required view of TaitouDetailHomeActivity in the given source, casts it and stores
 * it in the matching activity field, and attaches debounced click listeners to four of them that
 * forward to activity methods. Those four clickable views are also kept in the ViewUnbinder that
 * bind returns. Calling unbind on it once removes the listeners and nulls every bound field. A
 * second call throws IllegalStateException.
 */
package com.peltenor.activity.taitou;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class TaitouDetailHomeActivity$$ViewBinder<T extends TaitouDetailHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found, because clearFields needs those references to remove the listeners later.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what Butter Knife puts in its error when the id is absent from
    // source, so a missing view names both the field and the method that depend on it.
    view = finder.findRequiredView(source, R.id.ed, "field 'ivBack' and method 'clickBack'");
    target.ivBack = finder.castView(view, R.id.ed, "field 'ivBack'");
    unbinder.backView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still being handled, so a fast double tap runs clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ef, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.ef, "field 'tvRight'");
    unbinder.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Views without a click handler are assigned straight to the field and get no unbinder
    // reference, since unbinding only has to null them.
    target.tvMobile = finder.castView(finder.findRequiredView(source, R.id.pb, "field 'tvMobile'"), R.id.pb, "field 'tvMobile'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.uv, "field 'tvName'"), R.id.uv, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.v7, "field 'ivQrCode' and method 'clickQrCode'");
    target.ivQrCode = finder.castView(view, R.id.v7, "field 'ivQrCode'");
    unbinder.qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQrCode();
      }
    });
    view = finder.findRequiredView(source, R.id.v5, "field 'ivBarCode' and method 'clickOneCode'");
    target.ivBarCode = finder.castView(view, R.id.v5, "field 'ivBarCode'");
    unbinder.barCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneCode();
      }
    });
    target.tvFkfsbh = finder.castView(finder.findRequiredView(source, R.id.ux, "field 'tvFkfsbh'"), R.id.ux, "field 'tvFkfsbh'");
    target.llFkfsbh = finder.castView(finder.findRequiredView(source, R.id.uw, "field 'llFkfsbh'"), R.id.uw, "field 'llFkfsbh'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.uz, "field 'tvAddress'"), R.id.uz, "field 'tvAddress'");
    target.llAddress = finder.castView(finder.findRequiredView(source, R.id.uy, "field 'llAddress'"), R.id.uy, "field 'llAddress'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.p5, "field 'tvPhone'"), R.id.p5, "field 'tvPhone'");
    target.llPhone = finder.castView(finder.findRequiredView(source, R.id.v0, "field 'llPhone'"), R.id.v0, "field 'llPhone'");
    target.tvBankName = finder.castView(finder.findRequiredView(source, R.id.v2, "field 'tvBankName'"), R.id.v2, "field 'tvBankName'");
    target.llBankName = finder.castView(finder.findRequiredView(source, R.id.v1, "field 'llBankName'"), R.id.v1, "field 'llBankName'");
    target.tvBankAccount = finder.castView(finder.findRequiredView(source, R.id.v4, "field 'tvBankAccount'"), R.id.v4, "field 'tvBankAccount'");
    target.tvShowTips = finder.castView(finder.findRequiredView(source, R.id.v9, "field 'tvShowTips'"), R.id.v9, "field 'tvShowTips'");
    target.tvBarCode = finder.castView(finder.findRequiredView(source, R.id.v6, "field 'tvBarCode'"), R.id.v6, "field 'tvBarCode'");
    target.llBankAccount = finder.castView(finder.findRequiredView(source, R.id.v3, "field 'llBankAccount'"), R.id.v3, "field 'llBankAccount'");
    target.sendHome = finder.castView(finder.findRequiredView(source, R.id.v_, "field 'sendHome'"), R.id.v_, "field 'sendHome'");
    target.tvTip1 = finder.castView(finder.findRequiredView(source, R.id.v8, "field 'tvTip1'"), R.id.v8, "field 'tvTip1'");
    // The caller keeps this unbinder; the bound fields stay set until its unbind is called.
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return a ViewUnbinder subclass that clears more
   * fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that got listeners, so unbind can detach them without
   * looking them up again.
   */
  protected static class ViewUnbinder<T extends TaitouDetailHomeActivity> implements Unbinder {
    /**
     * Set to null by unbind and serves as the already-unbound flag.
     */
    private T target;

    View backView;

    View rightView;

    View qrCodeView;

    View barCodeView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind fails loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared through the parameter before the reference is dropped; swapping these
      // two lines would pass null to clearFields.
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      // Removing each listener drops the anonymous listener that captures the activity, so the
      // view no longer keeps the activity reachable.
      backView.setOnClickListener(null);
      target.ivBack = null;
      rightView.setOnClickListener(null);
      target.tvRight = null;
      target.tvMobile = null;
      target.tvName = null;
      qrCodeView.setOnClickListener(null);
      target.ivQrCode = null;
      barCodeView.setOnClickListener(null);
      target.ivBarCode = null;
      target.tvFkfsbh = null;
      target.llFkfsbh = null;
      target.tvAddress = null;
      target.llAddress = null;
      target.tvPhone = null;
      target.llPhone = null;
      target.tvBankName = null;
      target.llBankName = null;
      target.tvBankAccount = null;
      target.tvShowTips = null;
      target.tvBarCode = null;
      target.llBankAccount = null;
      target.sendHome = null;
      target.tvTip1 = null;
    }
  }
}
