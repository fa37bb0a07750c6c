package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

/**
 * Binds the views of AuthorizationActivity and its three click targets, as Butter Knife's
 * processor makes it, and clears them in unbind.
 */
public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  private View backView;

  private View authorizationView;

  private View userManagerView;

  @UiThread
  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'collect'", TextView.class);
    target.terrace = Utils.findRequiredViewAsType(source, R.id.tv_terrace, "field 'terrace'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.authorizationBottom = Utils.findRequiredViewAsType(source, R.id.authorization_bottom, "field 'authorizationBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authorization, "method 'onClick'");
    authorizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_manager, "method 'onClick'");
    userManagerView = view;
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
    AuthorizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.collect = null;
    target.terrace = null;
    target.line = null;
    target.authorizationBottom = null;

    backView.setOnClickListener(null);
    backView = null;
    authorizationView.setOnClickListener(null);
    authorizationView = null;
    userManagerView.setOnClickListener(null);
    userManagerView = null;
  }
}
