/*
 * Binds ShiMingIdentifyingActivity's title, num, timeLeft and mailTxtView fields to views found
 * under a root view, and sends clicks on tv_left, iv_back and tv_submit to the activity's onClick
 * through Butter Knife's debouncing listener. The constructor does every lookup at once, so a
 * missing id or a wrong view type fails at bind time rather than on first use. unbind reverses
 * this work and may run only once per binding.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NumberInputView;

public class ShiMingIdentifyingActivity_ViewBinding implements Unbinder {
  private ShiMingIdentifyingActivity target;

  private View viewIvBack;

  private View viewTvLeft;

  private View viewTvSubmit;

  @UiThread
  public ShiMingIdentifyingActivity_ViewBinding(ShiMingIdentifyingActivity target) {
    // With only the activity given, lookups search its whole window starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShiMingIdentifyingActivity_ViewBinding(final ShiMingIdentifyingActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num_input, "field 'num'", NumberInputView.class);
    // tv_left is both a field and a click target, so it is found once, cast for the field, and
    // kept in viewTvLeft so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'timeLeft' and method 'onClick'");
    target.timeLeft = Utils.castView(view, R.id.tv_left, "field 'timeLeft'", TextView.class);
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mailTxtView = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mailTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiMingIdentifyingActivity target = this.target;
    // A second unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.num = null;
    target.timeLeft = null;
    target.mailTxtView = null;

    // Detaching the listeners drops the references to the activity that the views held through
    // them.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
