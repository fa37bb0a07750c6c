/*
 * Binds gfmc to the et_purchaser field and sends taps on tv_search to the fragment's onClick
 * through a DebouncingOnClickListener, which ignores taps that follow one another too quickly. The
 * tapped view is kept in a field so that unbind can remove its listener. A second unbind throws
 * IllegalStateException.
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

public class PurchaserSearchFragment_ViewBinding implements Unbinder {
  private PurchaserSearchFragment target;

  private View view2131297096;

  @UiThread
  public PurchaserSearchFragment_ViewBinding(final PurchaserSearchFragment target, View source) {
    this.target = target;

    View view;
    target.gfmc = Utils.findRequiredViewAsType(source, R.id.et_purchaser, "field 'gfmc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view2131297096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaserSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gfmc = null;

    // Removing the listener also drops the anonymous listener's reference to the fragment.
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
  }
}
