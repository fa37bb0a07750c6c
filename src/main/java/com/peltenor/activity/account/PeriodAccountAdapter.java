/*
 * Shows recurring bookkeeping items as list rows and reports row clicks to listeners set by the
 * host screen. `onBindViewHolder` fills each row from the item at that position: type name, signed
 * amount, an open/closed radio pair and a schedule text chosen by the cycle code. The adapter
 * reads the list it was given, so the host changes the list in place and then calls
 * `notifyDataSetChanged`. Clicks on delete, the row body and the two radio buttons call the
 * delete, edit and toggle listeners. Each call passes the holder's adapter position and that same
 * list. The listeners are called without null checks, so all three are set before rows can be
 * clicked.
 */
package com.peltenor.activity.account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.bean.PeriodBean;
import com.peltenor.mobileclient.R;

import java.util.List;

public class PeriodAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host's list instance, not a copy; an empty list gives zero rows.
     */
    private List<PeriodBean.DataBean.ItemsBean> items;

    public PeriodAccountAdapter(List<PeriodBean.DataBean.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gm, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        PeriodBean.DataBean.ItemsBean bean = items.get(position);
        ViewHolder holder = (ViewHolder) viewHolderBase;

        holder.mTvType.setText(bean.getTYPE_NAME());
        // `MONEY` is parsed as a double, so a null or non-numeric string throws here. Only
        // positive values get a plus sign: "12.5" shows "+12.5", while "-3" and "0" show
        // unchanged.
        if (Double.parseDouble(bean.getMONEY()) > 0) {
            holder.mTvMoney.setText("+"+bean.getMONEY());
        } else {
            holder.mTvMoney.setText(bean.getMONEY());
        }
        String acctCycle = bean.getACCT_CYCLE();
        // `STATUS` "0" checks Open; every other value, null included, checks Close. Both buttons
        // are set each time, because a recycled holder keeps the previous row's checks.
        if ("0".equals(bean.getSTATUS())) {
            holder.mRbClose.setChecked(false);
            holder.mRbOpen.setChecked(true);
        } else {
            holder.mRbClose.setChecked(true);
            holder.mRbOpen.setChecked(false);
        }
        String accountDate = bean.getACCOUNT_DATE();

        // 指定日期
        if ("00".equals(acctCycle)) {
            // The specific-date cycle reads `ACCOUNT_DATE` as yyyyMMdd: characters 0–4 are the
            // year, 4–6 the month and 6–8 the day. A string shorter than 8 characters throws
            // `StringIndexOutOfBoundsException`.
            String year = accountDate.substring(0, 4);
            String month = accountDate.substring(4, 6);
            String day = accountDate.substring(6, 8);
            holder.mTvAutoTime.setText(year + "年" + month + "月" + day + "日");
        } else if ("01".equals(acctCycle)) {
            holder.mTvAutoTime.setText("每天 9:00");
        } else if ("02".equals(acctCycle)) { // 每周
            // For the weekly cycle, `ACCOUNT_DATE` holds a weekday code instead of a date.
            bindWeekTime(holder, accountDate);
        } else if ("03".equals(acctCycle)) { // 每月
            // For the monthly cycle, `ACCOUNT_DATE` is shown as the day of the month exactly as
            // stored.
            String dayOfMonth = bean.getACCOUNT_DATE();
            holder.mTvAutoTime.setText("每月 " + dayOfMonth + "号 9:00");
        } else if ("04".equals(acctCycle)) { // 工作日
            holder.mTvAutoTime.setText("工作日 周一-周五 9:00");
        }
    }

    /**
     * Maps weekday codes "01" to "07" to the labels Monday through Sunday. Any other code sets no
     * text.
     */
    private void bindWeekTime(ViewHolder holder, String cycleCode) {
        if ("01".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周一 9:00");
        } else if ("02".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周二 9:00");
        } else if ("03".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周三 9:00");
        } else if ("04".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周四 9:00");
        } else if ("05".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周五 9:00");
        } else if ("06".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周六 9:00");
        } else if ("07".equals(cycleCode)) {
            holder.mTvAutoTime.setText("每周 周天 9:00");
        }
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's listener fields and
     * `items`.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.a8d)
        ImageView mIvDelete;
        @BindView(R.id.qg)
        TextView mTvType;
        @BindView(R.id.a8e)
        TextView mTvAutoTime;
        @BindView(R.id.q0)
        TextView mTvMoney;
        @BindView(R.id.sg)
        LinearLayout root;
        @BindView(R.id.a8h)
        RadioButton mRbOpen;
        @BindView(R.id.a8g)
        RadioButton mRbClose;

        ViewHolder(final View view) {
            super(view);
            // Fields must be bound before the listeners below are attached to them.
            ButterKnife.bind(this, view);
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `getAdapterPosition` is the holder's position within the adapter. The list
                    // screen subtracts one from it before indexing the list.
                    deleteListener.onDelete(getAdapterPosition(), v, items);
                }
            });
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editListener.onEdit(getAdapterPosition(), v, items);
                }
            });
            mRbOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends true for Open and false for Close whatever the row's current status;
                    // the listener compares this flag with `STATUS`.
                    toggleListener.onToggle(true, getAdapterPosition(), v, items);
                }
            });
            mRbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleListener.onToggle(false, getAdapterPosition(), v, items);
                }
            });
        }
    }
    /**
     * Set through `setDeleteListener`; called when a row's delete icon is clicked.
     */
    private DeleteListener deleteListener;
    public interface DeleteListener {
        void onDelete(int position, View view, List<PeriodBean.DataBean.ItemsBean> list);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Receives the button's open/closed flag along with the position and list.
     */
    private ToggleListener toggleListener;
    public interface ToggleListener {
        void onToggle(boolean isOpen, int position, View view, List<PeriodBean.DataBean.ItemsBean> list);
    }

    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Called when the row's root layout is clicked.
     */
    private EditListener editListener;
    public interface EditListener {
        void onEdit(int position, View view, List<PeriodBean.DataBean.ItemsBean> list);
    }

    public void setEditListener(EditListener listener) {
        this.editListener = listener;
    }


}
