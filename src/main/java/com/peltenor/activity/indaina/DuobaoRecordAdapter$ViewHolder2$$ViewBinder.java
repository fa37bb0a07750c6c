/*
 * Binds the views of a ViewHolder2 row by looking up fourteen required ids in the source and
 * casting each into the target's matching field. These cover the product, winner and date views
 * plus the address button and the delivery details. The returned unbinder nulls the same fourteen
 * fields and works once.
 */
package com.peltenor.activity.indaina;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class DuobaoRecordAdapter$ViewHolder2$$ViewBinder<T extends DuobaoRecordAdapter.ViewHolder2> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Here the unbinder only stores the target. It is handed out after every lookup below
    // succeeds, and a missing id throws with the field name in its message.
    ViewHolder2Unbinder<T> unbinder = createUnbinder(target);
    target.ivProductImg = finder.castView(finder.findRequiredView(source, R.id.a6f, "field 'ivProductImg'"), R.id.a6f, "field 'ivProductImg'");
    target.ivLuckyUserHead = finder.castView(finder.findRequiredView(source, R.id.a6h, "field 'ivLuckyUserHead'"), R.id.a6h, "field 'ivLuckyUserHead'");
    target.tvProductName = finder.castView(finder.findRequiredView(source, R.id.a6g, "field 'tvProductName'"), R.id.a6g, "field 'tvProductName'");
    target.tvJoinCount = finder.castView(finder.findRequiredView(source, R.id.y9, "field 'tvJoinCount'"), R.id.y9, "field 'tvJoinCount'");
    target.btnShowLuckyCode = finder.castView(finder.findRequiredView(source, R.id.a77, "field 'btnShowLuckyCode'"), R.id.a77, "field 'btnShowLuckyCode'");
    target.tvLuckyUser = finder.castView(finder.findRequiredView(source, R.id.a6k, "field 'tvLuckyUser'"), R.id.a6k, "field 'tvLuckyUser'");
    target.tvWinDate = finder.castView(finder.findRequiredView(source, R.id.a6l, "field 'tvWinDate'"), R.id.a6l, "field 'tvWinDate'");
    target.btnShowDetail = finder.castView(finder.findRequiredView(source, R.id.a7_, "field 'btnShowDetail'"), R.id.a7_, "field 'btnShowDetail'");
    target.btnAddAddress = finder.castView(finder.findRequiredView(source, R.id.a7a, "field 'btnAddAddress'"), R.id.a7a, "field 'btnAddAddress'");
    target.tvExpressStatus = finder.castView(finder.findRequiredView(source, R.id.a7c, "field 'tvExpressStatus'"), R.id.a7c, "field 'tvExpressStatus'");
    target.tvExpressUser = finder.castView(finder.findRequiredView(source, R.id.a7d, "field 'tvExpressUser'"), R.id.a7d, "field 'tvExpressUser'");
    target.tvExpressPhone = finder.castView(finder.findRequiredView(source, R.id.a7e, "field 'tvExpressPhone'"), R.id.a7e, "field 'tvExpressPhone'");
    target.tvExpressAddress = finder.castView(finder.findRequiredView(source, R.id.a7f, "field 'tvExpressAddress'"), R.id.a7f, "field 'tvExpressAddress'");
    // The delivery container is looked up after the text views inside it. The order does not
    // matter here because each lookup searches the whole source.
    target.llExpress = finder.castView(finder.findRequiredView(source, R.id.a7b, "field 'llExpress'"), R.id.a7b, "field 'llExpress'");
    return unbinder;
  }

  /**
   * This factory can be overridden, and bind returns whatever unbinder it produces for the target.
   */
  protected ViewHolder2Unbinder<T> createUnbinder(T target) {
    return new ViewHolder2Unbinder<>(target);
  }

  protected static class ViewHolder2Unbinder<T extends DuobaoRecordAdapter.ViewHolder2> implements Unbinder {
    private T target;

    protected ViewHolder2Unbinder(T target) {
      this.target = target;
    }

    /**
     * The null check and the reset to null below make unbind single-use: a second call throws
     * IllegalStateException rather than clearing the holder again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Mirrors bind field for field, including ivLuckyUserHead and the delivery views, so a
     * subclass that overrides this must keep the two lists in step.
     */
    protected void unbindFields(T target) {
      target.ivProductImg = null;
      target.ivLuckyUserHead = null;
      target.tvProductName = null;
      target.tvJoinCount = null;
      target.btnShowLuckyCode = null;
      target.tvLuckyUser = null;
      target.tvWinDate = null;
      target.btnShowDetail = null;
      target.btnAddAddress = null;
      target.tvExpressStatus = null;
      target.tvExpressUser = null;
      target.tvExpressPhone = null;
      target.tvExpressAddress = null;
      target.llExpress = null;
    }
  }
}
