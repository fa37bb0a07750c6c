/*
 * Binds the fields and click handlers of ConnectMailboxActivity to views looked up by id under a
 * source view. Five fields are filled: the title, the mailbox input, the code input, the code
 * button and the login container. Clicks on the code button, back and submit views all go to the
 * activity's single onClick, which tells them apart by view id. The one-argument constructor uses
 * the window's decor view as the source. unbind nulls the fields, removes the three listeners and
 * drops the target.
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
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;

public class ConnectMailboxActivity_ViewBinding implements Unbinder {
  private ConnectMailboxActivity target;

  /**
   * The code-button view, kept so unbind can remove its listener.
   */
  private View view7f0902f2;

  private View view7f090116;

  private View view7f090357;

  @UiThread
  public ConnectMailboxActivity_ViewBinding(ConnectMailboxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectMailboxActivity_ViewBinding(final ConnectMailboxActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.mailbox = Utils.findRequiredViewAsType(source, R.id.et_mobil_phone, "field 'mailbox'", EditTextWithDel.class);
    target.identifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'identifyingCode'", EditText.class);
    // This view is both a field and a click source, so it is found once and then cast to TextView
    // for identifyingCodeBtn.
    view = Utils.findRequiredView(source, R.id.tv_identifying_code, "field 'identifyingCodeBtn' and method 'onClick'");
    target.identifyingCodeBtn = Utils.castView(view, R.id.tv_identifying_code, "field 'identifyingCodeBtn'", TextView.class);
    view7f0902f2 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before
    // forwarding the view to onClick.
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
    ConnectMailboxActivity target = this.target;
    // A null target means bindings were already cleared; a second unbind throws rather than
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mailbox = null;
    target.identifyingCode = null;
    target.identifyingCodeBtn = null;
    target.loginView = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f090357.setOnClickListener(null);
    view7f090357 = null;
  }
}
