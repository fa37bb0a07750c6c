/*
 * Binds the views of HomePageFragment's layout to the fragment's fields and routes their clicks to
 * its click method. bind looks up each required id in the source, casts it onto the matching
 * field, and for each clickable id installs a DebouncingOnClickListener that forwards to
 * target.click. Each clickable view is recorded in a FragmentUnbinder. That lets unbind later
 * detach every listener and null the fields it set. An unbinder can be used once.
 */
package com.peltenor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.ClearEditText;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as its
    // listener is attached.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.zl, "field 'mIvMsg' and method 'click'");
    target.mIvMsg = finder.castView(view, R.id.zl, "field 'mIvMsg'");
    unbinder.msgView = view;
    // All eight listeners call the same target.click. That method tells the buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zm, "field 'mIvSign' and method 'click'");
    target.mIvSign = finder.castView(view, R.id.zm, "field 'mIvSign'");
    unbinder.signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zn, "field 'mIvScan' and method 'click'");
    target.mIvScan = finder.castView(view, R.id.zn, "field 'mIvScan'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These four views take no clicks, so only their fields are assigned and nothing is kept in
    // the unbinder for them.
    target.mEtSearch = finder.castView(finder.findRequiredView(source, R.id.ot, "field 'mEtSearch'"), R.id.ot, "field 'mEtSearch'");
    target.mVpBanner = finder.castView(finder.findRequiredView(source, R.id.zp, "field 'mVpBanner'"), R.id.zp, "field 'mVpBanner'");
    target.mLlBannerTips = finder.castView(finder.findRequiredView(source, R.id.zq, "field 'mLlBannerTips'"), R.id.zq, "field 'mLlBannerTips'");
    target.ivRedTip = finder.castView(finder.findRequiredView(source, R.id.zo, "field 'ivRedTip'"), R.id.zo, "field 'ivRedTip'");
    // From here on the ids have no field on the fragment, so the view is kept in the unbinder just
    // to remove its listener later.
    view = finder.findRequiredView(source, R.id.zr, "method 'click'");
    unbinder.addAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zs, "method 'click'");
    unbinder.fpcxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zt, "method 'click'");
    unbinder.fpjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zu, "method 'click'");
    unbinder.taitouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zv, "method 'click'");
    unbinder.permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment plus the eight views that received listeners. bind fills the
   * package-private fields directly.
   */
  protected static class FragmentUnbinder<T extends HomePageFragment> implements Unbinder {
    private T fragment;

    View msgView;

    View signView;

    View scanView;

    View addAccountView;

    View fpcxView;

    View fpjView;

    View taitouView;

    View permissionView;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because fragment is already null. Nulling it after clearing also
      // drops the unbinder's reference to the fragment.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(fragment);
      fragment = null;
    }

    /**
     * Listeners are removed from all eight clickable views, but only the seven views that had
     * fields get their fields nulled.
     */
    protected void clearViews(T target) {
      msgView.setOnClickListener(null);
      target.mIvMsg = null;

      signView.setOnClickListener(null);
      target.mIvSign = null;

      scanView.setOnClickListener(null);
      target.mIvScan = null;

      target.mEtSearch = null;

      target.mVpBanner = null;

      target.mLlBannerTips = null;

      target.ivRedTip = null;

      addAccountView.setOnClickListener(null);

      fpcxView.setOnClickListener(null);

      fpjView.setOnClickListener(null);

      taitouView.setOnClickListener(null);

      permissionView.setOnClickListener(null);
    }
  }
}
