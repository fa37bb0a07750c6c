/*
 * Builds the filter popup's whole view once in the constructor from the given groups: a scrolling
 * list of headings, each with its choices in rows of three equal-width tags, above a two-button
 * bar. A tag tap flips its choice's selected flag and repaints it, so the groups themselves are
 * the filter state and the caller reads them after confirm. Reset clears every flag before
 * dismissing and posting the event. Confirm dismisses and then calls the listener. Groups added
 * after construction do not appear.
 */
package com.peltenor.mobileclient.ui.weiget.orderselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltenor.mobileclient.model.AppEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The order filter popup: each group with its choices as tags, ticked and unticked by a tap
 * (the ticks are kept in the groups given). "确定" hands the choice to the listener; "重置" unticks
 * everything and posts AppEvent 21, on which the order lists drop their filters and reload.
 */
public class FlowPopWindow extends PopupWindow {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Tags per row; tag widths and row padding both follow from it.
     */
    private static final int COLUMNS = 3;
    private static final int BLUE = 0xFF007BEC;

    private final Context context;
    /**
     * Held, not copied, so ticks land in the caller's beans.
     */
    private final List<FiltrateBean> dictList;
    private OnConfirmClickListener onConfirmClickListener;

    public FlowPopWindow(Context context, List<FiltrateBean> dictList) {
        super(context);
        this.context = context;
        this.dictList = dictList;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and with a background, the popup closes on a tap outside or
        // the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(build());
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private View build() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        LinearLayout groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        groups.setPadding(dp(15), dp(10), dp(15), dp(10));
        for (FiltrateBean bean : dictList) {
            TextView name = new TextView(context);
            name.setText(bean.getTypeName());
            name.setTextColor(Color.BLACK);
            name.setPadding(0, dp(10), 0, dp(6));
            groups.addView(name);
            List<FiltrateBean.Children> children = bean.getChildren();
            LinearLayout row = null;
            // A null children list yields no rows.
            for (int i = 0; children != null && i < children.size(); i++) {
                // Starts a new row at indexes 0, 3 and 6, so row is set before the first addView.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    groups.addView(row);
                }
                row.addView(tag(children.get(i)));
            }
            if (row != null) {
                // Pads a short last row with weighted spacers: 7 choices give 7 % 3 = 1, so
                // spacers 1 and 2 are added and the lone tag stays a third wide; 6 choices give 0
                // and the loop does not run.
                for (int i = children.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                    row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
                }
            }
        }
        scroll.addView(groups);
        root.addView(scroll);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView reset = button("重置", Color.BLACK, Color.WHITE);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FiltrateBean bean : dictList) {
                    if (bean.getChildren() != null) {
                        for (FiltrateBean.Children child : bean.getChildren()) {
                            child.setSelected(false);
                        }
                    }
                }
                // The event goes out after the popup is closed and all flags are cleared, so
                // listeners see the reset state.
                dismiss();
                EventBus.getDefault().post(new AppEvent(21));
            }
        });
        TextView confirm = button("确定", Color.WHITE, BLUE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, and the ticks are read from the same beans.
                dismiss();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
            }
        });
        buttons.addView(reset);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }

    private TextView tag(final FiltrateBean.Children child) {
        final TextView tag = new TextView(context);
        tag.setText(child.getValue());
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setPadding(dp(4), dp(6), dp(4), dp(6));
        // Width 0 with weight 1 splits each row equally among its three tags or spacers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        tag.setLayoutParams(params);
        // Starts with the bean's current flag, so ticks made before the window was built show up.
        paint(tag, child.isSelected());
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model first, then repaints from it, so view and bean agree.
                child.setSelected(!child.isSelected());
                paint(tag, child.isSelected());
            }
        });
        return tag;
    }

    private void paint(TextView tag, boolean selected) {
        // A fresh drawable per paint keeps one tag's colour from changing another's.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(selected ? BLUE : 0xFFF2F2F2);
        tag.setBackground(background);
        tag.setTextColor(selected ? Color.WHITE : 0xFF333333);
    }

    private TextView button(String label, int textColor, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setBackgroundColor(color);
        // Zero width with weight 1 gives the two buttons equal halves, 46dp high.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, dp(46), 1));
        return view;
    }

    /**
     * The cast truncates, so fractional pixel sizes round down.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
