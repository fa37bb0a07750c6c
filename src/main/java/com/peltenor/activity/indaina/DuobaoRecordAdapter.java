/*
 * Shows a list of ItemsBean records in a RecyclerView, choosing a row type per item from IS_GET:
 * "0" gives a ViewHolder1 row, "1" a ViewHolder2 row, and any other value an empty view.
 * onBindViewHolder recomputes that type and loads the product image through Glide from a URL built
 * with P_ID and the session token. It then fills either the winner block or the delivery block
 * from the bean. Taps on the row and its buttons go to four listener interfaces, each given the
 * adapter position, the tapped view and the shared items list.
 */
package com.peltenor.activity.indaina;

import android.content.Context;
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
import com.peltenor.util.DateUtil;
import com.peltenor.util.StringUtils;
import com.peltenor.util.UserSession;

import java.util.List;

public class DuobaoRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference and indexed directly by position in every callback, so a
     * caller that changes it must notify the adapter before the next layout.
     */
    private List<DuobaoingBean.DataBean.ItemsBean> items;
    private Context context;
    /**
     * The token is read once in the constructor and put into every image URL, so a later change of
     * session token is not seen by this adapter.
     */
    private String token;
    private ItemClickListener itemClickListener;


    /**
     * Receives taps on a whole row of either layout. The position comes from getAdapterPosition
     * and can be NO_POSITION (-1) if the holder left the adapter before the tap.
     */
    interface ItemClickListener {
        void onItemClick(int position, View v,List<DuobaoingBean.DataBean.ItemsBean> data);
    }

    private DetailClickListener detailClickListener;

    interface DetailClickListener {
        void onDetailClick(int position, View v,List<DuobaoingBean.DataBean.ItemsBean> data);
    }

    private LuckyCodeClickListener luckyCodeClickListener;

    interface LuckyCodeClickListener {
        void onLuckyCodeClick(int position, View v,List<DuobaoingBean.DataBean.ItemsBean> data);
    }

    private AddressClickListener addressClickListener;

    interface AddressClickListener {
        void onAddressClick(int position, View v,List<DuobaoingBean.DataBean.ItemsBean> data);
    }

    /**
     * Listeners start as null and the holders call them without checking. Each one a visible row
     * can fire must be set before taps arrive: item, detail and lucky-code for both layouts, and
     * address for ViewHolder2.
     */
    public void setAddressClickListener(AddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public void setLuckyCodeClickListener(LuckyCodeClickListener luckyCodeClickListener) {
        this.luckyCodeClickListener = luckyCodeClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DuobaoRecordAdapter(Context context, List<DuobaoingBean.DataBean.ItemsBean> items) {
        this.items = items;
        this.context = context;
        token = UserSession.newInstance().getToken();
    }

    /**
     * The type comes from IS_GET alone, and the literal is compared first, so a null IS_GET falls
     * through to 0. Example: "0" gives 1, "1" gives 2, and "2" or null gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        DuobaoingBean.DataBean.ItemsBean bean = items.get(position);
        if("0".equals(bean.getIS_GET())){
            return 1;
        }
        if("1".equals(bean.getIS_GET())){
            return 2;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it tracks the slot rather than the record; an item
        // that moves to another position gets a different id.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Types 1 and 2 inflate a row layout; any other type gets an empty view. Inflating with a null parent means the layout's root
     * layout params are not applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g9, null);
                viewHolder = new ViewHolder1(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_, null);
                viewHolder = new ViewHolder2(view);
                break;
            default:
                // Type 0 rows get a bare View in an anonymous holder so this method never returns
                // null; binding leaves these rows untouched.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DuobaoingBean.DataBean.ItemsBean bean = items.get(position);
        // The URL is built before the switch for every type, type 0 included. Rows differ only in
        // P_ID, and the token is the one read at construction.
        String url = "https://www.app-host.example/fpt-app/interfaces.do?mark=3015&token=" + token + "&p_id=" + bean.getP_ID() + "&num=2";
        // Recomputing the type from the same bean keeps the casts below matched to the holder that
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)) {
            case 1:
                final ViewHolder1 holder1 = (ViewHolder1) viewHolder;
                // The same drawable serves as placeholder and error image, so a failed load looks
                // like one still pending. DiskCacheStrategy.ALL keeps both the downloaded and the
                // cropped bitmap on disk.
                Glide.with(context).load(url)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.on)
                        .error(R.drawable.on)
                         .into(holder1.ivProductImg);
                holder1.tvProductName.setText(bean.getPRO_NAME());
                // Concatenating with an empty string makes a String, so a numeric TIMES is shown
                // as text instead of being taken by setText as a resource id.
                holder1.tvJoinCount.setText(bean.getTIMES() + "");
                // Both branches set all three optional views because a recycled holder keeps
                // whatever visibility its previous item left.
                if("0".equals(bean.getIS_END())){//未结束夺宝
                    holder1.ivIsEnd.setVisibility(View.GONE);
                    holder1.llLuckyUser.setVisibility(View.GONE);
                    holder1.llWinDate.setVisibility(View.GONE);
                }else if("1".equals(bean.getIS_END())){//已经结束夺宝
                    holder1.ivIsEnd.setVisibility(View.VISIBLE);
                    holder1.llLuckyUser.setVisibility(View.VISIBLE);
                    holder1.llWinDate.setVisibility(View.VISIBLE);
                    holder1.tvLuckyUser.setText(StringUtils.formatName(bean.getNAME()));
                    // Only ended records reach this conversion; the value from Long.valueOf is
                    // what DateUtil.formatDate turns into the displayed date.
                    String winDate = DateUtil.formatDate(Long.valueOf(bean.getWIN_DATE()));
                    holder1.tvWinDate.setText(winDate);
                }
                break;
            case 2:
                final ViewHolder2 holder2 = (ViewHolder2) viewHolder;
                holder2.tvProductName.setText(bean.getPRO_NAME());
                Glide.with(context).load(url)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.on)
                        .error(R.drawable.on)
                        .into(holder2.ivProductImg);
                holder2.tvLuckyUser.setText(StringUtils.formatName(bean.getNAME()));
                holder2.tvJoinCount.setText(bean.getTIMES() + "");
                // Unlike type 1, no IS_END check guards these fields, so every type 2 row shows
                // the winner and the date.
                String winDate = DateUtil.formatDate(Long.valueOf(bean.getWIN_DATE()));
                holder2.tvWinDate.setText(winDate);
                // Each branch sets both the delivery block and the add-address button, so a
                // recycled row never shows both. An IS_COMPLETE_ADDR other than "0" or "1" changes
                // neither.
                if("1".equals(bean.getIS_COMPLETE_ADDR())){//已经完善了地址信息
                    holder2.llExpress.setVisibility(View.VISIBLE);
                    holder2.btnAddAddress.setVisibility(View.GONE);
                    if("0".equals(bean.getADD_STATUS())){// 0未发货
                        holder2.tvExpressStatus.setText("未发货");
                    }else if("1".equals(bean.getADD_STATUS())){// 1已发货
                        holder2.tvExpressStatus.setText("已发货");
                    }
                    holder2.tvExpressUser.setText(bean.getRECEIVER_NAME());
                    holder2.tvExpressAddress.setText(bean.getRECEIVER_ADD());
                    holder2.tvExpressPhone.setText(bean.getRECEIVER_TEL());
                }else if("0".equals(bean.getIS_COMPLETE_ADDR())) {//未完善地址信息
                    holder2.llExpress.setVisibility(View.GONE);
                    holder2.btnAddAddress.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so its handlers can reach the adapter's listeners and items. Its fields are
     * filled by ButterKnife.bind in the constructor and are null before that call.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.a6f)
        ImageView ivProductImg;
        @BindView(R.id.a76)
        ImageView ivIsEnd;
        @BindView(R.id.a6g)
        TextView tvProductName;
        @BindView(R.id.y9)
        TextView tvJoinCount;
        @BindView(R.id.a77)
        TextView btnShowLuckyCode;
        @BindView(R.id.a6k)
        TextView tvLuckyUser;
        @BindView(R.id.a78)
        LinearLayout llLuckyUser;
        @BindView(R.id.a6l)
        TextView tvWinDate;
        @BindView(R.id.a79)
        LinearLayout llWinDate;
        @BindView(R.id.a7_)
        TextView btnShowDetail;

        public ViewHolder1(View itemView) {
            super(itemView);
            // Must run before the setOnClickListener calls below, which dereference the bound
            // button fields.
            ButterKnife.bind(this, itemView);
            btnShowDetail.setOnClickListener(this);
            btnShowLuckyCode.setOnClickListener(this);
            // The row listener is separate from this holder's own onClick, which only the two
            // buttons are wired to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(getAdapterPosition(),v,items);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Dispatching by view id lets one handler serve both buttons.
            if(R.id.a7_ == v.getId()) {
                detailClickListener.onDetailClick(getAdapterPosition(),v,items);
            }else if(R.id.a77 == v.getId()) {
                luckyCodeClickListener.onLuckyCodeClick(getAdapterPosition(),v,items);
            }
        }
    }

    /**
     * Same wiring as ViewHolder1 plus the address button and the delivery views; three buttons
     * share one onClick, and the row has its own listener.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.a6f)
        ImageView ivProductImg;
        @BindView(R.id.a6h)
        ImageView ivLuckyUserHead;
        @BindView(R.id.a6g)
        TextView tvProductName;
        @BindView(R.id.y9)
        TextView tvJoinCount;
        @BindView(R.id.a77)
        TextView btnShowLuckyCode;
        @BindView(R.id.a6k)
        TextView tvLuckyUser;
        @BindView(R.id.a6l)
        TextView tvWinDate;
        @BindView(R.id.a7_)
        TextView btnShowDetail;
        @BindView(R.id.a7a)
        TextView btnAddAddress;
        @BindView(R.id.a7c)
        TextView tvExpressStatus;
        @BindView(R.id.a7d)
        TextView tvExpressUser;
        @BindView(R.id.a7e)
        TextView tvExpressPhone;
        @BindView(R.id.a7f)
        TextView tvExpressAddress;
        @BindView(R.id.a7b)
        LinearLayout llExpress;

        ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            btnAddAddress.setOnClickListener(this);
            btnShowDetail.setOnClickListener(this);
            btnShowLuckyCode.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(getAdapterPosition(),v,items);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The address button is matched first. Listeners receive the position at tap time,
            // which may differ from the one used when the row was bound.
            if(R.id.a7a == v.getId()) {
                addressClickListener.onAddressClick(getAdapterPosition(),v,items);
            }else if(R.id.a7_ == v.getId()) {
                detailClickListener.onDetailClick(getAdapterPosition(),v,items);
            }else if(R.id.a77 == v.getId()) {
                luckyCodeClickListener.onLuckyCodeClick(getAdapterPosition(),v,items);
            }
        }
    }
}
