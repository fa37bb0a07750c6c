/*
 * Connects InvoiceNumSearchFragment to its inflated layout. The constructor looks up the two text
 * fields and the search view inside source and attaches a click listener that forwards to the
 * fragment's onClick; unbind undoes both steps.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class InvoiceNumSearchFragment_ViewBinding implements Unbinder {
  private InvoiceNumSearchFragment target;

  private View searchClick;

  @UiThread
  public InvoiceNumSearchFragment_ViewBinding(final InvoiceNumSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not an
    // EditText, so a layout without these ids fails when binding rather than at the first click.
    target.fpdm = Utils.findRequiredViewAsType(source, R.id.et_invoice_code, "field 'fpdm'", EditText.class);
    target.fphm = Utils.findRequiredViewAsType(source, R.id.et_invoice_num, "field 'fphm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchClick = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens one results screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceNumSearchFragment target = this.target;
    // Clearing target first marks this binding as spent, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fpdm = null;
    target.fphm = null;

    searchClick.setOnClickListener(null);
    searchClick = null;
  }
}
