/*
 * Connects the activity's view fields and click handlers to the inflated layout, and records each
 * clickable view so the bindings can be undone later. bind looks up every required view by
 * resource id through the Finder and casts it into the matching target field. For clickable views
 * it also installs a DebouncingOnClickListener that forwards to onClick, onClickBillContent or
 * onClickNumberKeyboard, and stores the view in the ViewUnbinder it returns. unbind on that object
 * clears the listeners and nulls the target fields. bind must run before the activity touches any
 * bound field, and unbind succeeds once.
 */
package com.peltenor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.ClearEditText;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds one activity instance per call; the type parameter lets subclasses of the activity reuse
 * the same binder.
 */
public class AddInvoiceAccountActivity$$ViewBinder<T extends AddInvoiceAccountActivity> implements ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from source, so a layout missing any of these
     * ids fails here rather than leaving a null field; the description string only feeds that
     * failure message.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // createUnbinder is a protected hook, so a subclass binder can return a ViewUnbinder
        // subclass that releases more views.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // Scratch holder for each clickable view, because the same object is cast into the field,
        // stored in the unbinder and given its listener.
        View view;
        view = finder.findRequiredView(source, R.id.ed, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.ed, "field 'ivBack'");
        // The unbinder keeps its own reference because releaseViews needs the view to drop its
        // listener, independent of the field it nulls.
        unbinder.backView = view;
        // The debouncing listener filters repeated taps delivered in quick succession, so one
        // burst of taps reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler get only a field assignment and are not recorded in the
        // unbinder; releaseViews nulls their fields directly.
        target.indicator = finder.castView(finder.findRequiredView(source, R.id.gp, "field 'indicator'"), R.id.gp, "field 'indicator'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.a7, "field 'mViewPager'"), R.id.a7, "field 'mViewPager'");
        target.txtTypeName = finder.castView(finder.findRequiredView(source, R.id.gb, "field 'txtTypeName'"), R.id.gb, "field 'txtTypeName'");
        target.txtInvoiceCount = finder.castView(finder.findRequiredView(source, R.id.gd, "field 'txtInvoiceCount'"), R.id.gd, "field 'txtInvoiceCount'");
        target.tvPoint = finder.castView(finder.findRequiredView(source, R.id.ge, "field 'tvPoint'"), R.id.ge, "field 'tvPoint'");
        target.txtInvoiceCountPoint = finder.castView(finder.findRequiredView(source, R.id.gf, "field 'txtInvoiceCountPoint'"), R.id.gf, "field 'txtInvoiceCountPoint'");
        // The picture view routes to onClick, which starts the camera-permission request from
        // there.
        view = finder.findRequiredView(source, R.id.go, "field 'ivChooseInvoicePic' and method 'onClick'");
        target.ivChooseInvoicePic = finder.castView(view, R.id.go, "field 'ivChooseInvoicePic'");
        unbinder.chooseInvoicePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_type = finder.castView(finder.findRequiredView(source, R.id.ga, "field 'iv_type'"), R.id.ga, "field 'iv_type'");
        // rbLeft and rbRight both call onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.g9, "field 'rbLeft' and method 'onClick'");
        target.rbLeft = finder.castView(view, R.id.g9, "field 'rbLeft'");
        unbinder.leftTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.g_, "field 'rbRight' and method 'onClick'");
        target.rbRight = finder.castView(view, R.id.g_, "field 'rbRight'");
        unbinder.rightTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The date view opens the date picker through onClick.
        view = finder.findRequiredView(source, R.id.gr, "field 'btnDate' and method 'onClick'");
        target.btnDate = finder.castView(view, R.id.gr, "field 'btnDate'");
        unbinder.dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etMark = finder.castView(finder.findRequiredView(source, R.id.gt, "field 'etMark'"), R.id.gt, "field 'etMark'");
        target.llNumberKeyboard = finder.castView(finder.findRequiredView(source, R.id.gx, "field 'llNumberKeyboard'"), R.id.gx, "field 'llNumberKeyboard'");
        // The four bill-content chips share onClickBillContent, which highlights the tapped chip
        // and copies its text.
        view = finder.findRequiredView(source, R.id.gi, "field 'tvBillContentOne' and method 'onClickBillContent'");
        target.tvBillContentOne = finder.castView(view, R.id.gi, "field 'tvBillContentOne'");
        unbinder.billContentOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBillContent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gj, "field 'tvBillContentTwo' and method 'onClickBillContent'");
        target.tvBillContentTwo = finder.castView(view, R.id.gj, "field 'tvBillContentTwo'");
        unbinder.billContentTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBillContent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gk, "field 'tvBillContentThree' and method 'onClickBillContent'");
        target.tvBillContentThree = finder.castView(view, R.id.gk, "field 'tvBillContentThree'");
        unbinder.billContentThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBillContent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gl, "field 'tvBillContentFour' and method 'onClickBillContent'");
        target.tvBillContentFour = finder.castView(view, R.id.gl, "field 'tvBillContentFour'");
        unbinder.billContentFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBillContent(p0);
            }
        });
        target.tvShowPlus = finder.castView(finder.findRequiredView(source, R.id.gg, "field 'tvShowPlus'"), R.id.gg, "field 'tvShowPlus'");
        target.tvCommitText = finder.castView(finder.findRequiredView(source, R.id.hc, "field 'tvCommitText'"), R.id.hc, "field 'tvCommitText'");
        target.llShowSave = finder.castView(finder.findRequiredView(source, R.id.gu, "field 'llShowSave'"), R.id.gu, "field 'llShowSave'");
        target.llShowBillContentType = finder.castView(finder.findRequiredView(source, R.id.gh, "field 'llShowBillContentType'"), R.id.gh, "field 'llShowBillContentType'");
        // The edit button for the detail text also goes through onClick.
        view = finder.findRequiredView(source, R.id.gm, "field 'btnEditBillContent' and method 'onClick'");
        target.btnEditBillContent = finder.castView(view, R.id.gm, "field 'btnEditBillContent'");
        unbinder.editBillContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etAddBillContent = finder.castView(finder.findRequiredView(source, R.id.gn, "field 'etAddBillContent'"), R.id.gn, "field 'etAddBillContent'");
        // From here on the views have no field in the activity, so the unbinder reference is the
        // only handle used to clear their listeners.
        view = finder.findRequiredView(source, R.id.h5, "method 'onClick'");
        unbinder.plusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Keypad toggle, clear-all, backspace, point and both submit views all go to onClick,
        // which switches on the view id.
        view = finder.findRequiredView(source, R.id.gc, "method 'onClick'");
        unbinder.keyboardToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h9, "method 'onClick'");
        unbinder.clearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h1, "method 'onClick'");
        unbinder.backspaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ha, "method 'onClick'");
        unbinder.pointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.hb, "method 'onClick'");
        unbinder.commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gw, "method 'onClick'");
        unbinder.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ten digit keys all call onClickNumberKeyboard, which reads the digit from each
        // view's tag rather than its id; the ids here only need to exist in the layout.
        view = finder.findRequiredView(source, R.id.gy, "method 'onClickNumberKeyboard'");
        unbinder.digitButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gz, "method 'onClickNumberKeyboard'");
        unbinder.digitButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h0, "method 'onClickNumberKeyboard'");
        unbinder.digitButton3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h2, "method 'onClickNumberKeyboard'");
        unbinder.digitButton4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h3, "method 'onClickNumberKeyboard'");
        unbinder.digitButton5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h4, "method 'onClickNumberKeyboard'");
        unbinder.digitButton6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h6, "method 'onClickNumberKeyboard'");
        unbinder.digitButton7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h7, "method 'onClickNumberKeyboard'");
        unbinder.digitButton8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h8, "method 'onClickNumberKeyboard'");
        unbinder.digitButton9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.h_, "method 'onClickNumberKeyboard'");
        unbinder.digitButton10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNumberKeyboard(p0);
            }
        });
        // The caller keeps this object to release the bindings later.
        return unbinder;
    }

    /**
     * Overridable factory; the default unbinder remembers only the target until bind fills its
     * view fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    /**
     * Holds the target and each clickable view found by bind; releaseViews dereferences every View
     * field without a null check, so it relies on bind having filled them all.
     */
    protected static class ViewUnbinder<T extends AddInvoiceAccountActivity> implements Unbinder {
        /**
         * Nulled after the first unbind, which is how a second call is detected.
         */
        private T target;

        /**
         * Package-private so bind can fill these view references directly.
         */
        View backView;
        View chooseInvoicePicView;
        View leftTypeView;
        View rightTypeView;
        View dateView;
        View billContentOneView;
        View billContentTwoView;
        View billContentThreeView;
        View billContentFourView;
        View editBillContentView;
        View plusView;
        View keyboardToggleView;
        View clearAllView;
        View backspaceView;
        View pointView;
        View commitView;
        View confirmView;
        View digitButton1;
        View digitButton2;
        View digitButton3;
        View digitButton4;
        View digitButton5;
        View digitButton6;
        View digitButton7;
        View digitButton8;
        View digitButton9;
        View digitButton10;

        /**
         * Protected so only this binder or a subclass creates it.
         */
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so subclasses cannot skip the already-cleared guard; they extend releaseViews
         * instead.
         */
        @Override public final void unbind() {
            // A second unbind throws instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            // Dropping the target after release lets the activity be collected even if this
            // unbinder is still referenced.
            target = null;
        }

        /**
         * Follows the order of bind: a clickable view loses its listener before its field is
         * nulled, and views bound only to a method just lose their listener.
         */
        protected void releaseViews(T target) {
            backView.setOnClickListener(null);
            target.ivBack = null;
            target.indicator = null;
            target.mViewPager = null;
            target.txtTypeName = null;
            target.txtInvoiceCount = null;
            target.tvPoint = null;
            target.txtInvoiceCountPoint = null;
            chooseInvoicePicView.setOnClickListener(null);
            target.ivChooseInvoicePic = null;
            target.iv_type = null;
            leftTypeView.setOnClickListener(null);
            target.rbLeft = null;
            rightTypeView.setOnClickListener(null);
            target.rbRight = null;
            dateView.setOnClickListener(null);
            target.btnDate = null;
            target.etMark = null;
            target.llNumberKeyboard = null;
            billContentOneView.setOnClickListener(null);
            target.tvBillContentOne = null;
            billContentTwoView.setOnClickListener(null);
            target.tvBillContentTwo = null;
            billContentThreeView.setOnClickListener(null);
            target.tvBillContentThree = null;
            billContentFourView.setOnClickListener(null);
            target.tvBillContentFour = null;
            target.tvShowPlus = null;
            target.tvCommitText = null;
            target.llShowSave = null;
            target.llShowBillContentType = null;
            editBillContentView.setOnClickListener(null);
            target.btnEditBillContent = null;
            target.etAddBillContent = null;
            // These views have no target field, so only their listeners are removed.
            plusView.setOnClickListener(null);
            keyboardToggleView.setOnClickListener(null);
            clearAllView.setOnClickListener(null);
            backspaceView.setOnClickListener(null);
            pointView.setOnClickListener(null);
            commitView.setOnClickListener(null);
            confirmView.setOnClickListener(null);
            digitButton1.setOnClickListener(null);
            digitButton2.setOnClickListener(null);
            digitButton3.setOnClickListener(null);
            digitButton4.setOnClickListener(null);
            digitButton5.setOnClickListener(null);
            digitButton6.setOnClickListener(null);
            digitButton7.setOnClickListener(null);
            digitButton8.setOnClickListener(null);
            digitButton9.setOnClickListener(null);
            digitButton10.setOnClickListener(null);
        }
    }
}
