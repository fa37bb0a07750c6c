/*
 * Binds RegisterActivity's view fields to views found under a source view and sends clicks on
 * eight views to the activity's single onClick method, which tells them apart by view id. Every
 * lookup goes through Utils.findRequiredView or findRequiredViewAsType, which fail with an
 * exception whose message uses the description string when a view is missing or of the wrong type.
 * Each clickable view is also kept in a field of its own so that unbind can remove its listener.
 * unbind empties the target reference first, so it can run only once.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.EditTextWithDel;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private RegisterActivity target;

    /**
     * This field and the seven below each hold one view that got a click listener, eight in all,
     * one per setOnClickListener call, so that unbind can remove every listener.
     */
    private View view2131296534;

    private View view2131296548;

    private View view2131297093;

    private View view2131296939;

    private View view2131297010;

    private View view2131297111;

    private View view2131296970;

    private View view2131296944;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found, cast to the field's type when the
        // activity also keeps it, stored in its own field, and then given a listener.
        View view;
        target.loginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'loginTitle'", TextView.class);
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.fragment_base_white_title, "field 'baseTitle'", RelativeLayout.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.et_mobil_phone, "field 'phone'", EditTextWithDel.class);
        target.identifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'identifyingCode'", EditTextWithDel.class);
        target.imageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'imageCode'", EditTextWithDel.class);
        // identifyingCodeBtn is both a field and a click target, so it is found as a plain View
        // and then cast with castView. The uncast View is what goes into the listener field.
        view = Utils.findRequiredView(source, R.id.tv_identifying_code, "field 'identifyingCodeBtn' and method 'onClick'");
        target.identifyingCodeBtn = Utils.castView(view, R.id.tv_identifying_code, "field 'identifyingCodeBtn'", TextView.class);
        view2131297010 = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable step
        // has run, so a quick double tap reaches onClick once. The clicked view is passed on
        // unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditTextWithDel.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'title'", TextView.class);
        // view1 to view4 are kept as plain View, so no type check is made on them.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
        target.passwordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'passwordCheckBox'", CheckBox.class);
        target.weixinLogin = Utils.findRequiredViewAsType(source, R.id.rl_weixin_login, "field 'weixinLogin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
        view2131297111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loginAgree = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'loginAgree'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'loginButton' and method 'onClick'");
        target.loginButton = Utils.castView(view, R.id.tv_right, "field 'loginButton'", TextView.class);
        view2131297093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'leftButton' and method 'onClick'");
        target.leftButton = Utils.castView(view, R.id.iv_back, "field 'leftButton'", ImageView.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'ivImgCode' and method 'onClick'");
        target.ivImgCode = Utils.castView(view, R.id.iv_image_code, "field 'ivImgCode'", ImageView.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_agreement, tv_conceal and tv_back only get click listeners and have no field in the
        // activity. Each is stored here solely so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_conceal, "method 'onClick'");
        view2131296970 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that the guard above trips on any later call, even if a
        // step below fails.
        this.target = null;

        // Nulling the activity's view fields lets the views be released while the activity object
        // itself lives on.
        target.loginTitle = null;
        target.baseTitle = null;
        target.phone = null;
        target.identifyingCode = null;
        target.imageCode = null;
        target.identifyingCodeBtn = null;
        target.password = null;
        target.title = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.passwordCheckBox = null;
        target.weixinLogin = null;
        target.submit = null;
        target.loginAgree = null;
        target.loginButton = null;
        target.titleText = null;
        target.leftButton = null;
        target.ivImgCode = null;

        // Each listener reaches the activity through target, so it is removed before the view
        // reference is dropped.
        view2131297010.setOnClickListener(null);
        view2131297010 = null;
        view2131297111.setOnClickListener(null);
        view2131297111 = null;
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131296970.setOnClickListener(null);
        view2131296970 = null;
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
    }
}
