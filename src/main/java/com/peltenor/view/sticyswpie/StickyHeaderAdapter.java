/*
 * Flattens the days into two parallel lists, rows and dayOfRow, which build rebuilds on
 * construction and in setData; positions, view types and header ids all come from them. The open
 * field is the one bill showing its actions, compared by identity. Every change to it rebinds all
 * rows with notifyDataSetChanged, which hides the others. The header id and header view feed
 * StickyHeaderDecoration, and isOpen and collapseAll serve TouchableRecyclerView.
 */
package com.peltenor.view.sticyswpie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltenor.bean.DelEvent;
import com.peltenor.bean.UpdateDEvent;
import com.peltenor.bean.ZdDetailsList;
import com.peltenor.bean.ZdItemBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.CategoryColorMapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A month's bills by day (FormsDetailsFragment): each day's header (its date, spending and income)
 * followed by its bills. A tap on a bill opens its actions, 编辑 (posts UpdateDEvent) and 删除 (posts
 * DelEvent); one bill at a time is open. StickyHeaderDecoration keeps the header of the day at the
 * top pinned while its bills scroll.
 */
public class StickyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BILL = 1;

    private final Context context;
    /**
     * Kept by reference, but rows reflect it only as of the last build, so later changes to the
     * list show only after setData.
     */
    private List<ZdDetailsList> days;
    /** The rows shown: a day (ZdDetailsList) then its bills (ZdItemBean), day after day. */
    private final List<Object> rows = new ArrayList<Object>();
    /** The index in days of each row's day. */
    private final List<Integer> dayOfRow = new ArrayList<Integer>();
    /**
     * The bill whose actions are shown, or null; it is matched by identity and never equals a day
     * row.
     */
    private ZdItemBean open;
    /**
     * Set once the adapter is attached, so scrollToTop does nothing before that.
     */
    private RecyclerView recyclerView;

    public StickyHeaderAdapter(Context context, List<ZdDetailsList> days) {
        this.context = context;
        this.days = days;
        build();
    }

    /** Shows these days (the caller's list, possibly changed since), with every bill closed. */
    public void setData(List<ZdDetailsList> days) {
        this.days = days;
        open = null;
        build();
        notifyDataSetChanged();
    }

    /** Closes the bill whose actions are open. */
    public void collapseAll() {
        if (open != null) {
            open = null;
            notifyDataSetChanged();
        }
    }

    boolean isOpen(int position) {
        // Out-of-range positions, NO_POSITION among them, count as not open.
        return position >= 0 && position < rows.size() && rows.get(position) == open;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    /** The day a row belongs to: rows of one day share it. */
    public long getHeaderId(int position) {
        // The index into days, not the row position, so skipped days leave gaps; the ids stay
        // distinct between days and equal within a day.
        return dayOfRow.get(position);
    }

    /** A header of the day the row belongs to, as the rows show it. */
    public View getHeaderView(int position, ViewGroup parent) {
        // Makes a new view on every call; the decoration keeps the one it draws.
        View header = LayoutInflater.from(context).inflate(R.layout.item_zd_day, parent, false);
        bindDay(header, days.get(dayOfRow.get(position)));
        return header;
    }

    private void build() {
        rows.clear();
        dayOfRow.clear();
        if (days == null) {
            return;
        }
        for (int d = 0; d < days.size(); d++) {
            // Example: day A with two bills, day B with none and day C with one give rows [A, a1,
            // a2, C, c1] and dayOfRow [0, 0, 0, 2, 2].
            List<ZdItemBean> bills = days.get(d).getAccounts();
            // A day whose last bill was deleted is left out.
            if (bills == null || bills.isEmpty()) {
                continue;
            }
            rows.add(days.get(d));
            dayOfRow.add(d);
            for (ZdItemBean bill : bills) {
                rows.add(bill);
                dayOfRow.add(d);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ZdDetailsList ? TYPE_HEADER : TYPE_BILL;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_zd_day : R.layout.item_zd_bill;
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; views are looked
        // up by id on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            bindDay(view, (ZdDetailsList) rows.get(position));
            return;
        }
        final ZdItemBean bill = (ZdItemBean) rows.get(position);
        // The colour strip is chosen by CategoryColorMapper from the bill's name.
        view.findViewById(R.id.zd_bill_color).setBackgroundResource(CategoryColorMapper.getInstance().getColorRes(bill.getNAME()));
        ((TextView) view.findViewById(R.id.zd_bill_name)).setText(bill.getNAME());
        // Falls back to the remark when there is no maker name, and to empty text when that is
        // null too.
        String maker = bill.getMAKER_NAME() == null || bill.getMAKER_NAME().isEmpty() ? bill.getREMARK() : bill.getMAKER_NAME();
        ((TextView) view.findViewById(R.id.zd_bill_maker)).setText(maker == null ? "" : maker);
        // A positive amount gets a plus sign; negatives keep their minus sign, and zero shows
        // 0.00.
        String money = String.format("%.2f", bill.getMONEY());
        ((TextView) view.findViewById(R.id.zd_bill_money)).setText(bill.getMONEY() > 0 ? "+" + money : money);
        view.findViewById(R.id.zd_bill_actions).setVisibility(bill == open ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open bill closes it, and tapping any other bill opens that one in
                // its place; the full rebind hides the old bill's actions.
                open = open == bill ? null : bill;
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.zd_bill_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The actions close before the event goes out on the default EventBus.
                collapseAll();
                EventBus.getDefault().post(new UpdateDEvent(bill));
            }
        });
        view.findViewById(R.id.zd_bill_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseAll();
                EventBus.getDefault().post(new DelEvent(bill));
            }
        });
    }

    /**
     * Used for both day rows and the pinned header, so the two look the same; amounts show two
     * decimals.
     */
    private static void bindDay(View view, ZdDetailsList day) {
        ((TextView) view.findViewById(R.id.zd_day_date)).setText(day.getDate());
        ((TextView) view.findViewById(R.id.zd_day_pay)).setText("支出 " + String.format("%.2f", day.getPayMoney()));
        ((TextView) view.findViewById(R.id.zd_day_income)).setText("收入 " + String.format("%.2f", day.getInComeMoney()));
    }
}
