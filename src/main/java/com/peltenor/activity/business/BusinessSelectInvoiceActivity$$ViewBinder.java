/*
 * Connects BusinessSelectInvoiceActivity's view fields to the views in its layout, and later
 * disconnects them. bind looks up each required view by ID in source and casts it into the
 * matching field of target. It gives the search icon and the two date rows a debounced click
 * listener that forwards to target.OnClick. Those three views are kept in the returned
 * ViewUnbinder, whose unbind removes their listeners and nulls every bound field; unbind must
 * follow bind and run only once.
 */
package com.peltenor.activity.business;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

public class BusinessSelectInvoiceActivity$$ViewBinder<T extends com.peltenor.activity.business.BusinessSelectInvoiceActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as that view is
    // bound; it is returned at the end for the caller to keep.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the ID is absent, so a layout lacking
    // any of these views stops binding at that view; the description string only feeds that error
    // message.
    view = finder.findRequiredView(source, R.id.tw, "field 'ivSearch' and method 'OnClick'");
    target.ivSearch = finder.castView(view, R.id.tw, "field 'ivSearch'");
    unbinder.searchView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // dispatched, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without a click handler are cast straight into their field and are not kept in the
    // unbinder, since they have no listener to clear.
    target.tvStartTime = finder.castView(finder.findRequiredView(source, R.id.ic, "field 'tvStartTime'"), R.id.ic, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tz, "field 'llStartTime' and method 'OnClick'");
    target.llStartTime = finder.castView(view, R.id.tz, "field 'llStartTime'");
    unbinder.startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvEndTime = finder.castView(finder.findRequiredView(source, R.id.id, "field 'tvEndTime'"), R.id.id, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.u0, "field 'llEndTime' and method 'OnClick'");
    target.llEndTime = finder.castView(view, R.id.u0, "field 'llEndTime'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cbCheckAll = finder.castView(finder.findRequiredView(source, R.id.oy, "field 'cbCheckAll'"), R.id.oy, "field 'cbCheckAll'");
    target.llAllCheck = finder.castView(finder.findRequiredView(source, R.id.ox, "field 'llAllCheck'"), R.id.ox, "field 'llAllCheck'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.oj, "field 'tvCount'"), R.id.oj, "field 'tvCount'");
    target.tvCountMoney = finder.castView(finder.findRequiredView(source, R.id.oz, "field 'tvCountMoney'"), R.id.oz, "field 'tvCountMoney'");
    target.tvAddToAccount = finder.castView(finder.findRequiredView(source, R.id.p0, "field 'tvAddToAccount'"), R.id.p0, "field 'tvAddToAccount'");
    target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.mk, "field 'bottomLayout'"), R.id.mk, "field 'bottomLayout'");
    target.pullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.eh, "field 'pullToRefreshListView'"), R.id.eh, "field 'pullToRefreshListView'");
    target.dataLayout = finder.castView(finder.findRequiredView(source, R.id.p2, "field 'dataLayout'"), R.id.p2, "field 'dataLayout'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends com.peltenor.activity.business.BusinessSelectInvoiceActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind is detected.
     */
    private T target;

    /**
     * The three views given click listeners in bind, kept so unbindViews can remove those
     * listeners.
     */
    View searchView;

    View startTimeView;

    View endTimeView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed before fields are nulled, so the views stop holding listeners that
     * reference the activity.
     */
    protected void unbindViews(T target) {
      searchView.setOnClickListener(null);
      target.ivSearch = null;
      target.tvStartTime = null;
      startTimeView.setOnClickListener(null);
      target.llStartTime = null;
      target.tvEndTime = null;
      endTimeView.setOnClickListener(null);
      target.llEndTime = null;
      target.cbCheckAll = null;
      target.llAllCheck = null;
      target.tvCount = null;
      target.tvCountMoney = null;
      target.tvAddToAccount = null;
      target.bottomLayout = null;
      target.pullToRefreshListView = null;
      target.dataLayout = null;
    }
  }
}
