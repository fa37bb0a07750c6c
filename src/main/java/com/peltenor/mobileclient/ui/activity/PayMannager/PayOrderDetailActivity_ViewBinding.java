/*
 * Connects PayOrderDetailActivity's annotated fields to views found under a root view, and routes
 * clicks on six views to its onClick through debouncing listeners. unbind undoes this: it clears
 * the fields, removes each listener and drops the activity reference. It can run only once per
 * binding instance.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class PayOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private PayOrderDetailActivity target;

  /**
   * Each of these view fields keeps one clickable view so unbind can remove its listener later.
   */
  private View view2131297097;

  private View view2131297104;

  private View view2131297084;

  private View view2131296534;

  private View view2131297079;

  private View view2131297111;

  @UiThread
  public PayOrderDetailActivity_ViewBinding(PayOrderDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderDetailActivity_ViewBinding(final PayOrderDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, before its reference is stored in the matching
    // field.
    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not a TextView; the
    // quoted name only goes into that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'companyName'", TextView.class);
    target.beiZhu = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'beiZhu'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'count'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'date'", TextView.class);
    target.whether = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'whether'", TextView.class);
    // tv_send is both a field and a click target, so it is found once, cast to TextView for the
    // field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'bind' and method 'onClick'");
    target.bind = Utils.castView(view, R.id.tv_send, "field 'bind'", TextView.class);
    view2131297097 = view;
    // In Butter Knife, a DebouncingOnClickListener drops clicks that follow another click too
    // closely, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shou_ju, "field 'shouJuShow' and method 'onClick'");
    target.shouJuShow = Utils.castView(view, R.id.tv_shou_ju, "field 'shouJuShow'", TextView.class);
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_que_ren, "field 'queRenTiXian' and method 'onClick'");
    target.queRenTiXian = Utils.castView(view, R.id.tv_que_ren, "field 'queRenTiXian'", TextView.class);
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tiXianRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_ti_xian, "field 'tiXianRelativeLayout'", RelativeLayout.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'title1'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'title3'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'title4'", TextView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'title5'", TextView.class);
    // Back, problem and submit are click targets only, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem, "method 'onClick'");
    view2131297079 = view;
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
    PayOrderDetailActivity target = this.target;
    // A second unbind fails fast instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.title = null;
    target.companyName = null;
    target.beiZhu = null;
    target.count = null;
    target.date = null;
    target.whether = null;
    target.bind = null;
    target.mLinearLayout = null;
    target.shouJuShow = null;
    target.queRenTiXian = null;
    target.tiXianRelativeLayout = null;
    target.title1 = null;
    target.title3 = null;
    target.title4 = null;
    target.title5 = null;

    // Removing the listeners drops the anonymous listeners that hold the activity through the
    // final target parameter.
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
