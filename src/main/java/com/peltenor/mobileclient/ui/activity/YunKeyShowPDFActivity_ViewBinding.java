/*
 * Attaches YunKeyShowPDFActivity to its layout: it fills title, back and image from the views with
 * matching ids. Back-button clicks go to onBack through a debouncing listener. The back view is
 * looked up once and serves both as the field and as the click target. unbind clears the fields
 * and the listener, and throws if called twice.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class YunKeyShowPDFActivity_ViewBinding implements Unbinder {
  private YunKeyShowPDFActivity target;

  private View view2131296534;

  @UiThread
  public YunKeyShowPDFActivity_ViewBinding(YunKeyShowPDFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunKeyShowPDFActivity_ViewBinding(final YunKeyShowPDFActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onBack'");
    // castView checks that the view already found is an ImageView and throws with the field name
    // otherwise.
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YunKeyShowPDFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.image = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
