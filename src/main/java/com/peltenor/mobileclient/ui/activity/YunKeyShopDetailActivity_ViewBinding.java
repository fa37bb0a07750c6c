/*
 * Connects YunKeyShopDetailActivity to its layout. The constructor finds each view by id, assigns
 * it to the matching field and attaches click listeners that forward to the activity's onClick.
 * unbind reverses all of this. The one-argument form uses the window's decor view as root, so the
 * activity's content must already be set when it runs. The three View fields keep the clickable
 * views only so unbind can detach their listeners.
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
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;

public class YunKeyShopDetailActivity_ViewBinding implements Unbinder {
  private YunKeyShopDetailActivity target;

  private View view2131296534;

  private View view2131296937;

  private View view2131297021;

  @UiThread
  public YunKeyShopDetailActivity_ViewBinding(YunKeyShopDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunKeyShopDetailActivity_ViewBinding(final YunKeyShopDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time rather than as a null field
    // later.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.sumCount = Utils.findRequiredViewAsType(source, R.id.tv_han_shui, "field 'sumCount'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.no_scroll_list, "field 'listView'", NoScrollListView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'totalCount'", TextView.class);
    target.totalCountBottom = Utils.findRequiredViewAsType(source, R.id.tv_total_count_bottom, "field 'totalCountBottom'", TextView.class);
    target.shuiTotal = Utils.findRequiredViewAsType(source, R.id.tv_shui_total, "field 'shuiTotal'", TextView.class);
    target.shuiAll = Utils.findRequiredViewAsType(source, R.id.tv_total_count_all, "field 'shuiAll'", TextView.class);
    target.shuiAllBig = Utils.findRequiredViewAsType(source, R.id.tv_total_big, "field 'shuiAllBig'", TextView.class);
    target.beiZhu = Utils.findRequiredViewAsType(source, R.id.tv_shop_detail, "field 'beiZhu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296534 = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a rapid
    // double tap is forwarded once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_ying_shui, "method 'onClick'");
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The invoice button uses the same forwarding; onClick then switches on the view id to choose
    // the action.
    view = Utils.findRequiredView(source, R.id.tv_kai_piao, "method 'onClick'");
    view2131297021 = view;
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
    YunKeyShopDetailActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners removes the references between the views and the
    // activity in both directions.
    target.title = null;
    target.sumCount = null;
    target.listView = null;
    target.totalCount = null;
    target.totalCountBottom = null;
    target.shuiTotal = null;
    target.shuiAll = null;
    target.shuiAllBig = null;
    target.beiZhu = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
  }
}
