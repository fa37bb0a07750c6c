/*
 * Wires MyScoreActivity's annotated view fields and its back-button click. The constructor looks
 * up each view by id under a root view and assigns it to the activity, and unbind later clears
 * those fields and the click listener. The two must be called in that order, and unbind can run
 * only once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.ui.weiget.ObservableScrollView;
import com.peltenor.mobileclient.ui.weiget.qiandaoview.MysigninView;

public class MyScoreActivity_ViewBinding implements Unbinder {
  private MyScoreActivity target;

  private View iconBackView;

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    // When only the activity is given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreActivity_ViewBinding(final MyScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.msigninView = Utils.findRequiredViewAsType(source, R.id.signin_view, "field 'msigninView'", MysigninView.class);
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.sv_main_content, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'day'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.fragment_base_title, "field 'titleBack'", RelativeLayout.class);
    target.signBckImage = Utils.findRequiredViewAsType(source, R.id.iv_sign_back, "field 'signBckImage'", ImageView.class);
    target.noScrollListView1 = Utils.findRequiredViewAsType(source, R.id.no_scroll_list1, "field 'noScrollListView1'", NoScrollListView.class);
    target.noScrollListView2 = Utils.findRequiredViewAsType(source, R.id.no_scroll_list2, "field 'noScrollListView2'", NoScrollListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.myScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'myScore'", TextView.class);
    target.newHand = Utils.findRequiredViewAsType(source, R.id.tv_new_hand, "field 'newHand'", TextView.class);
    // The back icon is kept in iconBackView only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    iconBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it calls
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScoreActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msigninView = null;
    target.mObservableScrollView = null;
    target.day = null;
    target.titleBack = null;
    target.signBckImage = null;
    target.noScrollListView1 = null;
    target.noScrollListView2 = null;
    target.title = null;
    target.myScore = null;
    target.newHand = null;

    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
