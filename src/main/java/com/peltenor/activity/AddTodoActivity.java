package com.peltenor.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.db.dao.TodoDao;
import com.peltenor.bean.TodoBean;
import com.peltenor.mobileclient.AlarmReceiver;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ActivityUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.DateTimePickerDialog;
import com.peltenor.util.DateUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 添加代办事项页面
 */
public class AddTodoActivity extends BaseActivity {

    @ViewInject(R.id.ib)
    public EditText contentEdit; //内容编辑框
    @ViewInject(R.id.ic)
    public TextView startTimeView; //开始时间
    @ViewInject(R.id.id)
    public TextView endTimeView; //结束时间
    @ViewInject(R.id.a98)
    public TextView submitButton; //提交按钮
    @ViewInject(R.id.a1x)
    public ImageView backView; //返回键
    @ViewInject(R.id.title_tv)
    public TextView titleView;

    /**
     * Epoch milliseconds of the chosen start and end. A value of 0 means no time has been set, and
     * the picker checks for that before it orders a new pick.
     */
    private long startMillis;
    private long endMillis;

    private Context context8;

    private TodoBean todoBean;
    /**
     * Loaded only in edit mode. They are used to detect a submission with no changes and as
     * fallbacks when no new time was picked.
     */
    private String originalStartTime;
    private String originalEndTime;
    private String originalContent;
    /**
     * Set only by the picker callback, as "yyyy-MM-dd HH:mm" strings. They stay null until a time
     * is picked.
     */
    private String newStartTime;
    private String newEndTime;

