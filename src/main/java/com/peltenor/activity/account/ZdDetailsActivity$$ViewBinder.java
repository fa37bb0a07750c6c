/*
 * Binds and releases the eight view fields of ZdDetailsActivity. bind looks up each view in source
 * by its resource ID, casts it to the field's type, assigns it, and then returns an Unbinder that
 * holds the target. A later unbind call nulls the same eight fields and drops the target, so each
 * unbinder can be used only once.
 */
package com.peltenor.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class ZdDetailsActivity$$ViewBinder<T extends ZdDetailsActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing ID fails at bind time with the quoted field
   * description in the error, instead of leaving a null field. The unbinder is created first but
   * is returned only after all eight assignments succeed.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    target.accountTypeIcon = finder.castView(finder.findRequiredView(source, R.id.o6, "field 'accountTypeIcon'"), R.id.o6, "field 'accountTypeIcon'");
    target.accountTypeText = finder.castView(finder.findRequiredView(source, R.id.o7, "field 'accountTypeText'"), R.id.o7, "field 'accountTypeText'");
    target.accountImg = finder.castView(finder.findRequiredView(source, R.id.o8, "field 'accountImg'"), R.id.o8, "field 'accountImg'");
    target.accountMoney = finder.castView(finder.findRequiredView(source, R.id.o9, "field 'accountMoney'"), R.id.o9, "field 'accountMoney'");
    target.zdName = finder.castView(finder.findRequiredView(source, R.id.vp, "field 'zdName'"), R.id.vp, "field 'zdName'");
    target.zdDate = finder.castView(finder.findRequiredView(source, R.id.vr, "field 'zdDate'"), R.id.vr, "field 'zdDate'");
    target.bz = finder.castView(finder.findRequiredView(source, R.id.oe, "field 'bz'"), R.id.oe, "field 'bz'");
    target.llBox = finder.castView(finder.findRequiredView(source, R.id.o5, "field 'llBox'"), R.id.o5, "field 'llBox'");
    return unbinder;
  }

  /**
   * This is protected, so a subclass of this binder can return its own unbinder.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends ZdDetailsActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The null check makes a second unbind call throw. target is nulled only after the fields
      // are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.accountTypeIcon = null;
      target.accountTypeText = null;
      target.accountImg = null;
      target.accountMoney = null;
      target.zdName = null;
      target.zdDate = null;
      target.bz = null;
      target.llBox = null;
    }
  }
}
