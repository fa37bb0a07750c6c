/*
 * Binds ShowPDFActivity's title, back icon and image view, and sends back-icon clicks to onBack().
 * The reader's tbsView container is not bound here, since the activity looks it up itself.
 * unbind() nulls the three fields and removes the listener, and throws if called again.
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

public class ShowPDFActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes the null check there reject a second call.
   */
  private ShowPDFActivity target;

  /**
   * Holds the back icon only so unbind() can remove its click listener.
   */
  private View view2131296534;

  @UiThread
  public ShowPDFActivity_ViewBinding(ShowPDFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPDFActivity_ViewBinding(final ShowPDFActivity target, View source) {
    this.target = target;

    View view;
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
    // Looked up after the listener is attached; the lookup throws if the layout has no image view.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPDFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.image = null;

    // Removing the listener releases the anonymous listener that captured the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
