/*
 * Binds CustomizationActivity's title and right-hand text view by id and sends clicks on the
 * right-hand view and the back button to the activity's onClick. The two clicked views are kept so
 * unbind can remove their listeners, and unbind throws if called a second time.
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

public class CustomizationActivity_ViewBinding implements Unbinder {
  private CustomizationActivity target;

  private View view2131297093;

  private View view2131296534;

  @UiThread
  public CustomizationActivity_ViewBinding(CustomizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizationActivity_ViewBinding(final CustomizationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // One lookup serves both the right field and its click listener; the view is found once, then
    // cast to TextView with a message naming the field if the type does not match.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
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
    CustomizationActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;

    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
