/*
 * Binds OCRActivity's background layout and intro image and sends the image's clicks to onClick;
 * unbind clears both fields and the listener, and throws if it is called twice.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class OCRActivity_ViewBinding implements Unbinder {
  private OCRActivity target;

  private View photoNextView;

  @UiThread
  public OCRActivity_ViewBinding(OCRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCRActivity_ViewBinding(final OCRActivity target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.iv_photo_introduction_background, "field 'background'", RelativeLayout.class);
    // One lookup serves both the photoNext field and the click listener; castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_photo_introduction, "field 'photoNext' and method 'onClick'");
    target.photoNext = Utils.castView(view, R.id.iv_photo_introduction, "field 'photoNext'", ImageView.class);
    photoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.photoNext = null;

    // Removes the listener so the view no longer calls into the activity after unbind.
    photoNextView.setOnClickListener(null);
    photoNextView = null;
  }
}