    private TodoDao todoDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        context8 = this;
        // Injection must follow setContentView, because the annotated views are looked up in the
        // inflated layout. It must also precede initData, which uses those views.
        ViewUtils.inject(this);
        initData();
        StatService.onEvent(AddTodoActivity.this, "0010", "待办事项");
    }

    private void initData() {
        backView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);

        // The presence of this extra is what selects edit mode.
        todoBean = (TodoBean) getIntent().getSerializableExtra("todoBean");
        if (todoBean != null) {
            LogUtil.log(todoBean.toString());
            submitButton.setText("修改");
            titleView.setText("修改待办事项");
            contentEdit.setText(todoBean.getContent());
            originalContent = todoBean.getContent();
            startTimeView.setText("开始时间  " + todoBean.getStart_time());
            originalStartTime = todoBean.getStart_time();
            endTimeView.setText("结束时间  " + todoBean.getEnd_time());
            originalEndTime = todoBean.getEnd_time();
            // The stored strings are parsed with the same pattern the picker writes, so the
            // ordering checks in showDateTimePicker compare new picks against the existing times.
            startMillis = DateUtil.parseToMillis(todoBean.getStart_time(), "yyyy-MM-dd HH:mm");
            endMillis = DateUtil.parseToMillis(todoBean.getEnd_time(), "yyyy-MM-dd HH:mm");
            LogUtil.log("start_time_long：" + startMillis);
            LogUtil.log("end_time_long：" + endMillis);
        } else {
            titleView.setText("添加待办事项");
            submitButton.setText("保存");
        }

        todoDao = new TodoDao(context8);
    }

    @OnClick({
            R.id.a1x,
            R.id.a98,
            R.id.ic,
            R.id.id
    })
    public void onClickGroup(View view) {
        switch (view.getId()) {

            case R.id.a1x:
                ActivityUtil.finish(context8);
                break;
            case R.id.ic:
                showDateTimePicker(0);
                break;
            case R.id.id:
                showDateTimePicker(1);
                break;
            case R.id.a98:
                // The mode is read back from the label set in initData, so that label and this
                // literal must stay identical.
                if ("保存".equals(submitButton.getText().toString())) {
                    saveTodo();
                } else {
                    //修改
                    updateTodo();
                }


                break;
        }
    }

    /**
     * 修改代办事项
     */
    private void updateTodo() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show(context8, "您还未输入待办事项");
            return;
        }

        // Only when the content and both times all match the loaded values is the edit rejected as
        // unchanged.
        if (originalContent.equals(contentEdit.getText().toString())
                && originalStartTime.equals(newStartTime)
                && originalEndTime.equals(newEndTime)) {
            ToastUtil.show(context8, "您未修改任何内容");
            return;
        }

        LogUtil.log(contentEdit.getText().toString());

        todoBean.setContent(contentEdit.getText().toString());

        // If the user did not pick a new time, the stored value is kept.
        if (TextUtils.isEmpty(newStartTime)) {
            todoBean.setStart_time(originalStartTime);
        } else {
            todoBean.setStart_time(newStartTime);
        }

        if (TextUtils.isEmpty(newEndTime)) {
            todoBean.setEnd_time(originalEndTime);
        } else {
            todoBean.setEnd_time(newEndTime);
        }

        if (todoDao.update(todoBean)) {
            ToastUtil.show(context8,"修改成功");
            // The same result code 209 is used by saveTodo, so the caller handles both outcomes
            // alike.
            setResult(209);
            // The alarm uses startMillis, which in edit mode still holds the parsed stored start
            // unless a new one was picked.
            setAlarm(todoBean);
            AddTodoActivity.this.finish();
        } else {
            ToastUtil.show(context8, "修改失败");
        }

    }

    /**
     * 保存待办事项
     */
    private void saveTodo() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show(context8, "您还未输入待办事项");
            return;
        }

        // Saving requires content, a start and an end. The first missing item is reported and the
        // method stops.
        if (TextUtils.isEmpty(newStartTime)) {
            ToastUtil.show(context8, "您还未选择开始时间");
            return;
        }

        if (TextUtils.isEmpty(newEndTime)) {
            ToastUtil.show(context8, "您还未选择结束时间");
            return;
        }

        // This local variable hides the field, so the field stays null in add mode.
        TodoBean todoBean = new TodoBean();
        todoBean.setContent(contentEdit.getText().toString());
        todoBean.setStart_time(newStartTime);
        todoBean.setEnd_time(newEndTime);

        if (todoDao.insert(todoBean)) {
            ToastUtil.show(context8, "保存待办事项成功");

            //设置闹钟
            setAlarm(todoBean);

            ActivityUtil.finishWithResult(context8, null, 209);
        } else {
            ToastUtil.show(context8, "保存待办事项失败");
        }
    }

    /**
     * 设置闹钟
     */
    private void setAlarm(TodoBean todoBean) {

        // The intent carries only a component, and extras are ignored when PendingIntents are
        // matched. With request code 0 and FLAG_UPDATE_CURRENT, every call gets the same
        // PendingIntent with its extra replaced, so a newly set alarm replaces the previous one
        // from this screen.
        Intent intent = new Intent(context8, AlarmReceiver.class);
        intent.putExtra("todoBean", todoBean);

        PendingIntent pi = PendingIntent
                .getBroadcast(context8, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());//设置当前时间
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));//设置时区

        long currentTime = System.currentTimeMillis();//当前时间

        long diffTime = endMillis - currentTime;
        LogUtil.log("start_time：" + newStartTime);
        calendar.add(Calendar.SECOND, (int) (diffTime / 1000));

        // RTC_WAKEUP treats startMillis as wall-clock time and wakes the device. set() fires once.
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //只会启动一次
        alarm.set(AlarmManager.RTC_WAKEUP, startMillis, pi);

    }

    /**
     * A timeType of 0 edits the start time, and any other value edits the end time. The result
     * arrives asynchronously in onDateTimeSet.
     */
    public void showDateTimePicker(final int timeType) {
        Calendar.getInstance();
        DateTimePickerDialog dateTimePicker = new DateTimePickerDialog(
                context8
                , new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(long dateTime) {
                String formatStr = "yyyy-MM-dd HH:mm";
                // The same pattern is used here as when stored times are parsed, so the strings
                // round-trip through DateUtil.
                String time = DateUtil.formatMillis(formatStr, Long.valueOf(dateTime));

                LogUtil.log(dateTime + "," + timeType);
                if (timeType == 0) {
                    // With no end set yet, any start is accepted and is also recorded as
                    // originalStartTime.
                    if (endMillis == 0) {
                        newStartTime = time;
                        startMillis = dateTime;
                        originalStartTime = time;
                        startTimeView.setText("开始时间  " + newStartTime);
                    } else {
                        // The comparison is strict. For example, with the end at 10:00, picking
                        // 10:00 as the start is rejected with a toast.
                        if (dateTime < endMillis) {
                            newStartTime = time;
                            startMillis = dateTime;
                            startTimeView.setText("开始时间  " + newStartTime);
                        } else {
                            ToastUtil.show(context8, "开始时间不能晚于结束时间");
                        }
                    }
                } else {
                    // An end can only be picked after a start exists.
                    if (startMillis == 0) {
                        ToastUtil.show(context8, "请先选择开始时间");
                    } else {
                        // The end must be strictly later than the start, so an end equal to the
                        // start is refused.
                        if (dateTime > startMillis) {
                            newEndTime = time;
                            endMillis = dateTime;
                            endTimeView.setText("结束时间  " + newEndTime);
                        } else {
                            ToastUtil.show(context8, "结束时间不能早于开始时间");
                        }
                    }
                }
            }
        });

        dateTimePicker.show();
    }
}
