/*
 * Connects AddYingShuiActivity's annotated fields to the views inside a given root and routes
 * clicks on the iv_back, tv_you_hui, tv_shop_detail and tv_submit views to its onClick. Each
 * required lookup fails with an exception naming the field or method if the view is missing or has
 * the wrong type, so the layout ids must match. The view references kept here exist so that unbind
 * can detach their click listeners; unbind also nulls every bound field and may be called only
 * once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.AmountView;

public class AddYingShuiActivity_ViewBinding implements Unbinder {
  private AddYingShuiActivity target;

  private View youHuiView;
  private View shoppingDetailView;
  private View backView;
  private View submitView;

  @UiThread
  public AddYingShuiActivity_ViewBinding(AddYingShuiActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddYingShuiActivity_ViewBinding(final AddYingShuiActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    // The view is looked up once, then both cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_you_hui, "field 'youHui' and method 'onClick'");
    target.youHui = Utils.castView(view, R.id.tv_you_hui, "field 'youHui'", TextView.class);
    youHuiView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_detail, "field 'shoppingDetail' and method 'onClick'");
    target.shoppingDetail = Utils.castView(view, R.id.tv_shop_detail, "field 'shoppingDetail'", TextView.class);
    shoppingDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shoppingCode = Utils.findRequiredViewAsType(source, R.id.yun_key_shopping_code, "field 'shoppingCode'", TextView.class);
    target.guiGe = Utils.findRequiredViewAsType(source, R.id.tv_gui_ge, "field 'guiGe'", TextView.class);
    target.danWei = Utils.findRequiredViewAsType(source, R.id.tv_dan_wei, "field 'danWei'", TextView.class);
    target.hanShuiSingle = Utils.findRequiredViewAsType(source, R.id.tv_han_shui_single, "field 'hanShuiSingle'", EditText.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'mAmountView'", AmountView.class);
    target.hanShuiCount = Utils.findRequiredViewAsType(source, R.id.tv_han_shui_count, "field 'hanShuiCount'", TextView.class);
    target.shuiLv = Utils.findRequiredViewAsType(source, R.id.tv_shui_lv, "field 'shuiLv'", TextView.class);
    target.shuiE = Utils.findRequiredViewAsType(source, R.id.tv_shui_e, "field 'shuiE'", TextView.class);
    target.mianSHuiType = Utils.findRequiredViewAsType(source, R.id.tv_mian_shui_type, "field 'mianSHuiType'", TextView.class);
    // Back and submit have no field, so only a listener is attached and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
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
    AddYingShuiActivity target = this.target;
    // A second call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.youHui = null;
    target.shoppingDetail = null;
    target.shoppingCode = null;
    target.guiGe = null;
    target.danWei = null;
    target.hanShuiSingle = null;
    target.mAmountView = null;
    target.hanShuiCount = null;
    target.shuiLv = null;
    target.shuiE = null;
    target.mianSHuiType = null;

    // Listeners are removed so the views no longer call into the released activity.
    youHuiView.setOnClickListener(null);
    youHuiView = null;
    shoppingDetailView.setOnClickListener(null);
    shoppingDetailView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
