/*
 * Binds the views of an AddInvoiceTitleActivity window to the activity's fields and sends clicks
 * on four views to its handlers, then reverses all of it in unbind. The constructor finds each
 * required view under a root view, casts it to the field's type, and keeps each clickable view in
 * a private field so unbind can remove its listener later. The binding must be built after the
 * activity's layout is in place. unbind can run once; a second call throws.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class AddInvoiceTitleActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; null marks the bindings as already cleared.
   */
  private AddInvoiceTitleActivity target;

  private View companyView;

  private View personalView;

  private View rightView;

  private View backView;

  @UiThread
  public AddInvoiceTitleActivity_ViewBinding(AddInvoiceTitleActivity target) {
    // The window's decor view is used as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInvoiceTitleActivity_ViewBinding(final AddInvoiceTitleActivity target, View source) {
    this.target = target;

    View view;
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.ll_add_title, "field 'relativeLayout'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    // This view is both a field and a click target, so it is found once and cast separately; the
    // description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.rb_company, "field 'mCompany' and method 'onCompany'");
    target.mCompany = Utils.castView(view, R.id.rb_company, "field 'mCompany'", RadioButton.class);
    companyView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive while one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_personal, "field 'mPersonal' and method 'onPersonal'");
    target.mPersonal = Utils.castView(view, R.id.rb_personal, "field 'mPersonal'", RadioButton.class);
    personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonal();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'radioGroup'", RadioGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // tv_right and iv_back both go to onClick(v), so the activity tells them apart by v's id.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No field is bound for iv_back; only the view is kept, so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    AddInvoiceTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.mContent = null;
    target.mCompany = null;
    target.mPersonal = null;
    target.radioGroup = null;
    target.title = null;
    target.right = null;

    // Removing the listeners drops the anonymous classes' hold on the activity that held the
    // binding.
    companyView.setOnClickListener(null);
    companyView = null;
    personalView.setOnClickListener(null);
    personalView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
