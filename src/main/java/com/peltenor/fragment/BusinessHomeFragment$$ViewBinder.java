/*
 * Binds the fragment's view fields from a layout and later clears them. bind looks up each of
 * sixteen view ids in the given source through the Finder, casts the view to the field's declared
 * type and stores it on the target. It then returns an unbinder made by createUnbinder that holds
 * the target. That unbinder's unbind nulls the same sixteen fields exactly once, and a second call
 * fails.
 */
package com.peltenor.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

/**
 * The type parameter lets the binder serve BusinessHomeFragment or any subclass, since every
 * assignment only touches fields declared on that class.
 */
public class BusinessHomeFragment$$ViewBinder<T extends BusinessHomeFragment> implements ViewBinder<T> {
    /**
     * Each lookup is made as required, and the field name is passed as the description that the
     * Finder uses when it reports a lookup or cast problem for that id.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only captures the target here, so creating it before the lookups does not
        // depend on any view being found.
        FragmentUnbinder<T> unbinder = this.createUnbinder(target);
        target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ef, "field \'tvRight\'"), R.id.ef, "field \'tvRight\'");
        target.boxlayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.jy, "field \'boxlayout\'"), R.id.jy, "field \'boxlayout\'");
        target.drawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.jx, "field \'drawerLayout\'"), R.id.jx, "field \'drawerLayout\'");
        target.business_list = (PullToRefreshSwipeMenuListView) finder.castView((View) finder.findRequiredView(source, R.id.jz, "field \'business_list\'"), R.id.jz, "field \'business_list\'");
        target.rightDrawer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.k0, "field \'rightDrawer\'"), R.id.k0, "field \'rightDrawer\'");
        target.bottomMenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.k1, "field \'bottomMenu\'"), R.id.k1, "field \'bottomMenu\'");
        target.allCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.k3, "field \'allCheck\'"), R.id.k3, "field \'allCheck\'");
        // grayBg is declared as a plain View, so it is stored straight from the lookup without a
        // castView step.
        target.grayBg = (View) finder.findRequiredView(source, R.id.k8, "field \'grayBg\'");
        target.tv_check_all = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.k4, "field \'tv_check_all\'"), R.id.k4, "field \'tv_check_all\'");
        target.detailMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.k7, "field \'detailMoney\'"), R.id.k7, "field \'detailMoney\'");
        target.buildPdf = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.k5, "field \'buildPdf\'"), R.id.k5, "field \'buildPdf\'");
        target.delDetail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.k6, "field \'delDetail\'"), R.id.k6, "field \'delDetail\'");
        target.rg_business = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.k_, "field \'rg_business\'"), R.id.k_, "field \'rg_business\'");
        target.rb_my_business = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.ka, "field \'rb_my_business\'"), R.id.ka, "field \'rb_my_business\'");
        target.rb_forward = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.kb, "field \'rb_forward\'"), R.id.kb, "field \'rb_forward\'");
        target.frameLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.kc, "field \'frameLayout\'"), R.id.kc, "field \'frameLayout\'");
        return unbinder;
    }

    /**
     * Protected factory that a subclass binder can override to return its own unbinder that also
     * clears extra fields.
     */
    protected BusinessHomeFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
        return new BusinessHomeFragment$$ViewBinder.FragmentUnbinder<>(target);
    }

    /**
     * Holds the bound target between bind and unbind, and the null target doubles as the flag that
     * the bindings are gone.
     */
    protected static class FragmentUnbinder<T extends BusinessHomeFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws rather than silently doing
            // nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearBindings(this.target);
                // Dropping the reference after clearing both marks this unbinder as used and stops
                // it keeping the fragment reachable.
                this.target = null;
            }
        }

        /**
         * Nulls exactly the sixteen fields that bind assigned, in the same order, so the fragment
         * holds no view references after unbind.
         */
        protected void clearBindings(T target) {
            target.tvRight = null;
            target.boxlayout = null;
            target.drawerLayout = null;
            target.business_list = null;
            target.rightDrawer = null;
            target.bottomMenu = null;
            target.allCheck = null;
            target.grayBg = null;
            target.tv_check_all = null;
            target.detailMoney = null;
            target.buildPdf = null;
            target.delDetail = null;
            target.rg_business = null;
            target.rb_my_business = null;
            target.rb_forward = null;
            target.frameLayout = null;
        }
    }
}
