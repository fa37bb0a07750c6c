/*
 * A RecyclerView adapter that shows items with an image, a name, a unit price, and either a
 * countdown or a progress bar. The image is loaded with Glide from an address built from the
 * session token and the item's P_ID. onBindViewHolder chooses the branch from the item's status:
 * "b" and "d" show a countdown with different label and colour, "c" and "f" show progress, and any
 * other status sets only image, name and price. The list and token are captured at construction.
 * refreshItems rebinds every row, and row clicks go to the listener given to setListener.
 */
package com.peltenor.activity.indaina;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;

import java.util.List;

public class DuobaoingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DuobaoingBean.DataBean.ItemsBean> items;
    private String token;

    /**
     * The token is read once here, so a later session change is not used until a new adapter is
     * built.
     */
    public DuobaoingAdapter(Context context, List<DuobaoingBean.DataBean.ItemsBean> items) {
        this.items = items;
        this.context = context;
        token = UserSession.newInstance().getToken();
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so an id follows the position, not the item.
        return position;
    }

    @Override
    public int getItemCount() {
        // items must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root element's layout_ attributes from R.layout.g8 are not
        // applied when inflating.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g8, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuobaoingBean.DataBean.ItemsBean itemsBean = items.get(position);
        String url = "https://www.invoice-app.example/fpt-app/interfaces.do?mark=3015&token=" + token + "&p_id=" + itemsBean.getP_ID();
        String status = itemsBean.getSTATUS();
        ViewHolder viewHolder = (ViewHolder)holder;

        // The same drawable is shown while loading and when loading fails; DiskCacheStrategy.ALL
        // caches both the source and the center-cropped result.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.op)
                .error(R.drawable.op)
                .into(viewHolder.ivImg);

        viewHolder.tvGoodDetail.setText(itemsBean.getPRO_NAME());
        // Prices below 1 keep their decimals, so 0.5 shows "0.5元". From 1 up the int cast drops
        // the fraction, so 12.9 shows "12元".
        if (itemsBean.getUNIT_PRICE() < 1) {
            viewHolder.tvDuobaoMoney.setText(itemsBean.getUNIT_PRICE() + "元");
        } else {
            viewHolder.tvDuobaoMoney.setText((int) itemsBean.getUNIT_PRICE() + "元");
        }
        if ("b".equals(status)) {
            updateCountDown(itemsBean, viewHolder, 0);
        }
        else if ("c".equals(status) || "f".equals(status)) {
            updateProgress(itemsBean, viewHolder);
        }
        else if ("d".equals(status)) {
            updateCountDown(itemsBean, viewHolder, 1);
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress(DuobaoingBean.DataBean.ItemsBean itemsBean, ViewHolder viewHolder) {
        viewHolder.llCountDown.setVisibility(View.GONE);
        viewHolder.llProcess.setVisibility(View.VISIBLE);
        // AMOUNT is the total and SUB_AMOUNT is the part still open, so amount minus sub_amount is
        // the part already taken.
        double amount = itemsBean.getAMOUNT();
        double sub_amount = itemsBean.getSUB_AMOUNT();
        // Truncated percentage: amount 200 and sub_amount 150 give 50 / 200 * 100 = 25, shown as
        // "25%".
        int tempProgress = (int) ((amount - sub_amount) / amount * 100);
        // Any nonzero taken part shows at least 1%. For example, amount 1000 and sub_amount 999
        // give 0.1, which truncates to 0 and is raised to 1.
        if (amount > sub_amount && tempProgress == 0) {
            tempProgress = 1;
        }
        // The two views split the width by weight: amount 200 and sub_amount 150 give weights 50
        // and 150, so ivProgress fills a quarter of the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (itemsBean.getAMOUNT() - itemsBean.getSUB_AMOUNT()));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) itemsBean.getSUB_AMOUNT());
        viewHolder.ivProgress.setLayoutParams(params);
        viewHolder.progressRight.setLayoutParams(params1);
        viewHolder.tvProgress.setText(String.format("%d%%", tempProgress));
    }

    /**
     * 更新倒计时
     *
     * @param tag        0开抢倒计时 1开奖倒计时
     */
    private void updateCountDown(DuobaoingBean.DataBean.ItemsBean itemsBean, ViewHolder viewHolder, int tag) {
        // count_down is treated as milliseconds, as the divisions by 1000 below show.
        LogUtil.log("倒计时剩余: " + itemsBean.getCount_down());
        viewHolder.llCountDown.setVisibility(View.VISIBLE);
        // Under one second left, the digits are hidden and tvZero is shown instead.
        if (itemsBean.getCount_down() < 1000) {
            viewHolder.llProcess.setVisibility(View.GONE);
            viewHolder.tvZero.setVisibility(View.VISIBLE);
            viewHolder.llCountDownText.setVisibility(View.GONE);
        } else {
            // Tag 0 and tag 1 set the label and colour; any other tag leaves whatever text and
            // colour the row already had.
            if (tag == 0) {
                viewHolder.tvText.setText("距开抢仅剩");
                applyTextColor(viewHolder, R.color.ee);
            } else if (tag == 1) {
                viewHolder.tvText.setText("距开奖仅剩");
                applyTextColor(viewHolder, R.color.cq);
            }
            viewHolder.llProcess.setVisibility(View.GONE);
            viewHolder.tvZero.setVisibility(View.GONE);
            viewHolder.llCountDownText.setVisibility(View.VISIBLE);

            // hour1 is the hours within the current day, and h adds whole days times 24. For
            // example, 90061000 ms gives hour1 1, h 25, m 1 and s 1.
            long hour1 = itemsBean.getCount_down() % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long h = itemsBean.getCount_down() / (24 * 60 * 60 * 1000) * 24 + hour1;
            long m = itemsBean.getCount_down() % (60 * 60 * 1000) / (60 * 1000);
            long s = itemsBean.getCount_down() % (60 * 1000) / 1000;
            String ss = String.valueOf(h);
            String mm = String.valueOf(m);
            String sss = String.valueOf(s);
            // Each value is split into a tens digit and a units digit; values of 9 or less get a
            // "0" tens digit, so 7 shows as "0" and "7" and 25 as "2" and "5".
            String h1 = "0";
            String h2;
            String m1 = "0";
            String m2;
            String s1 = "0";
            String s2;
            // Only the first two characters of the text are taken for the two hour cells.
            if (h > 9) {
                h1 = ss.substring(0, 1);
                h2 = ss.substring(1, 2);
            } else {
                h2 = ss;
            }
            if (m > 9) {
                m1 = mm.substring(0, 1);
                m2 = mm.substring(1, 2);
            } else {
                m2 = mm;
            }
            if (s > 9) {
                s1 = sss.substring(0, 1);
                s2 = sss.substring(1, 2);
            } else {
                s2 = sss;
            }
            viewHolder.tvTime1.setText(h1);
            viewHolder.tvTime2.setText(h2);
            viewHolder.tvTime3.setText(m1);
            viewHolder.tvTime4.setText(m2);
            viewHolder.tvTime5.setText(s1);
            viewHolder.tvTime6.setText(s2);
        }
    }

    /**
     * The colour id is resolved against the adapter's context. The label and both separators get
     * it as text colour, and the six digit cells get it as background.
     */
    private void applyTextColor(ViewHolder viewHolder, int color) {
        viewHolder.tvText.setTextColor(ContextCompat.getColor(context, color));
        viewHolder.tvTimeLeft.setTextColor(ContextCompat.getColor(context, color));
        viewHolder.tvTimeRight.setTextColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime1.setBackgroundColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime2.setBackgroundColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime3.setBackgroundColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime4.setBackgroundColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime5.setBackgroundColor(ContextCompat.getColor(context, color));
        viewHolder.tvTime6.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * This inner, non-static class can reach the adapter's items and listener; its fields are
     * filled by the generated binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @BindView(R.id.a2r)
        ImageView ivImg;
        @BindView(R.id.a6m)
        TextView tvGoodDetail;
        @BindView(R.id.a6q)
        TextView tvText;
        @BindView(R.id.a6r)
        TextView tvTime1;
        @BindView(R.id.a6s)
        TextView tvTime2;
        @BindView(R.id.a6t)
        TextView tvTimeLeft;
        @BindView(R.id.a6u)
        TextView tvTime3;
        @BindView(R.id.a6v)
        TextView tvTime4;
        @BindView(R.id.a6w)
        TextView tvTimeRight;
        @BindView(R.id.a6x)
        TextView tvTime5;
        @BindView(R.id.a6y)
        TextView tvTime6;
        @BindView(R.id.a6n)
        LinearLayout llCountDown;
        @BindView(R.id.a72)
        ImageView ivProgress;
        @BindView(R.id.a73)
        View progressRight;
        @BindView(R.id.a74)
        TextView tvProgress;
        @BindView(R.id.a6p)
        LinearLayout llCountDownText;
        @BindView(R.id.a70)
        LinearLayout llProcess;
        @BindView(R.id.a75)
        TextView tvDuobaoMoney;
        @BindView(R.id.a6z)
        TextView tvZero;

        ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before a row is clicked. getAdapterPosition returns
            // NO_POSITION (-1) while the row is being removed, and the whole list is passed so the
            // listener can look up the item.
            listener.onItemClick(getAdapterPosition(), v, items);
        }

    }

    /** Shows the items again: their countdowns and progress changed. */
    public void refreshItems() {
        // Rebinding recomputes each countdown from the beans' current count_down values; this
        // method does not change those values itself.
        notifyDataSetChanged();
    }

    /**
     * This stays null until setListener is called.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the clicked position, the row view and the adapter's full item list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, List<DuobaoingBean.DataBean.ItemsBean> items);
    }
}
