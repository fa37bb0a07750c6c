/*
 * Binds the four view fields of a CustomYellowDialog.Builder to views found in an inflated layout
 * and returns an Unbinder that later clears them. bind looks up each required view by id through
 * the Finder, casts it to the field's type and assigns it to the target. createUnbinder is called
 * first so that a subclass can supply its own unbinder. The unbinder keeps the target until unbind
 * runs, then nulls the fields and drops the target.
 */
package com.peltenor.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class CustomYellowDialog$Builder$$ViewBinder<T extends CustomYellowDialog.Builder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    // findRequiredView throws with the given description if the id is absent, so a layout lacking
    // any of these ids stops binding at that view.
    target.tvJoinCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.y9, "field 'tvJoinCount'"), R.id.y9, "field 'tvJoinCount'");
    target.rcvLuckyCode = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.y_, "field 'rcvLuckyCode'"), R.id.y_, "field 'rcvLuckyCode'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.si, "field 'progressBar'"), R.id.si, "field 'progressBar'");
    target.btnPositive = (Button) finder.castView((View) finder.findRequiredView(source, R.id.ya, "field 'btnPositive'"), R.id.ya, "field 'btnPositive'");
    return unbinder;
  }

  protected BuilderUnbinder<T> createUnbinder(T target) {
    return new BuilderUnbinder<>(target);
  }

  protected static class BuilderUnbinder<T extends CustomYellowDialog.Builder> implements Unbinder {
    private T target;

    protected BuilderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds the target already null and throws, so each unbinder can be used
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.tvJoinCount = null;
      target.rcvLuckyCode = null;
      target.progressBar = null;
      target.btnPositive = null;
    }
  }
}
