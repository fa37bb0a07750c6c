/*
 * Wires ShiMingRenZhengActivity's annotated fields to views found under a root view, and routes
 * clicks on tv_bank_amount, iv_back, tv_submit and iv_next to its onClick, each wrapped in Butter
 * Knife's debouncing listener. All lookups happen in the constructor and fail at once if an id is
 * absent or has the wrong type. unbind nulls the fields and detaches the listeners, and a binding
 * can be unbound only once.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class ShiMingRenZhengActivity_ViewBinding implements Unbinder {
  private ShiMingRenZhengActivity target;

  private View viewTvSubmit;

  private View viewIvBack;

  private View viewTvBankAmount;

  private View viewIvNext;

  @UiThread
  public ShiMingRenZhengActivity_ViewBinding(ShiMingRenZhengActivity target) {
    // The one-argument form searches from the activity's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShiMingRenZhengActivity_ViewBinding(final ShiMingRenZhengActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'card'", TextView.class);
    target.bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'bank'", TextView.class);
    // tv_bank_amount is both a field and a click target, so one lookup serves both the cast and
    // the listener, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_bank_amount, "field 'bankAmount' and method 'onClick'");
    target.bankAmount = Utils.castView(view, R.id.tv_bank_amount, "field 'bankAmount'", TextView.class);
    viewTvBankAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'phone'", TextView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'mail'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // iv_back, tv_submit and iv_next have no fields; their views are kept only so unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiMingRenZhengActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.card = null;
    target.bank = null;
    target.bankAmount = null;
    target.phone = null;
    target.mail = null;
    target.scrollView = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewTvBankAmount.setOnClickListener(null);
    viewTvBankAmount = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
  }
}
