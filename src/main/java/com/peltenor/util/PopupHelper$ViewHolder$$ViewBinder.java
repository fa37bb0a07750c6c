/*
 * Binds the fifteen view fields of a PopupHelper.ViewHolder from an inflated layout and returns an
 * Unbinder that later nulls them. bind looks up each required id through the Finder, casts the
 * view to the field's type and stores it on the target. The returned HolderUnbinder keeps the
 * target until unbind clears those same fields and drops its reference, so a second unbind fails.
 */
package com.peltenor.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class PopupHelper$ViewHolder$$ViewBinder<T extends PopupHelper.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so it already holds the target. If a required lookup throws
    // partway, the fields assigned before it stay set.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // The quoted text only names the field in the error raised when the id is absent or the view
    // has the wrong type. The id is passed twice: once to find the view and once for the cast's
    // message.
    target.tvYear = finder.castView(finder.findRequiredView(source, R.id.aal, "field 'tvYear'"), R.id.aal, "field 'tvYear'");
    target.left = finder.castView(finder.findRequiredView(source, R.id.bl, "field 'left'"), R.id.bl, "field 'left'");
    target.right = finder.castView(finder.findRequiredView(source, R.id.bm, "field 'right'"), R.id.bm, "field 'right'");
    target.date1 = finder.castView(finder.findRequiredView(source, R.id.a_h, "field 'date1'"), R.id.a_h, "field 'date1'");
    target.date2 = finder.castView(finder.findRequiredView(source, R.id.a_i, "field 'date2'"), R.id.a_i, "field 'date2'");
    target.date3 = finder.castView(finder.findRequiredView(source, R.id.a_j, "field 'date3'"), R.id.a_j, "field 'date3'");
    target.date4 = finder.castView(finder.findRequiredView(source, R.id.aan, "field 'date4'"), R.id.aan, "field 'date4'");
    target.date5 = finder.castView(finder.findRequiredView(source, R.id.aao, "field 'date5'"), R.id.aao, "field 'date5'");
    target.date6 = finder.castView(finder.findRequiredView(source, R.id.aap, "field 'date6'"), R.id.aap, "field 'date6'");
    target.date7 = finder.castView(finder.findRequiredView(source, R.id.aaq, "field 'date7'"), R.id.aaq, "field 'date7'");
    target.date8 = finder.castView(finder.findRequiredView(source, R.id.aar, "field 'date8'"), R.id.aar, "field 'date8'");
    target.date9 = finder.castView(finder.findRequiredView(source, R.id.aas, "field 'date9'"), R.id.aas, "field 'date9'");
    target.date10 = finder.castView(finder.findRequiredView(source, R.id.aat, "field 'date10'"), R.id.aat, "field 'date10'");
    target.date11 = finder.castView(finder.findRequiredView(source, R.id.aau, "field 'date11'"), R.id.aau, "field 'date11'");
    target.date12 = finder.castView(finder.findRequiredView(source, R.id.aav, "field 'date12'"), R.id.aav, "field 'date12'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own HolderUnbinder that clears extra
   * fields.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends PopupHelper.ViewHolder> implements Unbinder {

    /**
     * Non-null while bound. unbind sets it to null, so this field doubles as the bound flag.
     */
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat call throws instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields bind assigns. A field assigned in bind but left out here keeps
     * its view reachable after unbind.
     */
    protected void clearFields(T target) {
      target.tvYear = null;
      target.left = null;
      target.right = null;
      target.date1 = null;
      target.date2 = null;
      target.date3 = null;
      target.date4 = null;
      target.date5 = null;
      target.date6 = null;
      target.date7 = null;
      target.date8 = null;
      target.date9 = null;
      target.date10 = null;
      target.date11 = null;
      target.date12 = null;
    }
  }
}
