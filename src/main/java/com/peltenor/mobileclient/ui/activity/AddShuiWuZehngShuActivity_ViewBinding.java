/*
 * Binds the title and both edit fields of AddShuiWuZehngShuActivity and sends clicks on the back
 * and submit views to its onClick, which tells them apart by view id. Those two views are kept
 * only so unbind can remove their listeners. unbind works once; a second call throws.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class AddShuiWuZehngShuActivity_ViewBinding implements Unbinder {
  private AddShuiWuZehngShuActivity target;

  private View backView;

  private View submitView;

  @UiThread
  public AddShuiWuZehngShuActivity_ViewBinding(AddShuiWuZehngShuActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShuiWuZehngShuActivity_ViewBinding(final AddShuiWuZehngShuActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.purchaser = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'purchaser'", EditText.class);
    target.purchaserNum = Utils.findRequiredViewAsType(source, R.id.tv_company_code, "field 'purchaserNum'", EditText.class);
    // These views have no fields, only a method, so each is stored just for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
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
    AddShuiWuZehngShuActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.purchaser = null;
    target.purchaserNum = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
