/*
 * Binds JiaoYiRecordDetailActivity's title and four name labels to views found in a root, and
 * sends clicks on the back and receipt views to the activity's one onClick. That method tells the
 * two apart by view id. Both clickable views are kept in fields so unbind can detach their
 * listeners, then it clears the bound labels. Constructing it before the activity's views are used
 * is required, because the activity writes to the name labels without null checks.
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

public class JiaoYiRecordDetailActivity_ViewBinding implements Unbinder {
  private JiaoYiRecordDetailActivity target;

  private View viewBack;

  private View viewShouJu;

  @UiThread
  public JiaoYiRecordDetailActivity_ViewBinding(JiaoYiRecordDetailActivity target) {
    // Without a given root, the lookup runs over the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiaoYiRecordDetailActivity_ViewBinding(final JiaoYiRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // Each label lookup is required and typed, so a missing id or a non-TextView view fails right
    // here.
    target.name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'name2'", TextView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'name3'", TextView.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'name4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The receipt view has no field on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_shou_ju, "method 'onClick'");
    viewShouJu = view;
    // Debouncing means a quick double tap opens the receipt viewer once.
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
    JiaoYiRecordDetailActivity target = this.target;
    // Calling unbind twice throws here rather than failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name1 = null;
    target.name2 = null;
    target.name3 = null;
    target.name4 = null;

    // Detaching both listeners keeps the views from holding the activity after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShouJu.setOnClickListener(null);
    viewShouJu = null;
  }
}
