/*
 * Shows a monthly invoice report in two swipeable tabs: a manual-entry fragment at page 0 and an
 * automatic one at page 1, kept in step with a radio group above the pager. The activity owns the
 * query state that every reload shares. startDate and endDate bound the chosen month, and statMode
 * picks which pair of a fragment's load arguments receives them. Choosing a month in the picker,
 * flipping the mode with the title-bar toggle, or returning with request code 2001 each re-runs
 * the current tab's fragment load with that state.
 */
package com.peltenor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.adapter.InvoiceFormsPageAdapter;
import com.peltenor.fragment.FormsAutoFragment;
import com.peltenor.fragment.FormsManualFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.view.BusEvents;
import com.peltenor.view.CustomViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoiceFormsActivity extends FragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.e_)
	public ProgressBar progressBar;
	@ViewInject(R.id.op)
	public LinearLayout dateLayout;
	@ViewInject(R.id.a1x)
	private ImageView backView;
	@ViewInject(R.id.title_tv)
	private TextView titleView;
	@ViewInject(R.id.a98)
	private TextView toggleView;
	@ViewInject(R.id.ol)
	private RadioGroup tabGroup;
	@ViewInject(R.id.on)
	private RadioButton autoTabButton;
	@ViewInject(R.id.om)
	private RadioButton manualTabButton;
	@ViewInject(R.id.oo)
	private TextView summaryView;
	@ViewInject(R.id.oq)
	private TextView monthView;
	@ViewInject(R.id.or)
	private CustomViewPager viewPager;
	private Context context;
	private FormsManualFragment manualFragment;
	private FormsAutoFragment autoFragment;
	private InvoiceFormsPageAdapter pageAdapter = null;
	private List<Fragment> fragments = null;
	/**
	 * Bounds of the selected month. They start from DateUtil for offset 0, and each picker choice
	 * rewrites them as yyyy-MM-dd. They are only read when a load is started.
	 */
	public String startDate;
	public String endDate;
	/**
	 * 0 sends the month bounds as the first two load arguments and 1 as the last two. It starts at
	 * 0, which matches the toggle's initial label.
	 */
	public int statMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bc);
		if (Build.VERSION.SDK_INT > 18) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarHelper mStatusBarHelper = new StatusBarHelper(this);
			mStatusBarHelper.setStatusBarTintEnabled(true);
			mStatusBarHelper.setNavigationBarTintEnabled(true);
			mStatusBarHelper.setStatusBarTintColor(this.getResources().getColor(R.color.dh));
		}
		initViews();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is intentionally not saved.
	}
	private void initViews() {
		// Must run first: every @ViewInject field stays null until ViewUtils.inject fills it, and
		// the lines below dereference them.
		ViewUtils.inject(this);
		context = this;
		titleView.setText("发票报表");
		toggleView.setVisibility(View.VISIBLE);
		toggleView.setText("开票日期统计");
		backView.setVisibility(View.VISIBLE);
		toggleView.setOnClickListener(this);
		backView.setOnClickListener(this);
		dateLayout.setOnClickListener(this);

		// The order of this list fixes the page indexes. Manual is page 0 and auto is page 1, and
		// the tab listener, onPageSelected and loadStatistics all rely on that.
		fragments = new ArrayList<Fragment>();
		manualFragment = new FormsManualFragment();
		autoFragment = new FormsAutoFragment();
		fragments.add(manualFragment);
		fragments.add(autoFragment);
		// Only the month bounds are set here. This activity asks a fragment to load only from the
		// picker, the toggle or a 2001 result.
		startDate = DateUtil.getMonthStart(0);
		endDate = DateUtil.getMonthEnd(0);
		LogUtil.log("月份：" + startDate + "," + endDate);
		monthView.setText(DateUtil.getMonthLabel(0));
		pageAdapter = new InvoiceFormsPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				//do nothing
			}

			@Override
			public void onPageSelected(int position) {
				// Mirrors a swipe onto the radio group: page 0 checks the manual button (om) and
				// page 1 checks the auto button (on). Checking fires the group listener below,
				// which recolours the labels.
				LogUtil.log("position：" + position);
				switch (position) {
				case 0:
					tabGroup.check(R.id.om);
					break;

				case 1:
					tabGroup.check(R.id.on);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				//do nothing
			}
		});

		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tapped button switches the pager and recolours the labels. The ids match the
				// fragment list order: on is auto at page 1, om is manual at page 0.
				if (checkedId == R.id.on) {
					highlightAutoTab();
					viewPager.setCurrentItem(1);
				} else if (checkedId == R.id.om) {
					highlightManualTab();
					viewPager.setCurrentItem(0);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.op:
			// The picker receives the page showing now, so its callback reloads only that tab's
			// fragment.
			showDatePicker(viewPager.getCurrentItem());
			break;

		case R.id.a1x:
			ActivityNavigator.back(this);
			break;

		case R.id.a98:
			// The label names the active mode. Each tap swaps the label and statMode together and
			// reloads the current tab at once, so the new mode applies to the month already
			// chosen.
			int index = viewPager.getCurrentItem();
			if ("归集日期统计".equals(toggleView.getText().toString())) {
				toggleView.setText("开票日期统计");
				statMode = 0;
				loadStatistics(index, statMode);
			} else if ("开票日期统计".equals(toggleView.getText().toString())) {
				toggleView.setText("归集日期统计");
				statMode = 1;
				loadStatistics(index, statMode);
			}
			break;
		}
	}

	/**
	 * Routes one reload: tab 0 goes to the manual fragment and tab 1 to the auto one. Mode 0
	 * passes startDate and endDate as the first argument pair with empty strings in the second,
	 * and mode 1 does the reverse. Any other tab or mode value does nothing.
	 */
	private void loadStatistics(int tab, int mode) {
		if (tab == 0) {
			if (mode == 0) {
				manualFragment.loadManualData(progressBar, startDate, endDate, "", "");
			} else if (mode == 1) {
				manualFragment.loadManualData(progressBar, "", "", startDate, endDate);
			}
		} else if (tab == 1) {
			if (mode == 0) {
				autoFragment.loadAutoForms(progressBar, startDate, endDate, "", "");
			} else if (mode == 1) {
				autoFragment.loadAutoForms(progressBar, "", "", startDate, endDate);
			}
		}

	}

	public TextView getSummaryView() {
		return summaryView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Each highlight method turns the selected tab's label white and gives the other label colour
	 * n.
	 */
	public void highlightAutoTab() {
		manualTabButton.setTextColor(getResources().getColor(R.color.n));
		autoTabButton.setTextColor(getResources().getColor(R.color.white));
	}

	public void highlightManualTab() {
		manualTabButton.setTextColor(getResources().getColor(R.color.white));
		autoTabButton.setTextColor(getResources().getColor(R.color.n));
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.debug("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	/**
	 * 选择月份,统计选定月所开发票张数
	 */
	public void showDatePicker(final int tab) {
		// Seeds the dialog with today's date. The callback then reuses it as scratch space for the
		// picked month.
		final Calendar calendar = Calendar.getInstance();

		new BusEvents(this, 5, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Forcing day 1 stops a current day of 31 from rolling a shorter picked month over
				// into the following month when the fields are resolved.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				Date date = calendar.getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
				int currentYear = Integer.parseInt(dateFormat.format(date));
				int currentMonth = Integer.parseInt(monthFormat.format(date));
				Date endDay, startDay;
				// Worked case: picking month index 2 formats as 3, so cal becomes the 1st of index
				// 3. One day back is the last day of index 2, and setting day 1 again gives its
				// first day. For December (index 11) the format gives 12, which rolls to January
				// of the next year, and one day back returns to December's last day.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, currentYear);
				cal.set(Calendar.MONTH, currentMonth);
				//MM 从 1 起计，此处为下月1日
				cal.set(Calendar.DAY_OF_MONTH, 1);
				//前一天，即所选月份最后一天
				cal.add(Calendar.DAY_OF_MONTH, -1);
				endDay = cal.getTime();
				//所选月份第一天
				cal.set(Calendar.DAY_OF_MONTH, 1);
				startDay = cal.getTime();

				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				// These overwrite the activity fields, so later toggles and 2001 results also
				// query this month.
				startDate = df1.format(startDay);
				endDate = df1.format(endDay);

				//设置默认月份显示
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy 年 MM 月");
				monthView.setText(df2.format(startDay));
				// Same routing as loadStatistics, but it uses the tab captured when the picker
				// opened, not the page current when the date is set.
				if (tab == 0) {
					if (statMode == 0) {
						manualFragment.loadManualData(progressBar, startDate, endDate, "", "");
					} else if (statMode == 1) {
						manualFragment.loadManualData(progressBar, "", "", startDate, endDate);
					}
				} else if (tab == 1) {
					if (statMode == 0) {
						autoFragment.loadAutoForms(progressBar, startDate, endDate, "", "");
					} else if (statMode == 1) {
						autoFragment.loadAutoForms(progressBar, "", "", startDate, endDate);
					}
				}

			}

		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("报表 onActivityResult");
		// Only request code 2001 reloads the visible tab with the current mode and month. Other
		// results are ignored here.
		if (requestCode == 2001) {
			loadStatistics(viewPager.getCurrentItem(), statMode);
		}
	}

}
