/*
 * Connects AddBankCardActivity to its layout. The constructor looks up each view by id, assigns it
 * to the matching activity field, and attaches a debouncing listener that forwards clicks to the
 * activity's onClick. Each clickable view is kept in its own field so that unbind can detach its
 * listener. unbind then clears the activity fields and listeners, and throws if it runs a second
 * time.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null target marks the binding as cleared.
   */
  private AddBankCardActivity target;

  /**
   * The six View fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131297111;

  private View view2131296455;

  private View view2131296441;

  private View view2131296948;

  private View view2131296534;

  private View view2131296947;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    // Searches the whole window's view tree, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'name' and method 'onClick'");
    target.name = Utils.castView(view, R.id.et_name, "field 'name'", TextView.class);
    view2131296455 = view;
    // DebouncingOnClickListener drops a tap that comes before the previous one was handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_card, "field 'province' and method 'onClick'");
    target.province = Utils.castView(view, R.id.et_card, "field 'province'", TextView.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'city' and method 'onClick'");
    target.city = Utils.castView(view, R.id.tv_bank, "field 'city'", TextView.class);
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_amount, "field 'purchaser' and method 'onClick'");
    target.purchaser = Utils.castView(view, R.id.tv_bank_amount, "field 'purchaser'", TextView.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and tv_submit have no field on the activity, so only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view2131297111 = view;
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
    AddBankCardActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.province = null;
    target.city = null;
    target.purchaser = null;

    // Detaching the listeners stops the views from keeping a path back to the activity.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
