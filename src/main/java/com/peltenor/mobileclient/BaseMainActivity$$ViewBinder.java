/*
 * Binds views from a BaseMainActivity layout into the activity's fields and routes clicks on five
 * tab containers to its onClick method, returning an Unbinder that undoes both. bind looks up each
 * id through the Finder, casts it into a target field, and stores each click container on a
 * Bindings object so its listener can be removed later. Bindings keeps the activity until unbind,
 * which nulls the twelve fields, detaches the five listeners and then drops the activity. A second
 * unbind throws. Bindings' view fields are filled only by bind, so unbind depends on bind having
 * run first.
 */
package com.peltenor.mobileclient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BaseMainActivity$$ViewBinder<T extends com.peltenor.mobileclient.BaseMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each click container found below can be recorded on it.
    // Subclasses can supply their own type through createUnbinder.
    Bindings<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that failure. castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.jg, "field 'mIvTabHome'");
    target.mIvTabHome = finder.castView(view, R.id.jg, "field 'mIvTabHome'");
    view = finder.findRequiredView(source, R.id.jh, "field 'mTvTabHome'");
    target.mTvTabHome = finder.castView(view, R.id.jh, "field 'mTvTabHome'");
    view = finder.findRequiredView(source, R.id.jj, "field 'mIvTabBill'");
    target.mIvTabBill = finder.castView(view, R.id.jj, "field 'mIvTabBill'");
    view = finder.findRequiredView(source, R.id.jk, "field 'mTvTabBill'");
    target.mTvTabBill = finder.castView(view, R.id.jk, "field 'mTvTabBill'");
    view = finder.findRequiredView(source, R.id.jm, "field 'mIvTabTrip'");
    target.mIvTabTrip = finder.castView(view, R.id.jm, "field 'mIvTabTrip'");
    view = finder.findRequiredView(source, R.id.jn, "field 'mTvTabTrip'");
    target.mTvTabTrip = finder.castView(view, R.id.jn, "field 'mTvTabTrip'");
    view = finder.findRequiredView(source, R.id.jp, "field 'mIvTabNews'");
    target.mIvTabNews = finder.castView(view, R.id.jp, "field 'mIvTabNews'");
    view = finder.findRequiredView(source, R.id.jq, "field 'mTvTabNews'");
    target.mTvTabNews = finder.castView(view, R.id.jq, "field 'mTvTabNews'");
    view = finder.findRequiredView(source, R.id.jt, "field 'mIvTabPersonal'");
    target.mIvTabPersonal = finder.castView(view, R.id.jt, "field 'mIvTabPersonal'");
    view = finder.findRequiredView(source, R.id.ju, "field 'mTvTabPersonal'");
    target.mTvTabPersonal = finder.castView(view, R.id.ju, "field 'mTvTabPersonal'");
    view = finder.findRequiredView(source, R.id.jv, "field 'ivRedOvalPersonal'");
    target.ivRedOvalPersonal = finder.castView(view, R.id.jv, "field 'ivRedOvalPersonal'");
    view = finder.findRequiredView(source, R.id.jr, "field 'ivTabMsgIndex'");
    target.ivTabMsgIndex = finder.castView(view, R.id.jr, "field 'ivTabMsgIndex'");
    // Click containers are not assigned to activity fields. Only the Bindings field holds them,
    // which lets unbind reach them to clear their listeners.
    view = finder.findRequiredView(source, R.id.jf, "method 'onClick'");
    unbinder.tabHomeLayout = view;
    // DebouncingOnClickListener calls doClick in place of onClick. All five tabs share
    // target.onClick, so that method must tell the tabs apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ji, "method 'onClick'");
    unbinder.tabBillLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.jl, "method 'onClick'");
    unbinder.tabTripLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.jo, "method 'onClick'");
    unbinder.tabNewsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.js, "method 'onClick'");
    unbinder.tabPersonalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Override point for a Bindings subtype. bind records the click containers on whatever this
   * returns.
   */
  protected Bindings<T> createUnbinder(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends com.peltenor.mobileclient.BaseMainActivity> implements Unbinder {
    View tabHomeLayout;

    View tabBillLayout;

    View tabTripLayout;

    View tabNewsLayout;

    View tabPersonalLayout;

    /**
     * Set in the constructor and cleared by unbind, so null here means the bindings are already
     * released.
     */
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbind single-use. A repeated call fails instead of writing to an activity that was
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Cleared only after unbindViews finishes, so if that call throws, the target stays set.
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mIvTabHome = null;
      target.mTvTabHome = null;
      target.mIvTabBill = null;
      target.mTvTabBill = null;
      target.mIvTabTrip = null;
      target.mTvTabTrip = null;
      target.mIvTabNews = null;
      target.mTvTabNews = null;
      target.mIvTabPersonal = null;
      target.mTvTabPersonal = null;
      target.ivRedOvalPersonal = null;
      target.ivTabMsgIndex = null;
      // Removing the listeners stops the retained containers from calling into the activity after
      // unbind.
      tabHomeLayout.setOnClickListener(null);
      tabBillLayout.setOnClickListener(null);
      tabTripLayout.setOnClickListener(null);
      tabNewsLayout.setOnClickListener(null);
      tabPersonalLayout.setOnClickListener(null);
    }
  }
}
