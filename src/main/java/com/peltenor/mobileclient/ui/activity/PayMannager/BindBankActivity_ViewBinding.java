/*
 * Connects BindBankActivity's annotated fields and click handler using ButterKnife. The
 * constructor looks up each view by id under the source view and assigns it into the activity's
 * package-visible fields. It then routes clicks on back and submit to the activity's onClick
 * through debouncing listeners. unbind undoes this and may be called only once.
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
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;

public class BindBankActivity_ViewBinding implements Unbinder {
  private BindBankActivity target;

  private View submitView;

  private View backView;

  @UiThread
  public BindBankActivity_ViewBinding(BindBankActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindBankActivity_ViewBinding(final BindBankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'card'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phone'", BanEmojiEdittext.class);
    target.bankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'bankCardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap on submit does not send two bind requests.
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
    BindBankActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Setting this.target to null
    // before clearing the fields is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.card = null;
    target.name = null;
    target.phone = null;
    target.bankCardNum = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and the view
    // references are then cleared.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
