/*
 * Connects PiaoJuDetaiActivity's three view fields and its back-button click to views found under
 * a root view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class PiaoJuDetaiActivity_ViewBinding implements Unbinder {
  private PiaoJuDetaiActivity target;

  private View view2131296534;

  @UiThread
  public PiaoJuDetaiActivity_ViewBinding(PiaoJuDetaiActivity target) {
    // Looks the views up in the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PiaoJuDetaiActivity_ViewBinding(final PiaoJuDetaiActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noDataTextView'", TextView.class);
    // The back view is kept in a field only so unbind can remove its listener; clicks pass through
    // a DebouncingOnClickListener to target.onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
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
    PiaoJuDetaiActivity target = this.target;
    // A second unbind call throws IllegalStateException, because the first one has already nulled
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mListView = null;
    target.noDataTextView = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
