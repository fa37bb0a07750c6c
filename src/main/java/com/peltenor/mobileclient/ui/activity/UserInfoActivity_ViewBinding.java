/*
 * Fills UserInfoActivity's nine view fields from views found under a source view, and routes the
 * back and save taps. unbind clears those fields and detaches both listeners. The view tv_right is
 * used twice: once as the save field, whose text initView sets, and once as the click target for
 * onSave.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

/**
 * Butter Knife binding for UserInfoActivity: looks up the profile's fields, and routes the back
 * arrow and saving.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the binding is already cleared.
   */
  private UserInfoActivity target;

  /**
   * Kept only so that unbind can detach this view's listener.
   */
  private View onBackView;

  private View onSaveView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is absent or the view is of another
    // type, so a layout that no longer matches fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'save'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'head'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", EditText.class);
    target.man = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'man'", RadioButton.class);
    target.woman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'woman'", RadioButton.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'signature'", EditText.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'birthday'", EditText.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.et_district, "field 'district'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    onBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // This is the same view already stored in save above; taps on it call onSave.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onSave'");
    onSaveView = view;
    // The debounce keeps a quick double tap from posting the profile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no views, so using any of these fields later
    // throws a NullPointerException.
    target.title = null;
    target.save = null;
    target.head = null;
    target.name = null;
    target.man = null;
    target.woman = null;
    target.signature = null;
    target.birthday = null;
    target.district = null;

    // Detaching the listeners stops the views from reaching the activity after unbind.
    onBackView.setOnClickListener(null);
    onBackView = null;
    onSaveView.setOnClickListener(null);
    onSaveView = null;
  }
}
