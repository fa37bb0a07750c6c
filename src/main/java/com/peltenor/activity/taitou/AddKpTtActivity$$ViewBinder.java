/*
 * Binds the views of AddKpTtActivity for ButterKnife. bind looks up each required view in source
 * by resource id, casts it to its field's type and stores it on the activity. It also gives the
 * submit button a debounced click listener that calls onViewClicked. The returned ActivityUnbinder
 * keeps the target and that button, so unbind can null every bound field and detach the listener.
 */
package com.peltenor.activity.taitou;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class AddKpTtActivity$$ViewBinder<T extends AddKpTtActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error findRequiredView raises when the id is
    // absent from the layout, so a missing view fails during binding rather than later.
    view = finder.findRequiredView(source, R.id.hf, "field 'rbCompany'");
    target.rbCompany = finder.castView(view, R.id.hf, "field 'rbCompany'");
    view = finder.findRequiredView(source, R.id.hg, "field 'rbPerosn'");
    target.rbPerosn = finder.castView(view, R.id.hg, "field 'rbPerosn'");
    view = finder.findRequiredView(source, R.id.he, "field 'rgSelect'");
    target.rgSelect = finder.castView(view, R.id.he, "field 'rgSelect'");
    // marginView and grayLine are plain View fields, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.hh, "field 'marginView'");
    target.marginView = view;
    view = finder.findRequiredView(source, R.id.hj, "field 'grayLine'");
    target.grayLine = view;
    view = finder.findRequiredView(source, R.id.hk, "field 'etPersonName'");
    target.etPersonName = finder.castView(view, R.id.hk, "field 'etPersonName'");
    view = finder.findRequiredView(source, R.id.hi, "field 'llPerson'");
    target.llPerson = finder.castView(view, R.id.hi, "field 'llPerson'");
    view = finder.findRequiredView(source, R.id.fi, "field 'etCompanyName'");
    target.etCompanyName = finder.castView(view, R.id.fi, "field 'etCompanyName'");
    view = finder.findRequiredView(source, R.id.hp, "field 'etTaxno'");
    target.etTaxno = finder.castView(view, R.id.hp, "field 'etTaxno'");
    view = finder.findRequiredView(source, R.id.hq, "field 'etAddr'");
    target.etAddr = finder.castView(view, R.id.hq, "field 'etAddr'");
    view = finder.findRequiredView(source, R.id.hr, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.hr, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.hs, "field 'etBank'");
    target.etBank = finder.castView(view, R.id.hs, "field 'etBank'");
    view = finder.findRequiredView(source, R.id.ht, "field 'etBankNo'");
    target.etBankNo = finder.castView(view, R.id.ht, "field 'etBankNo'");
    view = finder.findRequiredView(source, R.id.hl, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.hl, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.hu, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.hu, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.hd, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.hd, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.hv, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.hv, "field 'btnSubmit'");
    // The button is kept on the unbinder so clearFields can remove this listener after the target
    // field is nulled.
    unbinder.clickView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, which limits duplicate submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.hm, "field 'popLl'");
    target.popLl = finder.castView(view, R.id.hm, "field 'popLl'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass can supply an unbinder that clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends AddKpTtActivity> implements Unbinder {
    private T target;

    View clickView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null only after clearing, so a second unbind finds null and throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.rbCompany = null;
      target.rbPerosn = null;
      target.rgSelect = null;
      target.marginView = null;
      target.grayLine = null;
      target.etPersonName = null;
      target.llPerson = null;
      target.etCompanyName = null;
      target.etTaxno = null;
      target.etAddr = null;
      target.etMobile = null;
      target.etBank = null;
      target.etBankNo = null;
      target.llCompany = null;
      target.etPhone = null;
      target.llTop = null;

      // clickView is set by every completed bind, so it is non-null whenever a target is present
      // here.
      clickView.setOnClickListener(null);
      target.btnSubmit = null;
      target.popLl = null;
    }
  }
}
