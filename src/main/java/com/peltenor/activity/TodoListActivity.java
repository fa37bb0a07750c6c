package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.db.dao.TodoDao;
import com.peltenor.adapter.TodoPagerAdapter;
import com.peltenor.bean.TodoBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项主页面
 */
public class TodoListActivity extends BaseActivity {

    @ViewInject(R.id.a1x)
    public ImageView ivBack;

    @ViewInject(R.id.title_tv)
    public TextView titleText;

    @ViewInject(R.id.a98)
    public Button addButton;


    @ViewInject(R.id.vf)
    public ViewPager viewPager;
    private TodoPagerAdapter pagerAdapter;

    @ViewInject(R.id.vh)
    public TextView summaryText;


    @ViewInject(R.id.vd)
    public RelativeLayout emptyView;

    /**
     * 待办事项列表
     */
    private List<TodoBean> todoList = new ArrayList<>();
    /**
     * Size of the last query made by loadTodos; the previous and next buttons use it as the page
     * count when wrapping around.
     */
    private int todoCount;


    private TodoDao todoDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co);
        mContext = this;
        ViewUtils.inject(this);
        initView();
        StatService.onEvent(this, "0010", "待办事项");
    }

    private Context mContext;

    private void initView() {
        SharedPreferences Guide_Todo = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // getInt returns the default 0 when the key was never written, so the guide screen opens
        // on every visit until a non-zero value is stored under "Guide_Todo".
        if (Guide_Todo.getInt("Guide_Todo", 0) == 0) {//判断是否首次进入，显示引导页
            ActivityNavigator.startActivity(mContext,GuideTodoListActivity.class,null);
        }
        StatService.onEvent(mContext, "0010", "待办事项", 1);
        ivBack.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        titleText.setText("待办事项");
        addButton.setText("添加");
        todoDao = new TodoDao(mContext);
        List<TodoBean> loadTodos = loadTodos();
        pagerAdapter = new TodoPagerAdapter(todoList, mContext);
        viewPager.setAdapter(pagerAdapter);

        if (loadTodos != null && loadTodos.size() > 0) {
            emptyView.setVisibility(View.GONE);
            todoList.addAll(loadTodos);
            pagerAdapter.notifyDataSetChanged();
            // The prefix "当前待办事项总计" is eight characters long, so index 8, the start of the range
            // passed with the color, is where the item count begins in the text.
            SpannableString styledText = DensityUtil.highlightText("当前待办事项总计" + loadTodos.size() + "条", 8, 9, "#3fc8f6");
            summaryText.setText(styledText);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.a1x, R.id.a98, R.id.vg, R.id.vi, R.id.vk, R.id.vj})
    public void onClickGroup(View v) {
        switch (v.getId()) {
            case R.id.a1x:                //返回键
                ActivityNavigator.finishActivity(mContext);
                break;
            case R.id.vg:
                // Going back from the first page jumps to the last one: with five items, index 0
                // goes to 4.
                int previous = viewPager.getCurrentItem();
                if (previous > 0) {
                    viewPager.setCurrentItem(previous - 1);
                } else {
                    viewPager.setCurrentItem(todoCount - 1);
                }
                break;
            case R.id.vi:
                int next = viewPager.getCurrentItem();
                // Going forward from the last page wraps to the first: with five items, index 4
                // goes to 0.
                if (next == todoCount - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(next + 1);
                }
                break;
            case R.id.vj:

                int currentItem = viewPager.getCurrentItem();
                LogUtil.log(" currentItem:" + currentItem);
                TodoBean todoBean = todoList.get(currentItem);
                Bundle bundle = new Bundle();
                bundle.putSerializable("todoBean", todoBean);
                // Editing and adding share request code 2001; onActivityResult ignores the request
                // code and reacts only to result code 209.
                ActivityNavigator.startActivityForResult(mContext, AddTodoActivity.class, bundle, 2001);
                break;
            case R.id.vk:
                showDeleteDialog("您确定要删除该待办事项？");
                break;
            case R.id.a98: //添加
                ActivityNavigator.startActivityForResult(mContext, AddTodoActivity.class, null, 2001);
                break;
        }
    }

    private List<TodoBean> loadTodos() {
        List<TodoBean> todoList = todoDao.queryAll();
        todoCount = todoList.size();
        return todoList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 209 is the only result that triggers a reload; any other result code leaves the shown
        // list as it is.
        if (resultCode == 209) {
            LogUtil.log("返回");
            refreshList();
        }
    }

    /**
     * Replaces the list contents, not the list object, and then notifies the adapter. When nothing
     * is stored it clears the list and shows the empty view, leaving the summary text unchanged.
     */
    private void refreshList() {
        List<TodoBean> list = loadTodos();
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            todoList.clear();
            todoList.addAll(list);
            pagerAdapter.notifyDataSetChanged();
            SpannableString styledText = DensityUtil.highlightText("当前待办事项总计" + list.size() + "条", 8, 9, "#3fc8f6");
            summaryText.setText(styledText);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            todoList.clear();
            pagerAdapter.notifyDataSetChanged();
        }

    }


    private void showDeleteDialog(String message) {
        // The dialog is shown first, and its layout is then set on its window; the title, message,
        // confirm and cancel views are looked up in that layout.
        final Dialog dialog = new Dialog(mContext, R.style.ju);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.e2);
        TextView commit = (TextView) window.findViewById(R.id.yc);
        TextView cancel = (TextView) window.findViewById(R.id.uq);
        TextView title = (TextView) window.findViewById(R.id.ee);
        title.setText("提示");
        TextView tv_message = (TextView) window.findViewById(R.id.yb);
        tv_message.setText(message);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                int currentItem = viewPager.getCurrentItem();
                LogUtil.log(" currentItem:" + currentItem);
                TodoBean todoBean = todoList.get(currentItem);
                int m_id = todoBean.getM_id();
                LogUtil.log(" m_id:" + m_id);
                // A result of exactly 1 counts as success, and only then is the list reloaded and
                // the dialog closed; any other value shows a failure toast and keeps the dialog
                // open.
                long result = todoDao.delete(m_id);
                if (result == 1) {
                    ToastUtil.showToast(mContext, "删除待办事项成功");
                    refreshList();
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(mContext, "删除失败");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
