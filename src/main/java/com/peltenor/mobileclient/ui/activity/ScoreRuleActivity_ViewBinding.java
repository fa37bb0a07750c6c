/*
 * Binds ScoreRuleActivity's web container and title from a source view and routes clicks on
 * iv_back and tv_button to the activity's onClick, which tells them apart by id. unbind clears
 * both fields, detaches both listeners, and throws if it is called again.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class ScoreRuleActivity_ViewBinding implements Unbinder {
    private ScoreRuleActivity target;

    /**
     * Kept only so that unbind can detach the listener; the activity holds no field for either
     * clickable view.
     */
    private View view2131296534;

    private View view2131296956;

    @UiThread
    public ScoreRuleActivity_ViewBinding(ScoreRuleActivity target) {
        // The decor view is the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScoreRuleActivity_ViewBinding(final ScoreRuleActivity target, View source) {
        this.target = target;

        View view;
        // The typed lookup requires a RelativeLayout, which matches the RelativeLayout parameters
        // the activity later uses to attach AgentWeb to it.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.rl_agent, "field 'mLinearLayout'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_button, "method 'onClick'");
        view2131296956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreRuleActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayout = null;
        target.title = null;

        // Each listener reaches the activity through target, so it is removed before the field is
        // cleared.
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
    }
}
