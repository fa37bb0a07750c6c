/*
 * Binds MineFragment to its inflated layout for Butter Knife. The constructor looks up each
 * required view in source, stores those the fragment keeps as fields, and attaches a debouncing
 * click listener that calls the matching fragment method. Every view that gets a listener is also
 * kept in a private field here. unbind reverses all of this, clearing the fragment's view fields
 * and removing and dropping each listener, and may run only once.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where its null state marks the binding as cleared.
   */
  private MineFragment target;

  /**
   * Each ...Click field keeps a view that received a listener, so unbind can remove it; twelve
   * views are tracked this way.
   */
  private View aboutUsClick;

  private View shopScoreClick;

  private View feedbackClick;

  private View helpClick;

  private View userClick;

  private View settingClick;

  private View scoreActiveClick;

  private View shopClick;

  private View signClick;

  private View jiFenClick;

  private View shoppingScoreClick;

  private View kaipiaoClick;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so every
    // id used here must exist in the layout when binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field and reused for the listener; the description string names both uses in any error.
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'aboutUs' and method 'onAboutUs'");
    target.aboutUs = Utils.castView(view, R.id.tv_about_us, "field 'aboutUs'", TextView.class);
    aboutUsClick = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a fast double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAboutUs();
      }
    });
    // scoreChange, icon, name, userName and mineScore get no listener, so unbind only sets them to
    // null.
    target.scoreChange = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'scoreChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_score, "field 'shopScore' and method 'onShopScore'");
    target.shopScore = Utils.castView(view, R.id.tv_shop_score, "field 'shopScore'", TextView.class);
    shopScoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShopScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'feedback' and method 'onFeedback'");
    target.feedback = Utils.castView(view, R.id.tv_feedback, "field 'feedback'", TextView.class);
    feedbackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'help' and method 'onHelp'");
    target.help = Utils.castView(view, R.id.tv_help, "field 'help'", TextView.class);
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHelp();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userName'", TextView.class);
    target.mineScore = Utils.findRequiredViewAsType(source, R.id.tv_mine_score, "field 'mineScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'user' and method 'onUser'");
    target.user = Utils.castView(view, R.id.rl_user, "field 'user'", RelativeLayout.class);
    userClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'setting' and method 'onSetting'");
    target.setting = Utils.castView(view, R.id.tv_setting, "field 'setting'", TextView.class);
    settingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSetting();
      }
    });
    // From here on, the views carry only a click method. The fragment keeps no field for them, so
    // the private ...Click field is the only reference held.
    view = Utils.findRequiredView(source, R.id.tv_active_score, "method 'onScoreActive'");
    scoreActiveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScoreActive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "method 'onShop'");
    shopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'onSign'");
    signClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ji_fen, "method 'onJiFen'");
    jiFenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onJiFen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping_score, "method 'onShoppingScore'");
    shoppingScoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShoppingScore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kaipiao, "method 'onKaipiao'");
    kaipiaoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKaipiao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws IllegalStateException, because target is cleared before the views and
    // the check sees null on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree that was bound.
    target.refreshLayout = null;
    target.aboutUs = null;
    target.scoreChange = null;
    target.shopScore = null;
    target.feedback = null;
    target.help = null;
    target.icon = null;
    target.name = null;
    target.userName = null;
    target.mineScore = null;
    target.user = null;
    target.setting = null;

    // Each listener is removed before its view is dropped, so the views no longer call into the
    // fragment; @CallSuper requires a subclass that overrides unbind to call this version.
    aboutUsClick.setOnClickListener(null);
    aboutUsClick = null;
    shopScoreClick.setOnClickListener(null);
    shopScoreClick = null;
    feedbackClick.setOnClickListener(null);
    feedbackClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
    userClick.setOnClickListener(null);
    userClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    scoreActiveClick.setOnClickListener(null);
    scoreActiveClick = null;
    shopClick.setOnClickListener(null);
    shopClick = null;
    signClick.setOnClickListener(null);
    signClick = null;
    jiFenClick.setOnClickListener(null);
    jiFenClick = null;
    shoppingScoreClick.setOnClickListener(null);
    shoppingScoreClick = null;
    kaipiaoClick.setOnClickListener(null);
    kaipiaoClick = null;
  }
}
