/*
 * Binds the fields and click handlers of BindPhoneActivity to views looked up by id under a source
 * view. The constructor fills the title and list fields and sends clicks on the back and add-phone
 * views to the activity's onClick through debouncing listeners, which drop repeated clicks that
 * arrive in quick succession. The one-argument constructor uses the window's decor view as the
 * source. unbind clears the fields and listeners and drops the target, so it can run only once per
 * binding.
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
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept so that unbind can remove the listener from the back view.
   */
  private View view7f090116;

  /**
   * Kept so that unbind can remove the listener from the add-phone view.
   */
  private View view7f0902a8;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.noScrollListView = Utils.findRequiredViewAsType(source, R.id.no_scroll_list, "field 'noScrollListView'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_phone, "method 'onClick'");
    view7f0902a8 = view;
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
    BindPhoneActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.noScrollListView = null;

    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
  }
}
