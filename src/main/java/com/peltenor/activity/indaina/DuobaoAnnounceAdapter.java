/*
 * Feeds a RecyclerView with items and picks each row's kind from the item's STATUS. Status "d"
 * gets a countdown row (ViewHolder1), whose remaining time is formatted by bindCountDown. Status
 * "e" gets a result row (ViewHolder2) showing the product image, winner avatar, price, lucky code,
 * name, join count and win date; any other status gets a blank view. Image URLs are built on each
 * bind from the item's ids and the session token read once at construction. Both row kinds report
 * taps through the listener set with setOnItemClickListener, passing the adapter position and the
 * whole list.
 */
package com.peltenor.activity.indaina;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.StringUtils;
import com.peltenor.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DuobaoAnnounceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    /**
     * Assigned by reference in the constructor, so the hasBitmap flags set during binding are
     * written onto the caller's own beans.
     */
    private List<DuobaoingBean.DataBean.ItemsBean> items;
    private Context context;
    private String token;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DuobaoAnnounceAdapter(Context context, List<DuobaoingBean.DataBean.ItemsBean> items) {
        this.items = items;
        this.context = context;
        // Read only once, so image URLs keep using this token for the adapter's whole life.
        token = UserSession.newInstance().getToken();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, List<DuobaoingBean.DataBean.ItemsBean> items);
    }

    @Override
    public int getItemViewType(int position) {
        DuobaoingBean.DataBean.ItemsBean responseAlbumBean = items.get(position);
        // For example, STATUS "d" gives 1, "e" gives 2, and null or anything else gives 0; equals
        // is called on the literal, so a null status does not throw.
        if ("d".equals(responseAlbumBean.getSTATUS()))
            return 1;
        else if ("e".equals(responseAlbumBean.getSTATUS())) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases must match getItemViewType: 1 builds the countdown layout, 2 the result
        // layout, and anything else a bare empty View.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Inflated with a null parent, so the layout params on the XML root are not
                // applied.
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.g6, null);
                holder = new ViewHolder1(v1);
                break;
            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.g7, null);
                holder = new ViewHolder2(v2);
                break;
            default:
                // Holder for unknown statuses; onBindViewHolder leaves it untouched in case 0.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DuobaoingBean.DataBean.ItemsBean bean = items.get(position);
        // Both URLs are rebuilt on every bind from the stored token and the bean's ids; string
        // concatenation turns a null id into the text null.
        String imgUrl = "https://www.shop-service.example/fpt-app/interfaces.do?mark=3015&token=" + token + "&p_id=" + bean.getP_ID() + "&num=2";
        String headUrl = "https://www.shop-service.example/fpt-app/interfaces.do?mark=3016&token=" + token + "&member_id=" + bean.getMEMBER_ID();

        // The casts below hold because onCreateViewHolder built this holder for the same type
        // value.
        switch (getItemViewType(position)) {
            case 0:

                break;
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                Glide.with(context)
                        .load(imgUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.on)
                        .error(R.drawable.on)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .override(210, 210)
                        .into(viewHolder1.productImage);
                viewHolder1.productName.setText(bean.getPRO_NAME());
                bindCountDown(bean, viewHolder1);
                break;
            case 2:
                final ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                viewHolder2.tvProductName.setText(bean.getPRO_NAME());
                Glide.with(context)
                        .load(imgUrl)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.on)
                        .error(R.drawable.on)
                        .into(viewHolder2.ivProductImg);
                // hasBitmap gates the avatar request. After a load fails, the bean is set to false
                // and later binds show the default avatar without retrying, because only a request
                // that has started can set the flag back to true.
                if (bean.isHasBitmap()) {
                    ImageLoader.getInstance().displayImage(headUrl, viewHolder2.ivLuckyUserHead, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Stored on the bean rather than the holder, so the result survives
                            // recycling of this row.
                            bean.setHasBitmap(false);
                            viewHolder2.ivLuckyUserHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.u3));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            bean.setHasBitmap(true);
                            viewHolder2.ivLuckyUserHead.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    viewHolder2.ivLuckyUserHead.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.u3));
                }
                // TOTAL is shown as is after the yuan sign, with no number formatting.
                viewHolder2.tvProductPrice.setText("￥" + bean.getTOTAL());
                viewHolder2.tvLuckyCode.setText(bean.getLUCKY_NO());
                //获取用户名称
                viewHolder2.tvLuckyUser.setText(StringUtils.formatName(bean.getNAME()));
                viewHolder2.tvJoinCount.setText(bean.getSUM_COUNT() + "次");
                String date = DateUtil.formatDate(Long.valueOf(bean.getWIN_DATE()));
                viewHolder2.tvWinDate.setText(date);
                break;
        }
    }

    /**
     * 绑定倒计时
     */
    private void bindCountDown(DuobaoingBean.DataBean.ItemsBean bean, ViewHolder1 holder) {
        LogUtil.log("剩余时间:" + bean.getCount_down());
        // count_down is treated as milliseconds. Below one second the row shows a waiting message
        // instead of digits.
        if (bean.getCount_down() < 1000) {
            holder.countDown.setText("正在计算中,请稍候...");
        } else {
            long countTime = bean.getCount_down();

            // Whole days are folded into the hours. For example, 90,061,000 ms gives hoursTemp 1
            // and hours1 = 1*24+1 = 25, with minutes 1 and seconds 1, so the row shows 25:01:01.
            long hoursTemp = countTime % 86400000L / 3600000L;
            //小时1
            long hours1 = countTime / 86400000L * 24 + hoursTemp;
            //分钟1
            long minutes1 = countTime % 3600000L / 60000L;
            //秒1
            long seconds1 = countTime % 60000L / 1000L;

            String hFirst = String.valueOf(hours1);
            String mFirst = String.valueOf(minutes1);
            String sFirst = String.valueOf(seconds1);
            // Six digit slots for HH:MM:SS, each starting at "0" so a one-digit value keeps its
            // leading zero.
            String[] numStrArr = {"0", "0", "0", "0", "0", "0"};
            // The body runs only once. i is advanced by hand to fill slots 0-1, 2-3 and 4-5 and
            // ends at 5, so the loop's own increment ends it. A one-digit part skips its first
            // slot; for example, 3,723,000 ms gives 1, 2 and 3 and prints 01:02:03.
            for (int i = 0; i < numStrArr.length; i++) {
                String numStr;
                if (hours1 > 9) {
                    numStr = hFirst.substring(0, 1);
                    numStrArr[i] = numStr;
                    i++;
                    numStrArr[i] = hFirst.substring(1, 2);
                } else {
                    i++;
                    numStrArr[i] = hFirst.substring(0, 1);
                }
                i++;

                if (minutes1 > 9) {
                    numStr = mFirst.substring(0, 1);
                    numStrArr[i] = numStr;
                    i++;
                    numStrArr[i] = mFirst.substring(1, 2);
                } else {
                    i++;
                    numStrArr[i] = mFirst.substring(0, 1);
                }
                i++;

                if (seconds1 > 9) {
                    numStr = sFirst.substring(0, 1);
                    numStrArr[i] = numStr;
                    i++;
                    numStrArr[i] = sFirst.substring(1, 2);
                } else {
                    i++;
                    numStrArr[i] = sFirst.substring(0, 1);
                }
            }
            holder.countDown.setText(numStrArr[0] + numStrArr[1] + ":" + numStrArr[2] + numStrArr[3] + ":" + numStrArr[4] + numStrArr[5]);
        }
    }

    /**
     * Countdown row holder that finds its three views itself and listens for taps on the whole
     * row.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView countDown;
        public ImageView productImage;
        public TextView productName;

        public ViewHolder1(View v) {
            super(v);
            v.setOnClickListener(this);
            productImage = (ImageView) v.findViewById(R.id.a6f);
            productName = (TextView) v.findViewById(R.id.a6g);
            countDown = (TextView) v.findViewById(R.id.oq);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is passed through as is, together with the adapter's live list.
            listener.onItemClick(getAdapterPosition(), v, items);
        }
    }


    /**
     * Result row holder whose annotated fields are filled through
     * DuobaoAnnounceAdapter$ViewHolder2$$ViewBinder, so these ids must match the ones bound there.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.a6f)
        ImageView ivProductImg;
        @BindView(R.id.a6g)
        TextView tvProductName;
        @BindView(R.id.a6h)
        CircleImageView ivLuckyUserHead;
        @BindView(R.id.a6i)
        TextView tvProductPrice;
        @BindView(R.id.a6j)
        TextView tvLuckyCode;
        @BindView(R.id.a6k)
        TextView tvLuckyUser;
        @BindView(R.id.y9)
        TextView tvJoinCount;
        @BindView(R.id.a6l)
        TextView tvWinDate;

        ViewHolder2(View v) {
            super(v);
            // The returned unbinder is not kept, so the fields stay set for the whole life of the
            // holder.
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition(), v, items);
        }
    }
}
