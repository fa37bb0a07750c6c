/*
 * Looks up the views of GreatHandWorkActivity inside a root view, stores them in the activity's
 * fields and sends clicks on the back, scan, date and submit views to its single onClick, which
 * tells them apart by view id. unbind undoes this once: it clears the target and the fields,
 * detaches all four listeners and throws if called again. The clickable views are kept in their
 * own fields so unbind can reach them.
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
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;

public class GreatHandWorkActivity_ViewBinding implements Unbinder {
  private GreatHandWorkActivity target;

  private View rightView;

  private View dateView;

  private View backView;

  private View submitView;

  @UiThread
  public GreatHandWorkActivity_ViewBinding(GreatHandWorkActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreatHandWorkActivity_ViewBinding(final GreatHandWorkActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // tv_right both fills a field and takes a listener, so it is found once and then cast; a
    // missing id or a wrong view type makes the Utils call throw.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
    rightView = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'invoiceDate' and method 'onClick'");
    target.invoiceDate = Utils.castView(view, R.id.tv_date, "field 'invoiceDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.invoiceCode = Utils.findRequiredViewAsType(source, R.id.et_invoice_code, "field 'invoiceCode'", BanEmojiEdittext.class);
    target.invoiceNum = Utils.findRequiredViewAsType(source, R.id.et_invoice_num, "field 'invoiceNum'", BanEmojiEdittext.class);
    target.invoiceCount = Utils.findRequiredViewAsType(source, R.id.et_invoice_count, "field 'invoiceCount'", EditText.class);
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'checkCode'", BanEmojiEdittext.class);
    // iv_back has no field in the activity, so this reference exists only for unbind.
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
    GreatHandWorkActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.invoiceDate = null;
    target.invoiceCode = null;
    target.invoiceNum = null;
    target.invoiceCount = null;
    target.checkCode = null;

    // Detaching the listeners removes the anonymous classes' reference to the activity from the
    // views.
    rightView.setOnClickListener(null);
    rightView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
