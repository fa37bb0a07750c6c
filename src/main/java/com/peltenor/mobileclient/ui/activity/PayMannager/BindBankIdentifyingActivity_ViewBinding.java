/*
 * Connects BindBankIdentifyingActivity's views and clicks using ButterKnife. The constructor looks
 * up the title, code input, countdown text and prompt text by id and assigns them into the
 * activity. It sends clicks on the countdown text, back and submit to the activity's onClick
 * through debouncing listeners. unbind clears the fields and listeners, and may be called only
 * once.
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

public class BindBankIdentifyingActivity_ViewBinding implements Unbinder {
  private BindBankIdentifyingActivity target;

  /**
   * Kept so unbind can remove its listener. The same view is also stored in the activity's
   * timeLeft field.
   */
  private View timeLeftView;

  private View submitView;

  private View backView;

  @UiThread
  public BindBankIdentifyingActivity_ViewBinding(BindBankIdentifyingActivity target) {
    // Looks views up under the window's decor view, which requires the layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindBankIdentifyingActivity_ViewBinding(final BindBankIdentifyingActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num_input, "field 'num'", NumberInputView.class);
    // tv_left is both a field and a click target, so it is looked up once and then cast. castView
    // throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'timeLeft' and method 'onClick'");
    target.timeLeft = Utils.castView(view, R.id.tv_left, "field 'timeLeft'", TextView.class);
    timeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mailTxtView is also required, so a layout without tv_mail fails here when binding, not later
    // in initView.
    target.mailTxtView = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mailTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // Debouncing filters rapid repeat taps, so double taps do not send extra resend or submit
    // requests.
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
    BindBankIdentifyingActivity target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.num = null;
    target.timeLeft = null;
    target.mailTxtView = null;

    // Each of the three listeners is removed and its view reference dropped, so the views no
    // longer hold the activity.
    timeLeftView.setOnClickListener(null);
    timeLeftView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
