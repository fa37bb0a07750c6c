package com.peltenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltenor.bean.TodoBean;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

import java.util.List;

/**
 * @see PagerAdapter
 */
public class TodoPagerAdapter extends PagerAdapter {

    private List<TodoBean> todos;
    private Context context;

    public TodoPagerAdapter(List<TodoBean> todos, Context context) {
        this.context = context;
        this.todos = todos;
    }

    @Override
    public int getCount() {
        return todos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TodoBean todoBean = todos.get(position);
        LogUtil.log(todoBean.toString());
        View view = View.inflate(context, R.layout.gv, null);
        TextView tvDate = (TextView) view.findViewById(R.id.id);
        // Two spaces separate the end time from the label text.
        String end = todoBean.getEnd_time() + "  截止";
        tvDate.setText(end);

        TextView tvContent = (TextView) view.findViewById(R.id.a8y);
        tvContent.setText(todoBean.getContent());

        container.addView(view);
        return view;
    }
}
