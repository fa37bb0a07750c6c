/*
 * Binds the views of a ViewHolder1 row: each required id is looked up in the source and cast into
 * the matching field of the target, and the returned unbinder later clears those same fields. The
 * fields are usable only after bind returns, and the unbinder can clear them only once.
 */
package com.peltenor.activity.indaina;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class DuobaoRecordAdapter$ViewHolder1$$ViewBinder<T extends DuobaoRecordAdapter.ViewHolder1> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each lookup below throws with a message naming the field if its id is missing from the
    // source, so the bind stops at the first absent view and no unbinder is returned.
    ViewHolder1Unbinder<T> unbinder = createUnbinder(target);
    target.ivProductImg = finder.castView(finder.findRequiredView(source, R.id.a6f, "field 'ivProductImg'"), R.id.a6f, "field 'ivProductImg'");
    target.ivIsEnd = finder.castView(finder.findRequiredView(source, R.id.a76, "field 'ivIsEnd'"), R.id.a76, "field 'ivIsEnd'");
    target.tvProductName = finder.castView(finder.findRequiredView(source, R.id.a6g, "field 'tvProductName'"), R.id.a6g, "field 'tvProductName'");
    target.tvJoinCount = finder.castView(finder.findRequiredView(source, R.id.y9, "field 'tvJoinCount'"), R.id.y9, "field 'tvJoinCount'");
    target.btnShowLuckyCode = finder.castView(finder.findRequiredView(source, R.id.a77, "field 'btnShowLuckyCode'"), R.id.a77, "field 'btnShowLuckyCode'");
    target.tvLuckyUser = finder.castView(finder.findRequiredView(source, R.id.a6k, "field 'tvLuckyUser'"), R.id.a6k, "field 'tvLuckyUser'");
    target.llLuckyUser = finder.castView(finder.findRequiredView(source, R.id.a78, "field 'llLuckyUser'"), R.id.a78, "field 'llLuckyUser'");
    target.tvWinDate = finder.castView(finder.findRequiredView(source, R.id.a6l, "field 'tvWinDate'"), R.id.a6l, "field 'tvWinDate'");
    target.llWinDate = finder.castView(finder.findRequiredView(source, R.id.a79, "field 'llWinDate'"), R.id.a79, "field 'llWinDate'");
    target.btnShowDetail = finder.castView(finder.findRequiredView(source, R.id.a7_, "field 'btnShowDetail'"), R.id.a7_, "field 'btnShowDetail'");
    return unbinder;
  }

  /**
   * A protected factory lets a subclass return its own unbinder; bind hands out whatever this
   * produces.
   */
  protected ViewHolder1Unbinder<T> createUnbinder(T target) {
    return new ViewHolder1Unbinder<>(target);
  }

  protected static class ViewHolder1Unbinder<T extends DuobaoRecordAdapter.ViewHolder1> implements Unbinder {
    private T target;

    protected ViewHolder1Unbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after clearing makes a second call fail with IllegalStateException
     * instead of touching the holder again, and it drops the unbinder's reference to the holder.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears exactly the ten fields that bind assigned, so the holder no longer keeps those views
     * reachable.
     */
    protected void unbindFields(T target) {
      target.ivProductImg = null;
      target.ivIsEnd = null;
      target.tvProductName = null;
      target.tvJoinCount = null;
      target.btnShowLuckyCode = null;
      target.tvLuckyUser = null;
      target.llLuckyUser = null;
      target.tvWinDate = null;
      target.llWinDate = null;
      target.btnShowDetail = null;
    }
  }
}
