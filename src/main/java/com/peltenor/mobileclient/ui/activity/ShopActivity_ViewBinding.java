/*
 * Binds ShopActivity's shop image, title text and back icon from a view tree, and sends back-icon
 * clicks to onBack(). The one-argument constructor searches the activity's window decor view, so
 * the content view must already be set or the required lookups throw. unbind() nulls the three
 * fields and detaches the listener, and throws if called a second time.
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

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes the null check there reject a second call.
   */
  private ShopActivity target;

  /**
   * Holds the back icon only so unbind() can remove its click listener.
   */
  private View view2131296534;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.shop = Utils.findRequiredViewAsType(source, R.id.image, "field 'shop'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // One lookup serves both the back field and the onBack listener, so the view is fetched
    // untyped and cast afterwards.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'onBack'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shop = null;
    target.title = null;
    target.back = null;

    // Removing the listener releases the anonymous listener that captured the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
