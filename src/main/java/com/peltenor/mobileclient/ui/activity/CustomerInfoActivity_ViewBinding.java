/*
 * Binds CustomerInfoActivity's title view and four EditTexts by id, and routes clicks on the back
 * button and the submit button to the activity's onClick, which tells them apart by view id. The
 * two clicked views are kept so unbind can remove their listeners; unbind also clears the bound
 * fields and throws if it is called a second time.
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

public class CustomerInfoActivity_ViewBinding implements Unbinder {
  private CustomerInfoActivity target;

  private View view2131296534;

  private View view2131297111;

  @UiThread
  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    // Searches from the window's decor view, so the ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup also checks that the found view is of the requested class, so changing a
    // widget type in the layout fails here with a message naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.purchaser = Utils.findRequiredViewAsType(source, R.id.et_purchaser, "field 'purchaser'", EditText.class);
    target.purchaserNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'purchaserNum'", EditText.class);
    target.purchaserPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'purchaserPhone'", EditText.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'mail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // Debounced, so a rapid double tap on back or submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerInfoActivity target = this.target;
    // A null target means unbind already ran; failing here avoids clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.purchaser = null;
    target.purchaserNum = null;
    target.purchaserPhone = null;
    target.mail = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
