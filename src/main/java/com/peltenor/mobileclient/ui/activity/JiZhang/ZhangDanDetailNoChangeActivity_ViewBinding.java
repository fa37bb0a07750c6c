/*
 * Connects ZhangDanDetailNoChangeActivity to its layout: the constructor looks up each bound view
 * by resource id, assigns the typed view fields on the activity and attaches a click listener that
 * forwards to the activity's onClick. The six clickable views are also kept in this object so
 * unbind can remove their listeners. unbind clears the activity's view fields and the listeners
 * and may run only once per binding.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

public class ZhangDanDetailNoChangeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null in unbind, and that null marks the binding as already
     * cleared.
     */
    private ZhangDanDetailNoChangeActivity target;

    /**
     * Each view field keeps the clickable view it was assigned from, so unbind can detach its
     * listener; there are six, one per clickable id.
     */
    private View view2131297093;
    private View view2131296534;
    private View view2131297156;
    private View view2131297002;
    private View view2131297111;
    private View view2131296983;

    @UiThread
    public ZhangDanDetailNoChangeActivity_ViewBinding(ZhangDanDetailNoChangeActivity target) {
        // With no root view given, lookups start from the window's decor view, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZhangDanDetailNoChangeActivity_ViewBinding(final ZhangDanDetailNoChangeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
        view2131297093 = view;
        // Every click listener here is a DebouncingOnClickListener, which drops rapid repeat
        // clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nonScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid, "field 'nonScrollGridView'", NonScrollGridView.class);
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        view2131296983 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
        view2131297156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.beiZhu = Utils.findRequiredViewAsType(source, R.id.tv_bei_zhu, "field 'beiZhu'", EditText.class);
        target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
        // iv_back, tv_submit and tv_guan_lian are bound only for clicks, so the activity has no
        // field for them and only this object keeps them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view2131297111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_guan_lian, "method 'onClick'");
        view2131297002 = view;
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
        ZhangDanDetailNoChangeActivity target = this.target;
        // A second unbind call fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.right = null;
        target.nonScrollGridView = null;
        target.tvDate = null;
        target.tvCount = null;
        target.tvType = null;
        target.beiZhu = null;
        target.tvTitleType = null;

        // Removing the listeners drops the references to the activity, so these views no longer
        // call its onClick.
        view2131297093.setOnClickListener(null);
        view2131297093 = null;
        view2131296983.setOnClickListener(null);
        view2131296983 = null;
        view2131297156.setOnClickListener(null);
        view2131297156 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131297111.setOnClickListener(null);
        view2131297111 = null;
        view2131297002.setOnClickListener(null);
        view2131297002 = null;
    }
}
