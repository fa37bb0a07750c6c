/*
 * Copies eight views from an inflated result-row layout into the matching fields of a
 * DuobaoAnnounceAdapter.ViewHolder2, then returns an unbinder that nulls those same fields. bind
 * creates the unbinder first. For each field it looks up the view by id in source and casts it to
 * the field's type. The unbinder holds the holder until its single unbind call. ViewHolder2
 * reaches this class through ButterKnife.bind in its constructor.
 */
package com.peltenor.activity.indaina;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DuobaoAnnounceAdapter$ViewHolder2$$ViewBinder<T extends DuobaoAnnounceAdapter.ViewHolder2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    DuobaoAnnounceAdapter$ViewHolder2$$ViewBinder.ViewHolder2Unbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from source, so every
    // id listed here must exist in the inflated item layout.
    view = finder.findRequiredView(source, R.id.a6f, "field 'ivProductImg'");
    target.ivProductImg = finder.castView(view, R.id.a6f, "field 'ivProductImg'");
    view = finder.findRequiredView(source, R.id.a6h, "field 'ivLuckyUserHead'");
    target.ivLuckyUserHead = finder.castView(view, R.id.a6h, "field 'ivLuckyUserHead'");
    view = finder.findRequiredView(source, R.id.a6g, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.a6g, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.a6i, "field 'tvProductPrice'");
    target.tvProductPrice = finder.castView(view, R.id.a6i, "field 'tvProductPrice'");
    view = finder.findRequiredView(source, R.id.a6j, "field 'tvLuckyCode'");
    target.tvLuckyCode = finder.castView(view, R.id.a6j, "field 'tvLuckyCode'");
    view = finder.findRequiredView(source, R.id.a6k, "field 'tvLuckyUser'");
    target.tvLuckyUser = finder.castView(view, R.id.a6k, "field 'tvLuckyUser'");
    view = finder.findRequiredView(source, R.id.y9, "field 'tvJoinCount'");
    target.tvJoinCount = finder.castView(view, R.id.y9, "field 'tvJoinCount'");
    view = finder.findRequiredView(source, R.id.a6l, "field 'tvWinDate'");
    target.tvWinDate = finder.castView(view, R.id.a6l, "field 'tvWinDate'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass can return an unbinder that also clears extra fields.
   */
  protected ViewHolder2Unbinder<T> createUnbinder(T target) {
    return new ViewHolder2Unbinder<T>(target);
  }

  protected static class ViewHolder2Unbinder<T extends DuobaoAnnounceAdapter.ViewHolder2> implements Unbinder {
    private T target;

    protected ViewHolder2Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first call, so a second unbind throws instead of quietly
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list the same fields that bind assigns; a field assigned there but missing here would
     * stay referenced after unbind.
     */
    protected void clearFields(T target) {
      target.ivProductImg = null;
      target.ivLuckyUserHead = null;
      target.tvProductName = null;
      target.tvProductPrice = null;
      target.tvLuckyCode = null;
      target.tvLuckyUser = null;
      target.tvJoinCount = null;
      target.tvWinDate = null;
    }
  }
}
