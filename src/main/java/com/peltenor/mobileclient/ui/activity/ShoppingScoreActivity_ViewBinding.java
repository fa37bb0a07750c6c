/*
 * Binds ShoppingScoreActivity's title, right-hand text, list and refresh layout. Clicks on the
 * right-hand text and on the back icon both go to the same onClick(View), which tells them apart
 * by id. unbind() nulls the four fields and detaches both listeners, and throws if called a second
 * time.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class ShoppingScoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes the null check there reject a second call.
   */
  private ShoppingScoreActivity target;

  /**
   * view2131297093 and view2131296534 keep the right-hand text and the back icon so unbind() can
   * remove their listeners.
   */
  private View view2131297093;

  private View view2131296534;

  @UiThread
  public ShoppingScoreActivity_ViewBinding(ShoppingScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingScoreActivity_ViewBinding(final ShoppingScoreActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The activity has no back-icon field, so this lookup only attaches the listener.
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
    ShoppingScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Clearing each listener releases the anonymous listener that captured the activity.
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
