/*
 * Connects PayAuthorizationActivity to its layout by finding the title view and three clickable
 * views and forwarding their clicks to the activity's onClick. unbind undoes both, and a second
 * call throws.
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

public class PayAuthorizationActivity_ViewBinding implements Unbinder {
  private PayAuthorizationActivity target;

  private View view2131296534;

  private View view2131296943;

  private View view2131297158;

  @UiThread
  public PayAuthorizationActivity_ViewBinding(PayAuthorizationActivity target) {
    // The window's decor view is the search root, so every id below must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayAuthorizationActivity_ViewBinding(final PayAuthorizationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Each clickable view gets its own field so unbind can detach its listener later.
    view2131296534 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run past the first,
    // so a quick double tap on confirm starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authorization, "method 'onClick'");
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_manager, "method 'onClick'");
    view2131297158 = view;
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
    // Reading and then nulling target makes a repeated unbind throw instead of clearing twice.
    PayAuthorizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131297158.setOnClickListener(null);
    view2131297158 = null;
  }
}
