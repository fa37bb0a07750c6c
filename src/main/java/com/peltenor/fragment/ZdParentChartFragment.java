/*
 * Shows two pie-chart pages for the income and expense of the month or year selected in the host
 * ZdPieActivity, and moves that period with pull gestures. onAttach keeps the activity, and
 * onCreateView binds the views, builds the pull header and footer, the pager and its two chart
 * fragments, then starts loadData. Pulling down steps the period back and pulling up steps it
 * forward, both through shiftDate, which writes year and month into the activity before loadData
 * posts a request for that period. A good reply fills typeList, and updateChartsAndTotals writes
 * both totals into the checkboxes and hands the item lists to the charts.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.bean.JsonSingleData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.bean.ZdTypeList;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;
import com.peltenor.view.refresh.LoadMoreFooter;
import com.peltenor.view.refresh.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/*
 * 周期：月/年
 * 
 * 父容器
 * 负责分别加载图表和设置日期
 */
public class ZdParentChartFragment extends Fragment{

	Context context;
	@BindView(R.id.a28)
	TextView tvUseTip;
	@BindView(R.id.a2l)
	CheckBox cbUse;
	@BindView(R.id.a2k)
	LinearLayout llUse;
	@BindView(R.id.a2a)
	TextView tvGetTip;
	@BindView(R.id.a2n)
	CheckBox cbGet;
	@BindView(R.id.a2m)
	LinearLayout llGet;

	@BindView(R.id.a7)
	ViewPager viewpager;
	@BindView(R.id.t3)
	SpringView springView;
	/**
	 * header, footer and stateLayout are built in initViews, not bound, so refresh,
	 * updateDateLabels and loadData need onCreateView to have run first.
	 */
	RefreshHeader header;
	LoadMoreFooter footer;
	StatusView stateLayout;
	@BindView(R.id.p2)
	LinearLayout dataLayout;
	//图表Fragment
	ZdChartFragment incomeChart;
	ZdChartFragment payChart;
	/**
	 * The order sets pager positions: index 0 is incomeChart, paired with cbUse, and index 1 is
	 * payChart, paired with cbGet.
	 */
	List<Fragment> fragments;
	//数据
	ZdTypeList typeList;
	
