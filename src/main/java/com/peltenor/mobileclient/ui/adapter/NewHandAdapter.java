/*
 * Lists novice tasks, each with an icon, a title carrying its point reward in blue, a description
 * and an action button. setData swaps the list and refreshes it. getView builds or reuses a row,
 * sets the button to done or to-do from the finished flag, and wires a click that opens the screen
 * for the task's code. Code 1015 first posts an AppEvent on the default EventBus and then opens
 * the main screen.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.MyScoreData;
import com.peltenor.mobileclient.ui.activity.AddInvoiceActivity;
import com.peltenor.mobileclient.ui.activity.AddInvoiceTitleActivity;
import com.peltenor.mobileclient.ui.activity.BindMailboxActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceTitleListActivity;
import com.peltenor.mobileclient.ui.activity.MainActivity;
import com.peltenor.mobileclient.ui.activity.MyInvoiceActivity;
import com.peltenor.mobileclient.ui.activity.PasswordLoginActivity;
import com.peltenor.mobileclient.ui.activity.UserInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHandAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the task screens from button clicks.
     */
    private Context mContext;
    /**
     * Null until setData is first called; until then getCount returns zero, so no rows are drawn.
     */
    private List<MyScoreData.NoviceTaskBean> data;

    public NewHandAdapter(Context mContext){
        this.mContext=mContext;
    }

    /**
     * Holds the caller's list directly and redraws every row.
     */
    public void setData(List<MyScoreData.NoviceTaskBean>mData){
        this.data = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data!=null){
            return data.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (data!=null){
            return data.get(i);
        }else {
            return null;

        }

    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            view=View.inflate(mContext, R.layout.adapter_qiandao,null);
            viewHolder=new ViewHolder();
            viewHolder.imageView=view.findViewById(R.id.iv_title);
            viewHolder.titleTextView=view.findViewById(R.id.tv_title);
            viewHolder.content=view.findViewById(R.id.tv_detail);
            viewHolder.active=view.findViewById(R.id.tv_active);
            view.setTag(viewHolder);

        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        if (data!=null){
            // The reward is wrapped in a font tag and parsed by Html.fromHtml, so the task name is
            // followed by the points and 积分 in blue.
            String title=data.get(position).getTaskName()+"<font color='#007BEC'>"+data.get(position).getTaskIntegral()+"积分</font>";
            viewHolder.titleTextView.setText(Html.fromHtml(title));
            viewHolder.content.setText(data.get(position).getTaskDesc());
            // Only the exact string "true" marks a task as finished. Null or any other value shows
            // the to-do text with the selectable background.
            if (data.get(position).getIsFinished()!=null){
                if (data.get(position).getIsFinished().equals("true")){
                    viewHolder.active.setText("已完成");
                    viewHolder.active.setBackgroundResource(R.drawable.qiandao_button_common);
                }else {
                    viewHolder.active.setEnabled(true);
                    viewHolder.active.setText("做任务");
                    viewHolder.active.setBackgroundResource(R.drawable.qiandao_button_select);
                }

            }else {
                viewHolder.active.setEnabled(true);
                viewHolder.active.setText("做任务");
                viewHolder.active.setBackgroundResource(R.drawable.qiandao_button_select);

            }
            // A new listener is set on every bind, so a recycled button acts for the row's current
            // position rather than an earlier one.
            viewHolder.active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each code from 1008 to 1015 opens one screen, and any other code does
                    // nothing when pressed. getTaskCode must be non-null, since equals is called
                    // on it.
                    if (data.get(position).getTaskCode().equals("1008")) {
                        mContext.startActivity(new Intent(mContext, PasswordLoginActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1009")) {
                        mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1010")) {
                        mContext.startActivity(new Intent(mContext, BindMailboxActivity.class));
                    } else if (data.get(position).getTaskCode().equals("1011")) {
                        mContext.startActivity(new Intent(mContext, AddInvoiceTitleActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1012")) {
                        mContext.startActivity(new Intent(mContext, AddInvoiceActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1013")) {
                        mContext.startActivity(new Intent(mContext, MyInvoiceActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1014")) {
                        mContext.startActivity(new Intent(mContext, InvoiceTitleListActivity.class));
                    }  else if (data.get(position).getTaskCode().equals("1015")) {
                        // The event with code 12 is posted before MainActivity is started; what it
                        // does depends on its subscribers.
                        EventBus.getDefault().post(new AppEvent(12));

                        Intent intent=new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });
            // The banner name picks the icon background, and icon_01 and icon_02 share one
            // drawable. A name that matches none sets nothing, so a reused view keeps whatever
            // background it already had. getBannerName must be non-null.
            if (data.get(position).getBannerName().equals("icon_04")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_glyx);
            }else if (data.get(position).getBannerName().equals("icon_06")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_wsxx);
            }else if (data.get(position).getBannerName().equals("icon_05")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_tjtt);
            }else if (data.get(position).getBannerName().equals("icon_07")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_ydzx);
            }else if (data.get(position).getBannerName().equals("icon_08")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_zc);
            }else if (data.get(position).getBannerName().equals("icon_01")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_fxfp);
            }else if (data.get(position).getBannerName().equals("icon_02")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_fxfp);
            }else if (data.get(position).getBannerName().equals("icon_03")){
                viewHolder.imageView.setBackgroundResource(R.mipmap.icon_gjfp);
            }
        }
        return view;
    }
    /**
     * Caches a row's four child views so they are looked up only when the row is first inflated.
     */
    public class ViewHolder{
        ImageView imageView;
        TextView titleTextView;
        TextView content;
        TextView active;
    }
}
