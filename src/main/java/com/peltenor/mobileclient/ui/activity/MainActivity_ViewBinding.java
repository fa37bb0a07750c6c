/*
 * Connects MainActivity's annotated fields to views from its layout and routes clicks on the four
 * tab views to MainActivity.onClick. The constructor resolves each id in the given root view and
 * attaches a debouncing listener to it, keeping each clicked view so that unbind can later clear
 * its listener and null the activity's fields. A binding can be cleared once; a second unbind
 * throws.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  private View viewHome;

  private View viewZixun;

  private View viewFuli;

  private View viewWode;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, since it holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mFlFragmentContent = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFlFragmentContent'", FrameLayout.class);
    // findRequiredView throws with a message naming the field and method when the id is missing,
    // so a layout that lacks a tab fails at binding time.
    view = Utils.findRequiredView(source, R.id.ll_content_home, "field 'mRlFirstLayout' and method 'onClick'");
    target.mRlFirstLayout = Utils.castView(view, R.id.ll_content_home, "field 'mRlFirstLayout'", RelativeLayout.class);
    viewHome = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick, so a quick
    // double tap triggers one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_zixun, "field 'mRlSecondLayout' and method 'onClick'");
    target.mRlSecondLayout = Utils.castView(view, R.id.ll_content_zixun, "field 'mRlSecondLayout'", RelativeLayout.class);
    viewZixun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_fuli, "field 'mRlThirdLayout' and method 'onClick'");
    target.mRlThirdLayout = Utils.castView(view, R.id.ll_content_fuli, "field 'mRlThirdLayout'", RelativeLayout.class);
    viewFuli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content_wode, "field 'mRlFourLayout' and method 'onClick'");
    target.mRlFourLayout = Utils.castView(view, R.id.ll_content_wode, "field 'mRlFourLayout'", RelativeLayout.class);
    viewWode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The overlay view is bound without a click handler; MainActivity sets its own listener in
    // initView.
    target.black = Utils.findRequiredViewAsType(source, R.id.rl_black, "field 'black'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any later unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlFragmentContent = null;
    target.mRlFirstLayout = null;
    target.mRlSecondLayout = null;
    target.mRlThirdLayout = null;
    target.mRlFourLayout = null;
    target.black = null;

    // Listeners are removed so that the views no longer reference the activity after unbinding.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewZixun.setOnClickListener(null);
    viewZixun = null;
    viewFuli.setOnClickListener(null);
    viewFuli = null;
    viewWode.setOnClickListener(null);
    viewWode = null;
  }
}
