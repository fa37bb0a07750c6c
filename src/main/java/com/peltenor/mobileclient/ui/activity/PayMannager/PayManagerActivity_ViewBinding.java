/*
 * Connects PayManagerActivity to its layout. It looks up six typed view fields from the source
 * view and gives six clickable views a listener that forwards to the activity's onClick, which
 * branches on the view id. unbind clears the fields and listeners and throws if the binding is
 * already cleared.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class PayManagerActivity_ViewBinding implements Unbinder {
  private PayManagerActivity target;

  private View view2131296534;

  private View view2131296940;

  private View view2131296999;

  private View view2131297111;

  private View view2131297155;

  private View view2131297000;

  @UiThread
  public PayManagerActivity_ViewBinding(PayManagerActivity target) {
    // The window's decor view is the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayManagerActivity_ViewBinding(final PayManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // hold all six views with these types; the quoted text names the field in the error.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.buttonLinear = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'buttonLinear'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottom'", RelativeLayout.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'collect'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance_count, "field 'balance'", TextView.class);
    // Each clickable view is stored in its own field because unbind needs it again to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run past the first,
    // so a quick double tap opens one screen or starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every listener calls the same onClick, so the activity's switch on the view id decides what
    // happens.
    view = Utils.findRequiredView(source, R.id.tv_fwqy, "method 'onClick'");
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tx, "method 'onClick'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fu_wu, "method 'onClick'");
    view2131296999 = view;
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
    // Reading and then nulling target makes a repeated unbind fail with IllegalStateException
    // rather than touch the views again.
    PayManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and any later code that uses them would
    // throw NullPointerException.
    target.content = null;
    target.title = null;
    target.buttonLinear = null;
    target.bottom = null;
    target.collect = null;
    target.balance = null;

    // Listeners are detached before the fields are dropped, which releases the inner classes that
    // hold the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
    view2131296999.setOnClickListener(null);
    view2131296999 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
