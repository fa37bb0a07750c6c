/*
 * Wires the place-picking screen's views into its fields at bind time and clears them again at
 * unbind. bind finds each required view by id in the source and casts it into the matching field
 * of the target. For the back image, the submit button and the search image it also attaches a
 * debouncing click listener that forwards to target.onViewClicked. Those three views are kept on
 * the returned unbinder so unbind can detach their listeners; unbind works once, and a second call
 * throws IllegalStateException.
 */
package com.peltenor.activity.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.peltenor.mobileclient.R;

public class BusinessSelectPoiActivity$$ViewBinder<T extends BusinessSelectPoiActivity> implements ViewBinder<T> {
  /**
   * Butter Knife's findRequiredView fails when the id is absent, with a message built from the
   * field description string, so the layout must contain every id looked up here.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the three clickable views can be stored on it
    // as they are found.
    PoiActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mMapView = finder.castView((View) finder.findRequiredView(source, R.id.u1, "field 'mMapView'"), R.id.u1, "field 'mMapView'");
    target.listview = finder.castView((View) finder.findRequiredView(source, R.id.u5, "field 'listview'"), R.id.u5, "field 'listview'");
    target.ivMLPLoading = finder.castView((View) finder.findRequiredView(source, R.id.u4, "field 'ivMLPLoading'"), R.id.u4, "field 'ivMLPLoading'");
    target.ivDw = finder.castView((View) finder.findRequiredView(source, R.id.u3, "field 'ivDw'"), R.id.u3, "field 'ivDw'");
    // The view goes on the unbinder as well as into the target field because unbindViews later
    // needs it to remove the click listener.
    unbinder.titleLeftView = (View) finder.findRequiredView(source, R.id.e8, "field 'titleLeftImg' and method 'onViewClicked'");
    target.titleLeftImg = finder.castView(unbinder.titleLeftView, R.id.e8, "field 'titleLeftImg'");
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession, so a
    // double tap on back, submit or search reaches onViewClicked once.
    unbinder.titleLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
    unbinder.submitView = (View) finder.findRequiredView(source, R.id.hv, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(unbinder.submitView, R.id.hv, "field 'btnSubmit'");
    unbinder.submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLocationTip = finder.castView((View) finder.findRequiredView(source, R.id.u2, "field 'ivLocationTip'"), R.id.u2, "field 'ivLocationTip'");
    unbinder.searchView = (View) finder.findRequiredView(source, R.id.tw, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(unbinder.searchView, R.id.tw, "field 'ivSearch'");
    unbinder.searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook: a subclass can return its own unbinder that clears extra bindings.
   */
  protected PoiActivityUnbinder<T> createUnbinder(T target) {
    return new PoiActivityUnbinder<T>(target);
  }

  protected static class PoiActivityUnbinder<T extends BusinessSelectPoiActivity> implements Unbinder {
    private T target;

    View titleLeftView;

    View submitView;

    View searchView;

    protected PoiActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the already-unbound flag, since it is set to null after the first
      // successful unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, which stay valid while the
     * target's fields are being set to null.
     */
    protected void unbindViews(T target) {
      target.mMapView = null;

      target.listview = null;

      target.ivMLPLoading = null;

      target.ivDw = null;

      titleLeftView.setOnClickListener(null);
      target.titleLeftImg = null;

      target.titleTv = null;

      submitView.setOnClickListener(null);
      target.btnSubmit = null;

      target.ivLocationTip = null;

      searchView.setOnClickListener(null);
      target.ivSearch = null;
    }
  }
}
