/*
 * Binds four views of FuLiFragment by id: the constructor looks each one up in the source view
 * with a required, type-checked lookup and writes it into the fragment's package-private field,
 * and unbind clears the same four fields.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class FuLiFragment_ViewBinding implements Unbinder {
  private FuLiFragment target;

  @UiThread
  public FuLiFragment_ViewBinding(FuLiFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.fuliTop = Utils.findRequiredViewAsType(source, R.id.rl_fu_li, "field 'fuliTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuLiFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.fuliTop = null;
  }
}
