/*
 * Shows MessageJpush messages, with an optional checkbox mode, and collects the ones the user
 * checks. Row views are cached per position in recordMap instead of being recycled through
 * convertView. Each position therefore keeps its own inflated view and click listener until
 * clearAllCheck_List clears the map. isCheckedList holds each position's checkbox state and is
 * shared with the caller. A click updates that state and adds or removes a one-entry map of
 * position string to message in resultMessage, while isCheck chooses between showing the checkbox
 * and showing the arrow.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.db.bean.MessageJpush;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessageJpush> list;
    private boolean isCheck = false; // 是否显示CheckBox
    /**
     * Indexed by list position and shared with the caller, who can read the checked states
     * directly.
     */
    public ArrayList<Boolean> isCheckedList = null; // 用于保存CheckBox选中状态
    private Map<Integer, View> recordMap; // 按位置缓存的条目视图

    // 定义装载选择结果的集合
    public List<Map<String, MessageJpush>> resultMessage = new CopyOnWriteArrayList<>();

    /**
     * Appends one false per message, so the indexes match list positions only when the caller
     * passes an empty isCheckedList.
     */
    public MessageAdapter(Context context, List<MessageJpush> list, ArrayList<Boolean> isCheckedList, boolean isCheck) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.isCheckedList = isCheckedList;
        this.isCheck = isCheck;

        // 设置默认所有CheckBox状态为false
        for (int i = 0; i < list.size(); i++) {
            isCheckedList.add(false);
        }
        recordMap = new HashMap<>();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        MessageViewHolder viewHolder;
        final MessageJpush messageEntity = list.get(position);
        // convertView is ignored: a cached view is looked up by position, and a new one is
        // inflated only the first time a position is shown.
        if (recordMap.get(position) == null) {
            viewHolder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.fragment_message_item_include, null, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.fragment_message_item_title);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.fragment_message_item_time);
            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.fragment_message_item_content);
            viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);

            final int finalP = position;
            recordMap.put(position, convertView); // 添加映射
            // The listener captures this position and message, so it stays tied to that row for as
            // long as the view is cached.
            viewHolder.cb.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				LogUtil.v("选中："+messageEntity.toString());
    				 CheckBox cb = (CheckBox) v;     
						// 当选择框选中状态发生变化时，更新保存值
						isCheckedList.set(finalP, cb.isChecked());
						
						
						
			             // 声名一个选择结果暂放集合
			             Map<String, MessageJpush> map = new HashMap<String, MessageJpush>(); 
			             // The key is the position as text, for example "3" for the fourth row.
			             map.put(position+"", messageEntity);
			             
			             if(cb.isChecked())
			             {  
			            	 resultMessage.add(map);
			             }else{
			            	 // remove matches by Map equality, so a new map with the same key and
			            	 // an equal message removes the entry added when the box was checked.
			            	 resultMessage.remove(map);
			             } 
			             
			             
    			}
    		});
            
            
            
            convertView.setTag(viewHolder);
        } else {
            convertView = recordMap.get(position);
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // isCheck is read on every bind, so setCheck takes effect on screen only after the list is
        // redrawn.
        if(isCheck){
			viewHolder.cb.setVisibility(View.VISIBLE);
			viewHolder.iv_arrow.setVisibility(View.GONE);
			
		}
		else{
			viewHolder.cb.setVisibility(View.GONE);
			viewHolder.iv_arrow.setVisibility(View.VISIBLE);
		}
		
		// setChecked does not fire the OnClickListener, so restoring the state here leaves
		// resultMessage untouched.
		viewHolder.cb.setChecked(isCheckedList.get(position));
        
        

        if (messageEntity != null) {
            viewHolder.titleTextView.setText(messageEntity.getMessage_title());
            viewHolder.timeTextView.setText(messageEntity.getMessage_date());
            viewHolder.contentTextView.setText(messageEntity.getMessage_content());
            // A tag of "1" grays the title as well; otherwise the title is black. Time and content
            // are gray in both cases.
            if ("1".equals(messageEntity.getMessafe_tag())) {
                viewHolder.titleTextView.setTextColor(Color.GRAY);
                viewHolder.timeTextView.setTextColor(Color.GRAY);
                viewHolder.contentTextView.setTextColor(Color.GRAY);

            } else {
                viewHolder.titleTextView.setTextColor(Color.BLACK);
                viewHolder.timeTextView.setTextColor(Color.GRAY);
                viewHolder.contentTextView.setTextColor(Color.GRAY);

            }
        }
		
       

        

        return convertView;
    }

    public static class MessageViewHolder {
        public TextView titleTextView;
        public TextView timeTextView;
        public TextView contentTextView;
        public CheckBox cb;
        public ImageView iv_arrow;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    
    /**
     * Clears the selections, refills one false per message, and drops the cached views so the next
     * binds inflate fresh rows with new listeners.
     */
    public void clearAllCheck_List(){
    	resultMessage.clear();
    	isCheckedList.clear();
    	for (int i = 0; i < list.size(); i++) {
    		isCheckedList.add(false);
    	}
    	recordMap.clear();
    	this.notifyDataSetChanged();
    	
    } 

	public List<Map<String, MessageJpush>> getResultMessage() {
		return resultMessage;
	}



	/**
	 * Replaces the collection; later checkbox clicks add to and remove from the new list.
	 */
	public void setResultMessage(List<Map<String, MessageJpush>> resultMessage) {
		this.resultMessage = resultMessage;
	}
    

}
