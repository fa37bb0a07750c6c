/*
 * Connects InvoiceTitleActivity's annotated fields and click handler to the views of its layout,
 * and later undoes that link. The constructor looks up each view by id under the given root, which
 * by default is the window's decor view. It stores each view in the activity's fields and routes
 * the share, back, edit and delete views to the activity's onClick. unbind clears those fields and
 * listeners, and can succeed only once per binding.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class InvoiceTitleActivity_ViewBinding implements Unbinder {
    private InvoiceTitleActivity target;

    /**
     * These views received a click listener, so they are kept here for unbind to remove that
     * listener.
     */
    private View editView;
    private View deleteView;
    private View rightView;
    private View backView;

    @UiThread
    public InvoiceTitleActivity_ViewBinding(InvoiceTitleActivity target) {
        // Uses the whole window as the root, so any id in the activity's layout can be found. The
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceTitleActivity_ViewBinding(final InvoiceTitleActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when an id is missing under source, so a layout that
        // lacks any of these ids fails here instead of later.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        // tv_right is both a field and a click source, so it is first looked up untyped, then cast
        // for the field, then given the listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
        rightView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so one quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTextView1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'titleTextView1'", TextView.class);
        target.name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'name1'", TextView.class);
        target.titleTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'titleTextView2'", TextView.class);
        target.name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'name2'", TextView.class);
        target.titleTextView3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'titleTextView3'", TextView.class);
        target.name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'name3'", TextView.class);
        target.titleTextView4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'titleTextView4'", TextView.class);
        target.name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'name4'", TextView.class);
        target.titleTextView5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'titleTextView5'", TextView.class);
        target.name5 = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'name5'", TextView.class);
        target.titleTextView6 = Utils.findRequiredViewAsType(source, R.id.tv_title6, "field 'titleTextView6'", TextView.class);
        target.name6 = Utils.findRequiredViewAsType(source, R.id.tv_name6, "field 'name6'", TextView.class);
        target.codeImage = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'codeImage'", ImageView.class);
        target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.rl_item1, "field 'mRelativeLayout1'", RelativeLayout.class);
        target.mRelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.rl_item2, "field 'mRelativeLayout2'", RelativeLayout.class);
        target.mRelativeLayout3 = Utils.findRequiredViewAsType(source, R.id.rl_item3, "field 'mRelativeLayout3'", RelativeLayout.class);
        target.mRelativeLayout4 = Utils.findRequiredViewAsType(source, R.id.rl_item4, "field 'mRelativeLayout4'", RelativeLayout.class);
        // Back, edit and delete are only click sources, not fields, so this class alone keeps
        // their references.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceTitleActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.right = null;
        target.titleTextView1 = null;
        target.name1 = null;
        target.titleTextView2 = null;
        target.name2 = null;
        target.titleTextView3 = null;
        target.name3 = null;
        target.titleTextView4 = null;
        target.name4 = null;
        target.titleTextView5 = null;
        target.name5 = null;
        target.titleTextView6 = null;
        target.name6 = null;
        target.codeImage = null;
        target.mRelativeLayout1 = null;
        target.mRelativeLayout2 = null;
        target.mRelativeLayout3 = null;
        target.mRelativeLayout4 = null;

        // Removing the listeners stops these views from calling onClick on an activity whose
        // fields are now null.
        rightView.setOnClickListener(null);
        rightView = null;
        backView.setOnClickListener(null);
        backView = null;
        editView.setOnClickListener(null);
        editView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
