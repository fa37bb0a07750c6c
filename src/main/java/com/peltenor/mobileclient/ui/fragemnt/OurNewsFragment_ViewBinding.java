/*
 * Binds the fragment's fuliTop field to the RelativeLayout with id rl_fu_li inside the given root
 * view. unbind clears that field and drops the fragment reference, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class OurNewsFragment_ViewBinding implements Unbinder {
  private OurNewsFragment target;

  @UiThread
  public OurNewsFragment_ViewBinding(OurNewsFragment target, View source) {
    this.target = target;

    target.fuliTop = Utils.findRequiredViewAsType(source, R.id.rl_fu_li, "field 'fuliTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OurNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuliTop = null;
  }
}
