/*
 * Wires ExchangeResultActivity to its layout: it fills the title, submit, list and refresh-layout
 * fields and sends clicks from submit and back to onClick. The constructor keeps both clickable
 * views. unbind can then null the activity's fields and detach both listeners. A second unbind
 * call throws because target is already cleared.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class ExchangeResultActivity_ViewBinding implements Unbinder {
  private ExchangeResultActivity target;

  /**
   * Kept together with viewBack so unbind can detach both click listeners.
   */
  private View viewSubmit;

  private View viewBack;

  @UiThread
  public ExchangeResultActivity_ViewBinding(ExchangeResultActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeResultActivity_ViewBinding(final ExchangeResultActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // tv_submit is both a bound field and a click source, so it is found once and used for both
    // purposes.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
    // Casts the view found above to TextView; the cast is expected to fail if the layout uses a
    // different view type for this id.
    target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
    viewSubmit = view;
    // Debounced so a rapid double tap on submit triggers only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    ExchangeResultActivity target = this.target;
    // Guards against a double unbind; the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.submit = null;
    target.listView = null;
    target.refreshLayout = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
