/*
 * Connects InvoiceDetailActivity's annotated fields and click handler to views found by id, and
 * undoes that on unbind. The constructor looks up each view, casts it into the target's field and
 * gives every clickable view a debounced listener that forwards to target.onClick. It keeps its
 * own references to the clickable views, including two with no field, so unbind can detach their
 * listeners after clearing the fields.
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

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; null means the bindings are already gone.
   */
  private InvoiceDetailActivity target;

  /**
   * Held only so that unbind can remove the click listeners.
   */
  private View viewRight;

  private View viewDetail;

  private View viewSend;

  private View viewBack;

  private View viewDetailButton;

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target) {
    // Searches the whole window through the decor view, so it must run after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceDetailActivity_ViewBinding(final InvoiceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.titleSale = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleSale'", TextView.class);
    target.titleTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'titleTextView1'", TextView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'name1'", TextView.class);
    target.titleTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'titleTextView2'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'name2'", TextView.class);
    target.titleTextView3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'titleTextView3'", TextView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'name3'", TextView.class);
    target.titleTextView4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'titleTextView4'", TextView.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'name4'", TextView.class);
    target.titleTextView5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'titleTextView5'", TextView.class);
    target.name5 = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'name5'", TextView.class);
    target.titleTextView6 = Utils.findRequiredViewAsType(source, R.id.tv_title6, "field 'titleTextView6'", TextView.class);
    target.name6 = Utils.findRequiredViewAsType(source, R.id.tv_name6, "field 'name6'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    viewRight = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'seeDetail' and method 'onClick'");
    target.seeDetail = Utils.castView(view, R.id.tv_detail, "field 'seeDetail'", TextView.class);
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'sendToMail' and method 'onClick'");
    target.sendToMail = Utils.castView(view, R.id.tv_send, "field 'sendToMail'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and the detail button have no field, so these kept references are the only way to reach
    // them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail_button, "method 'onClick'");
    viewDetailButton = view;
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
    InvoiceDetailActivity target = this.target;
    // A second unbind fails fast instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleSale = null;
    target.titleTextView1 = null;
    target.name1 = null;
    target.titleTextView2 = null;
    target.name2 = null;
    target.titleTextView3 = null;
    target.name3 = null;
    target.titleTextView4 = null;
    target.name4 = null;
    target.titleTextView5 = null;
    target.name5 = null;
    target.titleTextView6 = null;
    target.name6 = null;
    target.right = null;
    target.seeDetail = null;
    target.sendToMail = null;

    // Detaching each listener drops its hold on the target, whose onClick it calls.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDetailButton.setOnClickListener(null);
    viewDetailButton = null;
  }
}
