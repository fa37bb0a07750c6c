/*
 * Binds ShouRuTiXianActivity's title, balance, count and countBottom fields to views under a root
 * view, and forwards clicks on iv_back and rl_bottom to its onClick through Butter Knife's
 * debouncing listener. unbind clears the fields and listeners once; calling it again throws.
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

public class ShouRuTiXianActivity_ViewBinding implements Unbinder {
  private ShouRuTiXianActivity target;

  private View viewIvBack;

  private View viewRlBottom;

  @UiThread
  public ShouRuTiXianActivity_ViewBinding(ShouRuTiXianActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShouRuTiXianActivity_ViewBinding(final ShouRuTiXianActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance_count, "field 'balance'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.countBottom = Utils.findRequiredViewAsType(source, R.id.tv_cashback, "field 'countBottom'", TextView.class);
    // Neither clickable view has a field; each is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom, "method 'onClick'");
    viewRlBottom = view;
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
    ShouRuTiXianActivity target = this.target;
    // Because target is nulled first, a repeated unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.balance = null;
    target.count = null;
    target.countBottom = null;

    // Detached listeners no longer reach the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlBottom.setOnClickListener(null);
    viewRlBottom = null;
  }
}
