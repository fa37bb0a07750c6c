/*
 * Lets the user choose a date range and opens the result screen with it, either from four preset
 * ranges or from two dates picked by hand. The radio group listener set up in initView restyles
 * the chosen preset, fills the shared searchDTO with that preset's start and end, and starts
 * SearchResultActivity at once. The click handler does the same for the picked range when the
 * search view is tapped. Both paths write into the one searchDTO created at the end of initView,
 * so initView must run before any check or tap reaches them. The generated binding class wires the
 * views and clicks.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.SearchDTO;
import com.peltenor.mobileclient.ui.activity.SearchResultActivity;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.YunKeyUtils;

import java.util.Date;

public class DateSearchFragment extends BaseMvpFragment {

    /**
     * The four preset buttons are today, this week, this month so far and the previous month. Each
     * check change gives the checked one the highlighted look and resets the other three.
     */
    @BindView(R.id.rb_today)
    RadioButton mRadioButton1;
    @BindView(R.id.rb_week)
    RadioButton mRadioButton2;
    @BindView(R.id.rb_month_same)
    RadioButton mRadioButton3;
    @BindView(R.id.rb_month_preceding)
    RadioButton mRadioButton4;
    /**
     * These views show the picked start and end dates. Their text is read as it stands when
     * searching, so a date that was never picked is sent as whatever text the view already holds.
     */
    @BindView(R.id.et_start_time)
    TextView startTime;
    @BindView(R.id.et_end_time)
    TextView endTime;
    @BindView(R.id.radio_group)
     RadioGroup mRadioGroup;

    /**
     * This one object is reused for every search. Each path overwrites both times before putting
     * it in the intent under the key "data", so those two fields never carry over from an earlier
     * search.
     */
    private SearchDTO searchDTO;

    /**
     * Receives taps on the search view and the two date views, which the binding class forwards
     * here.
     */
    @OnClick({R.id.tv_search,R.id.et_start_time,R.id.et_end_time})
    void onClick(View view) {
        switch (view.getId()){
            case  R.id.et_start_time:
                //时间选择器
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime.setText(AppUtils.getTimeSrtring(date));
                    }
                }).build().show();
                break;
            case R.id.et_end_time:
                // This works the same way as the start picker but writes to the end view.
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                       endTime.setText(AppUtils.getTimeSrtring(date));
                    }
                }).build().show();
                break;
            // Copies both text views into searchDTO and opens SearchResultActivity with it.
            case  R.id.tv_search:
                searchDTO.setStartTime(startTime.getText().toString());
                searchDTO.setEndTime(endTime.getText().toString());
                Intent intent=new Intent(getActivity(),SearchResultActivity.class);
                intent.putExtra("data",searchDTO);
                startActivity(intent);
                break;
        }

    }

    /**
     * Factory for the host; the fragment takes no arguments.
     */
    public static DateSearchFragment newInstance() {
        return new DateSearchFragment();
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // RadioGroup calls this only when the checked button changes, so tapping the preset that
        // is already checked does not start another search.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case gives the checked button the primary text colour and the select
                // background and returns the other three to the normal look. It then sets the
                // range and opens the result screen immediately.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_today:
                        mRadioButton1.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mRadioButton1.setBackgroundResource(R.drawable.search_select_bg);
                        mRadioButton2.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton2.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton3.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton3.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton4.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton4.setBackgroundResource(R.drawable.search_normal_bg);
                        // For today, start and end are both the value returned by
                        // YunKeyUtils.getCurrentDay.
                        searchDTO.setStartTime(YunKeyUtils.getCurrentDay());
                        searchDTO.setEndTime(YunKeyUtils.getCurrentDay());
                        Intent intent=new Intent(getActivity(),SearchResultActivity.class);
                        intent.putExtra("data",searchDTO);
                        startActivity(intent);
                        break;
                    case R.id.rb_week:
                        mRadioButton1.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton1.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton2.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mRadioButton2.setBackgroundResource(R.drawable.search_select_bg);
                        mRadioButton3.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton3.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton4.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton4.setBackgroundResource(R.drawable.search_normal_bg);
                        // Logs the formatted week start under the tag "day" before the same value
                        // is used as the start.
                        Log.e("day",YunKeyUtils.longToDate(YunKeyUtils.getTimeOfWeekStart()));
                        searchDTO.setStartTime(YunKeyUtils.longToDate(YunKeyUtils.getTimeOfWeekStart()));
                        searchDTO.setEndTime(YunKeyUtils.getCurrentDay());
                        Intent intent2=new Intent(getActivity(),SearchResultActivity.class);
                        intent2.putExtra("data",searchDTO);
                        startActivity(intent2);
                        break;
                    case R.id.rb_month_same:
                        mRadioButton1.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton1.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton2.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton2.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton3.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mRadioButton3.setBackgroundResource(R.drawable.search_select_bg);
                        mRadioButton4.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton4.setBackgroundResource(R.drawable.search_normal_bg);
                        // For this month so far, the range runs from the month start, formatted by
                        // longToDate, to the current day.
                        searchDTO.setStartTime(YunKeyUtils.longToDate(YunKeyUtils.getTimeOfMonthStart()));
                        searchDTO.setEndTime(YunKeyUtils.getCurrentDay());
                        Intent intent1=new Intent(getActivity(),SearchResultActivity.class);
                        intent1.putExtra("data",searchDTO);
                        startActivity(intent1);
                        break;
                    case R.id.rb_month_preceding:
                        mRadioButton1.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton1.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton2.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton2.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton3.setTextColor(getResources().getColor(R.color.search_radio_text));
                        mRadioButton3.setBackgroundResource(R.drawable.search_normal_bg);
                        mRadioButton4.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mRadioButton4.setBackgroundResource(R.drawable.search_select_bg);
                        // The previous month is found from the start of this month. The end is
                        // the moment just before the start of this month, which falls on the last
                        // day of the previous month.
                        Date date=new Date(YunKeyUtils.getTimeOfMonthStart());
                        searchDTO.setStartTime(YunKeyUtils.longToDate(YunKeyUtils.getTimeOfPreMonth(date)));
                        // Date(long) and this subtraction both count in milliseconds, so the end
                        // is exactly one millisecond before the start of this month.
                        searchDTO.setEndTime(YunKeyUtils.longToDate(YunKeyUtils.getTimeOfMonthStart() - 1));
                        Intent intent3=new Intent(getActivity(),SearchResultActivity.class);
                        intent3.putExtra("data",searchDTO);
                        startActivity(intent3);
                        break;
                }
            }
        });

        // The listener and onClick both dereference this field, so it must exist before the first
        // check or tap. Each call to initView creates a new instance here and replaces any earlier
        // one.
        searchDTO=new SearchDTO();
    }

    @Override
    protected int initLayoutId() {
        // This layout must contain every id that the binding class looks up, or binding fails.
        return R.layout.fragment_search_date;
    }

    /**
     * Left empty because the fragment loads nothing itself and only hands the range to
     * SearchResultActivity.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Left empty for the same reason as initData.
     */
    @Override
    protected void fetchData() {

    }

}
