/*
 * Connects UserLoginActivity's annotated fields and click methods to the views under a given root.
 * Each field is looked up by id and cast to its declared type. Each clickable view gets a
 * DebouncingOnClickListener that calls the matching activity method, and that view is also kept in
 * a member here. unbind can run once: it clears the target reference first, then nulls all sixteen
 * fields and removes the seven listeners through the kept views.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;

/**
 * Holds the target and the seven clickable views between binding and unbind.
 */
public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  private View identifyingCodeView;
  private View rightView;
  private View passwordLoginView;
  private View refreshImageView;
  private View submitView;
  private View wxLoginView;
  private View qqLoginView;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'loginTitle'", TextView.class);
    target.rootLoginView = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'rootLoginView'", RelativeLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_mobil_phone, "field 'phone'", EditTextWithDel.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'title'", TextView.class);
    target.identifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'identifyingCode'", EditTextWithDel.class);
    // A view that also has a click method is found once, cast into its field and kept in the
    // matching member so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_identifying_code, "field 'identifyingCodeBtn' and method 'onIdentifyingCode'");
    target.identifyingCodeBtn = Utils.castView(view, R.id.tv_identifying_code, "field 'identifyingCodeBtn'", TextView.class);
    identifyingCodeView = view;
    // The debouncing listener ignores a further click until its re-enable, posted to the main
    // thread, has run, so a quick double tap calls onIdentifyingCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdentifyingCode();
      }
    });
    target.imageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'imageCode'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onRight'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
    // The three underline views are plain Views, so they need no cast.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'passwordLogin' and method 'onPasswordLogin'");
    target.passwordLogin = Utils.castView(view, R.id.tv_password_login, "field 'passwordLogin'", TextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'ivImgCode' and method 'onRefreshImage'");
    target.ivImgCode = Utils.castView(view, R.id.iv_image_code, "field 'ivImgCode'", ImageView.class);
    refreshImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'WXlogin' and method 'onWXLogin'");
    target.WXlogin = Utils.castView(view, R.id.iv_wx, "field 'WXlogin'", ImageView.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWXLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'QQlogin' and method 'onQQlogin'");
    target.QQlogin = Utils.castView(view, R.id.iv_qq, "field 'QQlogin'", ImageView.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQlogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // Guards against a second unbind, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.loginTitle = null;
    target.rootLoginView = null;
    target.phone = null;
    target.title = null;
    target.identifyingCode = null;
    target.identifyingCodeBtn = null;
    target.imageCode = null;
    target.right = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.passwordLogin = null;
    target.ivImgCode = null;
    target.submit = null;
    target.WXlogin = null;
    target.QQlogin = null;

    // The listeners capture target, so removing them lets the activity be collected even while the
    // views are still referenced.
    identifyingCodeView.setOnClickListener(null);
    identifyingCodeView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    refreshImageView.setOnClickListener(null);
    refreshImageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
  }
}
