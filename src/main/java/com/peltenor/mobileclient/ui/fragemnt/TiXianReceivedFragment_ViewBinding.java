/*
 * Looks up the filter bar, the list and its refresh layout by id when constructed and writes them
 * into the fragment's fields; unbind later sets those fields back to null.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

/**
 * Binds the fragment's annotated views (the filter bar, the list and its refresh layout), as the
 * annotation processor makes it from the fragment's @BindView fields.
 */
public class TiXianReceivedFragment_ViewBinding implements Unbinder {
  private TiXianReceivedFragment target;

  @UiThread
  public TiXianReceivedFragment_ViewBinding(TiXianReceivedFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if rl_date is missing or of another type; the lookups for
    // recyclerView and refreshLayout follow the same rule.
    target.topRelationLayout = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'topRelationLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiXianReceivedFragment target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no views of the destroyed layout.
    target.topRelationLayout = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
  }
}
