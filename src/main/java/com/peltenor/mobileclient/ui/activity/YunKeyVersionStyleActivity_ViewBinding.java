/*
 * Binds the activity's views. The constructor looks up six required text views in the source view
 * and stores them in the activity's fields. It then wires the back view and the rl_show view to
 * the activity's single onClick through debouncing listeners. unbind undoes all of this once, and
 * a second call throws.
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

public class YunKeyVersionStyleActivity_ViewBinding implements Unbinder {
  private YunKeyVersionStyleActivity target;

  private View backView;

  private View showView;

  @UiThread
  public YunKeyVersionStyleActivity_ViewBinding(YunKeyVersionStyleActivity target) {
    // With no source given, lookups run against the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunKeyVersionStyleActivity_ViewBinding(final YunKeyVersionStyleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that failure.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.fpdm = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'fpdm'", TextView.class);
    target.fphm = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'fphm'", TextView.class);
    target.purchaser = Utils.findRequiredViewAsType(source, R.id.tv_purchaser, "field 'purchaser'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can detach this listener.
    backView = view;
    // The listener is debounced so that rapid repeat taps do not each reach onClick. Both views
    // share one onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show, "method 'onClick'");
    showView = view;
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
    YunKeyVersionStyleActivity target = this.target;
    // target is nulled on the first unbind, so a null target marks that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.fpdm = null;
    target.fphm = null;
    target.purchaser = null;
    target.count = null;
    target.date = null;

    backView.setOnClickListener(null);
    backView = null;
    showView.setOnClickListener(null);
    showView = null;
  }
}
