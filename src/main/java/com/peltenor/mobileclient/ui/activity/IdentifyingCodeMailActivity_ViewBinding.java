/*
 * Finds the views of IdentifyingCodeMailActivity inside a root view, fills its four view fields
 * and sends clicks on the resend label, back and submit views to its single onClick. unbind clears
 * those fields and the target, detaches all three listeners and throws if it is called a second
 * time.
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
import com.peltenor.mobileclient.ui.weiget.NumberInputView;

public class IdentifyingCodeMailActivity_ViewBinding implements Unbinder {
  private IdentifyingCodeMailActivity target;

  private View timeLeftView;

  private View backView;

  private View submitView;

  @UiThread
  public IdentifyingCodeMailActivity_ViewBinding(IdentifyingCodeMailActivity target) {
    // Binds against the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifyingCodeMailActivity_ViewBinding(final IdentifyingCodeMailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num_input, "field 'num'", NumberInputView.class);
    // tv_left is both the timeLeft field and a click target, so it is found once and then cast;
    // while the activity's countdown keeps it disabled, it receives no clicks.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'timeLeft' and method 'onClick'");
    target.timeLeft = Utils.castView(view, R.id.tv_left, "field 'timeLeft'", TextView.class);
    timeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mailTxtView = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mailTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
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
    IdentifyingCodeMailActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.num = null;
    target.timeLeft = null;
    target.mailTxtView = null;

    // Detaching the listeners removes the anonymous classes' reference to the activity from the
    // views.
    timeLeftView.setOnClickListener(null);
    timeLeftView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
