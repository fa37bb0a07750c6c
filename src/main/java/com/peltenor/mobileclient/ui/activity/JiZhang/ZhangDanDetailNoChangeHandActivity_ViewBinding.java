/*
 * Butter Knife binding for ZhangDanDetailNoChangeHandActivity. The constructor looks up each
 * annotated view by id and assigns it to the activity's field. It also attaches a debouncing click
 * listener that forwards to target.onClick on the five ids named in @OnClick. Those five views are
 * kept in fields so that unbind can remove their listeners. unbind clears every field and can run
 * only once.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;

public class ZhangDanDetailNoChangeHandActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as already cleared.
     */
    private ZhangDanDetailNoChangeHandActivity target;

    /**
     * The views that received click listeners, kept only so unbind can detach each listener.
     */
    private View view2131297093;
    private View view2131296983;
    private View view2131297156;
    private View view2131296534;
    private View view2131297111;

    @UiThread
    public ZhangDanDetailNoChangeHandActivity_ViewBinding(ZhangDanDetailNoChangeHandActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set;
        // otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZhangDanDetailNoChangeHandActivity_ViewBinding(final ZhangDanDetailNoChangeHandActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException if the id is missing or the view has
        // the wrong type, and the quoted text names the field in that message.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
        // tv_right is both a field and a click target, so it is looked up once, cast for the
        // field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.tv_right, "field 'right'", TextView.class);
        view2131297093 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on a target
        // reaches onClick once.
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
        target.showPdf = Utils.findRequiredViewAsType(source, R.id.rl_pdf, "field 'showPdf'", RelativeLayout.class);
        target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
        // iv_back and tv_submit have no field in the activity, only a click listener, so these
        // stored references are their only handles here.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhangDanDetailNoChangeHandActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields here, and the listeners below, removes the references from the
        // activity to its views and from the views back to the activity.
        target.title = null;
        target.right = null;
        target.nonScrollGridView = null;
        target.tvDate = null;
        target.tvCount = null;
        target.tvType = null;
        target.beiZhu = null;
        target.showPdf = null;
        target.tvTitleType = null;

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
    }
}
