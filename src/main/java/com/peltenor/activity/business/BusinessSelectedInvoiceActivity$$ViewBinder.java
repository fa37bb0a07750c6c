/*
 * Binds the selected-invoice screen's single list view into its listView field and clears that
 * field on unbind. The required lookup fails at bind time if the layout lacks the id. unbind works
 * once; a second call throws IllegalStateException because the unbinder's target has already been
 * set to null.
 */
package com.peltenor.activity.business;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class BusinessSelectedInvoiceActivity$$ViewBinder<T extends BusinessSelectedInvoiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InvoiceActivityUnbinder<T> unbinder = createUnbinder(target);
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.u5, "field 'listView'"), R.id.u5, "field 'listView'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass can return its own unbinder that clears extra bindings.
   */
  protected InvoiceActivityUnbinder<T> createUnbinder(T target) {
    return new InvoiceActivityUnbinder<T>(target);
  }

  protected static class InvoiceActivityUnbinder<T extends BusinessSelectedInvoiceActivity> implements Unbinder {
    private T target;

    protected InvoiceActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.listView = null;
    }
  }
}
