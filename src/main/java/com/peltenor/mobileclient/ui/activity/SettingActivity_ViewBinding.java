/*
 * Connects SettingActivity's title and phone fields and its three click methods to views found
 * under a source view. unbind undoes all of this. The one-argument constructor searches the
 * activity's whole decor view. Each clickable view is kept in a field so that unbind can detach
 * its listener.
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

/**
 * Butter Knife binding for SettingActivity: looks up the title and the phone, and routes the back
 * arrow, about us and signing out.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks this binding as already cleared.
   */
  private SettingActivity target;

  /**
   * Kept only so that unbind can remove this view's listener.
   */
  private View onBackView;

  private View onAboutUsView;

  private View onQuitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at bind time, naming the quoted field, so a
    // mismatch between layout and fields shows up immediately.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    onBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap runs onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onAboutUs'");
    onAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onQuit'");
    onQuitView = view;
    // The debounce also keeps a quick double tap on sign-out from starting two quit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.phoneView = null;

    // Detaching the listeners stops the views from reaching the activity through the anonymous
    // listeners after unbind.
    onBackView.setOnClickListener(null);
    onBackView = null;
    onAboutUsView.setOnClickListener(null);
    onAboutUsView = null;
    onQuitView.setOnClickListener(null);
    onQuitView = null;
  }
}
