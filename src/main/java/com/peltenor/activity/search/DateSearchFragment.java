/*
 * Shows one date-range search form: two labels prefilled with the first day of the current month
 * and today, each opening a date picker when tapped, and a search button that opens the result
 * list. newInstance stores a page type in the arguments; onCreate reads it back, and clickSearch
 * uses it to choose the request keys. Picked dates are formatted as yyyy-MM-dd and compared, as
 * milliseconds, with the other end of the range before a label is updated. A rejected choice
 * leaves the label unchanged and shows a toast.
 */
package com.peltenor.activity.search;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日期查询Fragment
 */
public class DateSearchFragment extends Fragment {
    @BindView(R.id.ic)
    TextView tvStartTime;
    @BindView(R.id.id)
    TextView tvEndTime;

    /**
     * Captured in onAttach and used for the picker dialog, the toasts and navigation, so those
     * need the fragment to be attached.
     */
    private Context context;
    /**
     * 0 or 1 from newInstance; it stays 0 if no arguments were set.
     */
    private int type;

    /**
     * 列表Fragment的创建方法
     *
     * @param type 标记对应的页面类型
     * @return Fragment
     */
    public static DateSearchFragment newInstance(int type) {
        DateSearchFragment fragment = new DateSearchFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the value is still there when the fragment manager recreates
        // the fragment.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eg, null);
        ButterKnife.bind(this, view);
        tvStartTime.setText(getFirstDayOfMonth());
        tvEndTime.setText(DateUtil.getToday());
        return view;
    }

    /**
     * 获取本月第一天
     */
    private String getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // getActualMinimum gives 1 for the Gregorian calendar, so only the day changes. The time
        // of day is kept, but formatting drops it.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }


    @OnClick(R.id.ic)
    void chooseStartDate() {
        showDatePicker(1);
    }

    @OnClick(R.id.id)
    void chooseEndDate() {
        showDatePicker(2);
    }


    @OnClick(R.id.ou)
    void clickSearch() {
        HashMap<String, String> map = new HashMap<>();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        // Type 0 sends start_date and end_date, type 1 sends invoice_start_date and
        // invoice_end_date, and any other type sends an empty map. The label text is passed as
        // shown, in yyyy-MM-dd form.
        if (type == 0) {
            map.put("start_date", startTime);
            map.put("end_date", endTime);
        } else if (type == 1) {
            map.put("invoice_start_date", startTime);
            map.put("invoice_end_date", endTime);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("searchContent", map);
        ActivityNavigator.startActivity(context, SearchListActivity.class, bundle);
    }


    /**
     * 设置日期
     *
     * @param type 区分设置起始日期和结束日期的标志
     */
    private void showDatePicker(final int type) {
        // Starts at the current date, which is also the dialog's initial selection; the callback
        // overwrites only year, month and day.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                LogUtil.d("选择日期：" + year + month + dayOfMonth);
                calendar.set(Calendar.YEAR, year);
                // DatePicker reports months from 0, like Calendar.MONTH, so the value passes
                // straight through: index 2 formats as 03.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date dateTmp = calendar.getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = format.format(dateTmp);

                // Here type is the parameter, 1 for the start label and 2 for the end label, and
                // it shadows the page-type field.
                if (type == 1) {
                    //如果当前结束时间未设置，则直接比较起始日期与当前日期
                    if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                        long today = DateUtil.toMillis(DateUtil.getToday(), "yyyy-MM-dd");
                        long startDate = DateUtil.toMillis(strDate, "yyyy-MM-dd");
                        if (startDate > today) {
                            tvStartTime.setText(strDate);
                        } else {
                            ToastUtil.show(context, "搜索日期不能早于今日");
                        }
                    } else {
                        //结束时间已设置，则比较起始日期与结束日期
                        String endTime = tvEndTime.getText().toString();
                        long timeStart = DateUtil.toMillis(strDate, "yyyy-MM-dd");
                        long timeEnd = DateUtil.toMillis(endTime, "yyyy-MM-dd");
                        // Equal dates pass, so a one-day range is allowed; a start later than the
                        // end by even one day is refused with a toast.
                        if (timeStart > timeEnd) {
                            ToastUtil.show(context, "开始日期不能晚于结束日期");
                        } else {
                            tvStartTime.setText(strDate);
                        }
                    }
                } else if (type == 2) {
                    //如果当前起始时间未设置，则直接赋值结束日期
                    if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                        tvEndTime.setText(strDate);
                    } else {
                        long timeStart = DateUtil.toMillis(tvStartTime.getText().toString(), "yyyy-MM-dd");
                        long timeEnd = DateUtil.toMillis(strDate, "yyyy-MM-dd");
                        // Mirrors the start-date check: an end date before the current start is
                        // refused, and an equal one is accepted.
                        if (timeStart > timeEnd) {
                            ToastUtil.show(context, "结束日期不能早于开始日期");
                        } else {
                            tvEndTime.setText(strDate);
                        }
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
