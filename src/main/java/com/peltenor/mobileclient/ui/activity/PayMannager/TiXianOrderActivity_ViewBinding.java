/*
 * The one-argument constructor picks the activity's decor view as the search root and delegates to
 * the second constructor. That constructor fills the activity's fields and wires three views to
 * the activity's onClick. Each clickable view is also kept in a field of this binder so unbind can
 * remove its listener later. unbind nulls the target first, then the activity's fields, then the
 * listeners, so a binder is bound once and released once.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

/**
 * Binds views and click handlers to TiXianOrderActivity and releases them on unbind, as the
 * annotation processor makes it from the activity's @BindView and @OnClick.
 */
public class TiXianOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its already-released marker.
   */
  private TiXianOrderActivity target;

  /**
   * Kept only so unbind can remove its listener; the activity holds the same view in
   * mRlFirstLayout, which unbind clears separately.
   */
  private View viewDai;

  private View viewLingQu;

  private View viewBack;

  @UiThread
  public TiXianOrderActivity_ViewBinding(TiXianOrderActivity target) {
    // Without an explicit root, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiXianOrderActivity_ViewBinding(final TiXianOrderActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.mFlFragmentContent = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFlFragmentContent'", FrameLayout.class);
    // The untyped lookup is used because the same view is needed both as a field and as a click
    // target; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_dai, "field 'mRlFirstLayout' and method 'onClick'");
    target.mRlFirstLayout = Utils.castView(view, R.id.tv_dai, "field 'mRlFirstLayout'", TextView.class);
    viewDai = view;
    // All three clickable views share target.onClick, which branches on the view id; the
    // debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ling_qu, "field 'mRlSecondLayout' and method 'onClick'");
    target.mRlSecondLayout = Utils.castView(view, R.id.tv_ling_qu, "field 'mRlSecondLayout'", TextView.class);
    viewLingQu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow gets a listener but no activity field, so this binder holds it only in
    // viewBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can run only once: a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TiXianOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mFlFragmentContent = null;
    target.mRlFirstLayout = null;
    target.mRlSecondLayout = null;

    // Listeners are cleared so the views stop holding a reference to the activity through the
    // anonymous classes.
    viewDai.setOnClickListener(null);
    viewDai = null;
    viewLingQu.setOnClickListener(null);
    viewLingQu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