	//Activity
	ZdPieActivity pieActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f4, null);
		//init
		context = getActivity();
		ButterKnife.bind(this, rootView);
		initViews();
		//Net
		loadData();
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException unless the host is a ZdPieActivity, and every date
		// and mode lookup below goes through this reference.
		pieActivity = (ZdPieActivity)getActivity();
	}
	
	/*
	 * 1.更新左上角和右上角的label
	 * 2.重新加载数据
	 */
	public void refresh(){
		// The labels are rewritten and the pull views reset before the reload, so they show the
		// neighbours of the period now selected in the activity.
		updateDateLabels();
		tvGetTip.setText(pieActivity.isMonthMode()?"月收入":"年收入");
		tvUseTip.setText(pieActivity.isMonthMode()?"月支出":"年支出");
		header.reset();
		footer.reset();
		loadData();
	}
	
	public static ZdParentChartFragment newInstance(){
		return new ZdParentChartFragment();
	}

	public void updateDateLabels() {
		int[] indicate = pieActivity.getSelectedDate();
		int month = indicate[1];
		int year = indicate[0];
		if (pieActivity.isMonthMode()) {
			// Wraps around the year: month 1 gives header 12月 and footer 2月, and month 12 gives
			// header 11月 and footer 1月.
			int last = month - 1 < 1 ? 12 : month - 1;
			int next = month + 1 > 12 ? 1 : month + 1;
			header.setTipText(last + "月");
			footer.setTipText(next + "月");
		} else {
			// In year mode only the year is shown, so year Y shows Y-1年 above and Y+1年 below.
			header.setTipText((year - 1) + "年");
			footer.setTipText((year + 1) + "年");
		}
	}
	
	private void shiftDate(boolean isNext){
		int[] indicate = pieActivity.getSelectedDate();
		int month = indicate[1];
		int year = indicate[0];
		if (pieActivity.isMonthMode()) {
			if (isNext) {
				// Crossing a year edge carries into the year: stepping forward from month 12 gives
				// month 1 of year+1, and stepping back from month 1 gives month 12 of year-1.
				if (month + 1 > 12) {
					month = 1;
					year += 1;
				} else {
					month = month + 1;
				}
			} else {
				if (month - 1 < 1) {
					month = 12;
					year -= 1;
				} else {
					month = month - 1;
				}
			}
		} else {
			if (isNext) {
				year = year + 1;
			} else {
				year = year - 1;
			}
		}
		// Both values are written back in either mode, and in year mode the month passes through
		// unchanged.
		pieActivity.setYear(year);
		pieActivity.setMonth(month);
	}

	private void initViews() {
		// The status view wraps dataLayout, so its loading, error and content states stand in for
		// the charts, and its retry button repeats the same request.
		stateLayout = new StatusView(context, dataLayout);
		stateLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		
		//1. 设置SpringView
		springView.setType(SpringView.Type.FOLLOW);
		springView.setListener(new SpringView.OnFreshListener() {
			@Override
			public void onRefresh() {
				shiftDate(false);
				loadData();
			}

			@Override
			public void onLoadmore() {
				shiftDate(true);
				loadData();
			}
		});
		header = new RefreshHeader(context, true);
		footer = new LoadMoreFooter(context, true);
		// updateDateLabels writes into header and footer, so it has to follow their construction.
		updateDateLabels();
		springView.setHeader(header);
		springView.setFooter(footer);
		header.reset();
		footer.reset();

		//2.初始化ViewPager
		fragments = new ArrayList<Fragment>();
		incomeChart = ZdChartFragment.newInstance();
		payChart = ZdChartFragment.newInstance();
		fragments.add(incomeChart);
		fragments.add(payChart);
		ChartPagerAdapter pagerAdapter = new ChartPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both chart fragments alive whichever page is
		// showing.
		viewpager.setOffscreenPageLimit(2);
		
		//切换
		llGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing. Otherwise the checkboxes
				// swap and the pager moves to the matching page.
				if (!cbGet.isChecked()) {
					cbGet.setChecked(true);
					cbUse.setChecked(false);
					viewpager.setCurrentItem(1);
				}
			}
		});

		llUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cbUse.isChecked()) {
					cbUse.setChecked(true);
					cbGet.setChecked(false);
					viewpager.setCurrentItem(0);
				}
			}
		});

		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int index) {
				// Keeps the checkboxes in step when the user swipes instead of tapping a tab.
				if (index == 0) {
					cbGet.setChecked(false);
					cbUse.setChecked(true);
				} else {
					cbGet.setChecked(true);
					cbUse.setChecked(false);
				}
			}

		});
		
		// Starts with cbUse checked to match page 0, which is the page the pager shows first.
		cbUse.setChecked(true);//先显示支出
	}

	public void loadData(){
		// Loading shows first. The network check replaces it with the error view, while the
		// missing-token path leaves it showing as LoginActivity opens.
		stateLayout.showLoading();

		if (!NetworkUtils.isNetworkAvailable(context)) {
			stateLayout.showError();
			return;
		}

		if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
			ActivityNavigator.startActivity(context, LoginActivity.class, null);
			ToastUtil.show(context, 2131296418);
			return;
		}

		// The timeout is 20 * 1000 milliseconds. The body carries the fixed mark value plus the
		// session's member id and token.
		HttpUtils httpUtils = new HttpUtils(20 * 1000);
		RequestParams params = new RequestParams();
		//2.发送请求
		params.addBodyParameter("mark", "3067");
		params.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
		params.addBodyParameter("token", UserSession.newInstance().getToken());
		//时间设置
		int[] indicate = pieActivity.getSelectedDate();
		if(pieActivity.isMonthMode()){
			//MONTH
			String month = indicate[1]<10?("-0"+indicate[1]):("-"+indicate[1]);
			params.addBodyParameter("invoice_date",indicate[0]+month);
		}else{
			//YEAR
			params.addBodyParameter("DATA_TYPE","YEAR");
			params.addBodyParameter("invoice_date",""+indicate[0]);
		}
		
		//3.Send Request
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://www.billing.example/app/interfaces.do",
				params, new HttpCallback<String>(context, false, false) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Content shows and the pull animation stops before any parsing, so the error
				// branches below replace this state.
				stateLayout.showContent();
				springView.onFinishFreshAndLoad();
				updateDateLabels();

				// An empty body leaves the content view showing and only raises a toast.
				if(TextUtils.isEmpty(responseInfo.result.toString())){
					ToastUtil.show(context, "请求数据失败");
					return;
				}

				LogUtil.print(responseInfo.result);
				//4.解析BEAN

				JsonSingleData<ZdTypeList> data = null;
				// When Gson cannot map the body to the expected wrapper, the body is reparsed as a
				// Root. Reply code 0010 opens LoginActivity and finishes the host activity. Any
				// other case falls through with data still null and shows the error view.
				try {
					data = new Gson().fromJson(responseInfo.result.toString(),
							new TypeToken<JsonSingleData<ZdTypeList>>() {  }.getType());
				} catch (Exception e) {

					Root mRoot = new JsonParser().parseRoot(responseInfo.result.toString());
					try {
						if ("0010".equals(mRoot.getHead().getService().getReplyCode())) {
							ToastUtil.show(context, mRoot.getHead().getService().getReplyMsg());
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 0x8);
							ZdParentChartFragment.this.getActivity().finish();
							return;
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

				//6.分析返回数据
				if(data == null){
					stateLayout.showError();
				}else if(data != null && "3001".equals(data.getReplyCode())){
					//按空数据处理
					typeList = new ZdTypeList();
					updateChartsAndTotals();
				}else if(!"0000".equals(data.getReplyCode())){
					stateLayout.showError();
				}else{
					typeList = data.getData().getItems();
					// A 0000 reply with no items is also drawn as empty, not as an error.
					if(typeList==null)typeList = new ZdTypeList();
					updateChartsAndTotals();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
				// Stops the pull animation on failure too, just as on success, before switching to
				// the error view.
				springView.onFinishFreshAndLoad();
				stateLayout.showError();
			}
		});

	}

	/**
	 * Income totals add MONEY as given, while expense totals add absolute values, so pay items of
	 * -12.5 and 3 show ¥15.50. A null or empty list shows ¥0 with no decimals.
	 */
	private void updateChartsAndTotals() {
		double incomeTotal = 0.0;
		double payTotal = 0.0;
			
		//update textviews
		List<ZdTypeItemBean> incomeItems = typeList.getInComeItems();
		List<ZdTypeItemBean> payItems = typeList.getPayItems();
		if(incomeItems!=null && incomeItems.size()>0){
			for(ZdTypeItemBean item : incomeItems)
				incomeTotal += item.getMONEY();
			cbGet.setText("¥"+String.format("%.2f", incomeTotal));
		}else{
			cbGet.setText("¥0");
		}
		if(payItems!=null && payItems.size()>0){
			for(ZdTypeItemBean item : payItems)
				payTotal += Math.abs(item.getMONEY());
			cbUse.setText("¥"+String.format("%.2f", payTotal));
		}else{
			cbUse.setText("¥0");
		}
	
		//update fragments
		payChart.updateItems(typeList.getInComeItems(),false);
		incomeChart.updateItems(typeList.getPayItems(),true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	class ChartPagerAdapter extends FragmentPagerAdapter{

		public ChartPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViews instead of creating new ones.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override  
        public int getItemPosition(Object object) {  
            // Defers to the default, which reports every page as unchanged.
            return super.getItemPosition(object);  
        }  
	}

}
