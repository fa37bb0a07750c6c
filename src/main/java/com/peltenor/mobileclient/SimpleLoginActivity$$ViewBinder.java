/*
 * Wires SimpleLoginActivity's annotated fields and click handlers to views found in a source
 * through a Finder, and returns an unbinder that later undoes that wiring. bind fills five view
 * fields. For each of three clickable views it records the view in the unbinder, then attaches a
 * debouncing listener that calls the matching activity method. This lets the unbinder detach
 * exactly those listeners. The unbinder holds the activity until unbind runs once, and a second
 * call throws.
 */
package com.peltenor.mobileclient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class SimpleLoginActivity$$ViewBinder<T extends SimpleLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as that
    // view is found.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.ivAppIcon = finder.castView(finder.findRequiredView(source, R.id.ur, "field 'ivAppIcon'"), R.id.ur, "field 'ivAppIcon'");
    target.tvAppName = finder.castView(finder.findRequiredView(source, R.id.us, "field 'tvAppName'"), R.id.us, "field 'tvAppName'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.ut, "field 'progressBar'"), R.id.ut, "field 'progressBar'");
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.il, "field 'ivHead'"), R.id.il, "field 'ivHead'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.m1, "field 'tvName'"), R.id.m1, "field 'tvName'");
    View view;
    // One lookup serves both the tvRight field and its click handler, and the description names
    // both so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.ef, "field 'tvRight' and method 'clickSwitchAccount'");
    target.tvRight = finder.castView(view, R.id.ef, "field 'tvRight'");
    unbinder.switchAccountView = view;
    // DebouncingOnClickListener forwards clicks to doClick and drops ones that arrive in quick
    // succession, so the target method is not run on every raw tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchAccount();
      }
    });
    // The back view has no field on the activity; only the unbinder keeps a reference to it, so
    // its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.uq, "method 'clickBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.uu, "method 'executeAuthLogin'");
    unbinder.authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.executeAuthLogin();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass of this binder can supply its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound activity plus the three views whose click listeners must be removed on unbind.
   */
  protected static class ActivityUnbinder<T extends SimpleLoginActivity> implements Unbinder {
    private T activity;

    View switchAccountView;

    View backView;

    View authView;

    protected ActivityUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // A null activity marks a finished unbind, so a second call fails here instead of
      // dereferencing null inside releaseViews.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(activity);
      activity = null;
    }

    /**
     * Nulls every bound field on the activity and detaches the three click listeners so those
     * views no longer call back into it.
     */
    protected void releaseViews(T activity) {
      activity.ivAppIcon = null;
      activity.tvAppName = null;
      activity.progressBar = null;
      activity.ivHead = null;
      activity.tvName = null;
      switchAccountView.setOnClickListener(null);
      activity.tvRight = null;
      backView.setOnClickListener(null);
      authView.setOnClickListener(null);
    }
  }
}
