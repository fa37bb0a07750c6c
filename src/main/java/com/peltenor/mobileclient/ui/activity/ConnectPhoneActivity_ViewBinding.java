/*
 * Binds the fields and click handlers of ConnectPhoneActivity to views looked up by id under a
 * source view. The title, phone input, code input, code button and login container fields are
 * filled. Clicks on the code button, back and submit views are forwarded through debouncing
 * listeners to the activity's onClick. The one-argument constructor binds against the window's
 * decor view. unbind nulls the fields, removes the listeners and clears the target, so it may be
 * called only once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class ConnectPhoneActivity_ViewBinding implements Unbinder {
  private ConnectPhoneActivity target;

  private View view7f0902f2;

  private View view7f090116;

  private View view7f090357;

  @UiThread
  public ConnectPhoneActivity_ViewBinding(ConnectPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectPhoneActivity_ViewBinding(final ConnectPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.mobilPhone = Utils.findRequiredViewAsType(source, R.id.et_mobil_phone, "field 'mobilPhone'", EditText.class);
    target.identifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'identifyingCode'", EditText.class);
    // Found once because the view serves as both the identifyingCodeBtn field and a click source;
    // castView then checks it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_identifying_code, "field 'identifyingCodeBtn' and method 'onClick'");
    target.identifyingCodeBtn = Utils.castView(view, R.id.tv_identifying_code, "field 'identifyingCodeBtn'", TextView.class);
    view7f0902f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginView = Utils.findRequiredViewAsType(source, R.id.ll_login_view, "field 'loginView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view7f090357 = view;
    // The submit listener goes to the same onClick, which branches on the view id.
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
    ConnectPhoneActivity target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mobilPhone = null;
    target.identifyingCode = null;
    target.identifyingCodeBtn = null;
    target.loginView = null;

    // Each stored view gets its listener removed and is then released.
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f090357.setOnClickListener(null);
    view7f090357 = null;
  }
}
