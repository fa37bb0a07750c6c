/*
 * Connects CountAndSettingActivity to its layout: the title and two other text views are found by
 * id and stored in the activity's fields, and the back button and three setting rows get click
 * listeners that all forward to the activity's single onClick, which tells them apart by view id.
 * Each clicked view is also kept in a field of its own so that unbind can later remove its
 * listener. Binding must happen after the activity's layout is set, and unbind may run only once,
 * dropping every reference the constructor made.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class CountAndSettingActivity_ViewBinding implements Unbinder {
  private CountAndSettingActivity target;

  private View view2131296534;

  private View view2131296779;

  private View view2131296754;

  private View view2131296790;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity content.
   */
  @UiThread
  public CountAndSettingActivity_ViewBinding(CountAndSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountAndSettingActivity_ViewBinding(final CountAndSettingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'changePhone'", TextView.class);
    target.changeSubmitAccount = Utils.findRequiredViewAsType(source, R.id.tv_change_submit_account, "field 'changeSubmitAccount'", TextView.class);
    // A required lookup throws an exception naming the field or method when the id is absent from
    // the layout, instead of leaving a null that would crash later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a fast double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onClick'");
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_submit_account_detail, "method 'onClick'");
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "method 'onClick'");
    view2131296779 = view;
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
    CountAndSettingActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching listeners that
    // were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.changePhone = null;
    target.changeSubmitAccount = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
  }
}
