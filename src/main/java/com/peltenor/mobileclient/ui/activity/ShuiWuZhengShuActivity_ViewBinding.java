/*
 * Looks up ShuiWuZhengShuActivity's title text and routes clicks on the back icon, submit and
 * delete buttons to one onClick(View), which switches on the view id. Only the title is stored on
 * the activity, while the three clickable views are kept here. unbind() nulls the title, detaches
 * each listener and throws if called a second time.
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

public class ShuiWuZhengShuActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes the null check there reject a second call.
   */
  private ShuiWuZhengShuActivity target;

  /**
   * view2131296534, view2131297111 and view2131296988 hold the back, submit and delete views, kept
   * only so unbind() can clear their listeners.
   */
  private View view2131296534;

  private View view2131297111;

  private View view2131296988;

  @UiThread
  public ShuiWuZhengShuActivity_ViewBinding(ShuiWuZhengShuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuiWuZhengShuActivity_ViewBinding(final ShuiWuZhengShuActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // The activity has no fields for these three views, so each lookup only attaches a listener,
    // and it throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through so onClick can tell the three buttons apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    view2131296988 = view;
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
    ShuiWuZhengShuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Clearing each listener releases the anonymous listener that captured the activity.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;
  }
}
