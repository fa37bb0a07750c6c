/*
 * Shows the income and spending totals per category for the month or year selected in the host
 * ZdPieActivity, which owns the year, the month and the month/year mode that every method here
 * reads. Pulling the SpringView down or up moves that period back or forward through shiftDate and
 * then calls requestData, which posts the period to the server and parses the JSON reply. A
 * successful reply fills two category lists and posts the rounded totals over EventBus. Tapping a
 * row opens ZdListActivity filtered by that category and period, indexing into the typeList stored
 * by the last successful reply.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.activity.account.ZdListActivity;
import com.peltenor.adapter.ZdTypeAdapter;
import com.peltenor.bean.JsonSingleData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.bean.ZdTypeList;
import com.peltenor.event.AccountEvent;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ListViewForScrollView;
import com.peltenor.view.StatusView;
import com.peltenor.view.refresh.LoadMoreFooter;
import com.peltenor.view.refresh.RefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Must be hosted by ZdPieActivity, because onAttach casts the activity and every date lookup goes
 * through that cast reference.
 */
public class ZdZtChartFragment extends Fragment {

	private Context context;

	@ViewInject(R.id.t8)
	RelativeLayout incomeLayout;
	
	@ViewInject(R.id.t_)
	TextView incomeText;
	
	@ViewInject(R.id.ta)
	ListViewForScrollView incomeList;

	@ViewInject(R.id.tb)
	RelativeLayout payLayout;
	
	@ViewInject(R.id.td)
	TextView payText;
	
	@ViewInject(R.id.te)
	ListViewForScrollView payList;
	
	@ViewInject(R.id.p2)
	LinearLayout contentLayout;

	@ViewInject(R.id.a2p)
	ImageView refreshButton;

	@ViewInject(R.id.t3)
	SpringView springView;

	private StatusView emptyView;

	private boolean firstLoad = true;

	ZdTypeAdapter incomeAdapter;
	ZdTypeAdapter payAdapter;
	
	ZdPieActivity pieActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host of any other type throws ClassCastException here.
		pieActivity = (ZdPieActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// ViewUtils.inject must run before initViews, which uses the injected views straight away.
		View rootView = inflater.inflate(R.layout.f5, null);

		ViewUtils.inject(this, rootView);

		context = getActivity();
		initViews();
		return rootView;
	}

	public static ZdZtChartFragment newInstance() {
        return new ZdZtChartFragment();
    }

	
	RefreshHeader headerView;
	LoadMoreFooter footerView;
	
	/**
	 * Labels the pull header and footer with the period a pull would move to, without changing it:
	 * in month mode month 1 gives a header of 12 and a footer of 2. Month labels carry no year.
	 */
	public void updateDateTitles() {
		int[] date = pieActivity.getYearMonth();
        int month = date[1];
        int year = date[0];
        if (pieActivity.isMonthChecked()) {
            int lastMonth = month - 1 < 1 ? 12 : month - 1;
            int nextMonth = month + 1 > 12 ? 1 : month + 1;
            headerView.setDateText(lastMonth + "月");
            footerView.setDateText(nextMonth + "月");
        } else {
        	headerView.setDateText((year - 1) + "年");
            footerView.setDateText((year + 1) + "年");
        }
    }
	
	/**
	 * Writes the shifted period back to the host activity, so requestData and the item clicks read
	 * the new value. In month mode stepping forward from 12 gives month 1 of the next year. In
	 * year mode only the year moves and the month is written back unchanged.
	 */
	private void shiftDate(boolean isNext) {
        int[] date = pieActivity.getYearMonth();
        int month = date[1];
        int year = date[0];
        if (pieActivity.isMonthChecked()) {
            if (isNext) {
                // 切换到下一个月
                if (month + 1 > 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            } else {
                // 切换到上一个月
                if (month - 1 < 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
            }
        } else {
            if (isNext) {
            	year++;
            } else {
            	year--;
            }
        }
        pieActivity.setYear(year);
        pieActivity.setMonth(month);
    }
	
	@Override
    public void onResume() {
		StatService.onResume(this);
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

	/**
	 * Wires pull gestures, pull labels, the status view and both lists, then starts the first
	 * load. The header and footer must exist before updateDateTitles runs.
	 */
	private void initViews() {
		firstLoad = false;
		springView.setType(SpringView.Type.FOLLOW);
		springView.setListener(new SpringView.OnFreshListener() {
			@Override
			public void onRefresh() {
				shiftDate(false);
				requestData();
			}

			@Override
			public void onLoadmore() {
				shiftDate(true);
				requestData();
			}
		});
		
		headerView = new RefreshHeader(context, true);
		footerView = new LoadMoreFooter(context, true);
		updateDateTitles();
		
		springView.setHeader(headerView);
		springView.setFooter(footerView);
		headerView.refreshView();
		footerView.refreshView();
		
		// This button only switches the host out of this mode, leaving the host to swap the
		// content.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pieActivity.setZtMode(false);
			}
		});
		//先创建view
		emptyView = new StatusView(context, contentLayout);
		emptyView.setEmptyText("当前无消费统计数据\n请添加新数据");
		emptyView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresh();
			}
		});
		
		incomeAdapter = new ZdTypeAdapter(getActivity());
		payAdapter = new ZdTypeAdapter(getActivity());
		incomeList.setAdapter(incomeAdapter);
		// The date bundle mirrors the invoice_date parameter built in requestData, so the detail
		// list covers the same month or year as this chart.
		incomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Bundle bundle = new Bundle();
				bundle.putString("forms", "2");
				int[] date = pieActivity.getYearMonth();
		        if (pieActivity.isMonthChecked()) {
					String monthStr = (date[1] < 10) ? "-0" + date[1] : "-" + date[1];
					bundle.putString("date", date[0] + monthStr);
		        } else {
		        	bundle.putBoolean("isYear", true);
		        	bundle.putString("date", date[0] + "");
		        }
				bundle.putString("getoruse", "INCOME");
				// position indexes into typeList, so the rows are taken to be in the same order as
				// the last reply's income items.
				bundle.putString("title", typeList.getInComeItems().get(position).getNAME());
				bundle.putString("typeId", typeList.getInComeItems().get(position).getTYPE_ID());
				bundle.putString("typeName", typeList.getInComeItems().get(position).getNAME());
				bundle.putString("typePicUrl", typeList.getInComeItems().get(position).getPICTURE_URL());
				ActivityNavigator.startActivity(context, ZdListActivity.class, bundle);
			}
		});
		payList.setAdapter(payAdapter);
		payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Bundle bundle = new Bundle();
				bundle.putString("forms", "2");
				int[] date = pieActivity.getYearMonth();
				if (pieActivity.isMonthChecked()) {
					String monthStr = (date[1] < 10) ? "-0" + date[1] : "-" + date[1];
					bundle.putString("date", date[0] + monthStr);
		        } else {
		        	bundle.putBoolean("isYear", true);
		        	bundle.putString("date", date[0] + "");
		        }
				// Same as the income handler except for the PAY marker and the pay items.
				bundle.putString("getoruse", "PAY");
				bundle.putString("title", typeList.getPayItems().get(position).getNAME());
				bundle.putString("typeId", typeList.getPayItems().get(position).getTYPE_ID());
				bundle.putString("typeName", typeList.getPayItems().get(position).getNAME());
				bundle.putString("typePicUrl", typeList.getPayItems().get(position).getPICTURE_URL());
				ActivityNavigator.startActivity(context, ZdListActivity.class, bundle);
			}
		});
		refresh();
	}

	/**
	 * 取消进行中的请求并重新刷新
	 */
	public void refresh() {
		// Before initViews has created emptyView, a call here does nothing. When a request is
		// still tracked, it is cancelled so that its late callback cannot overwrite the result of
		// the new one.
		if (emptyView != null) {
			if (requestHandler != null) {
				requestHandler.cancel();
				emptyView.showContent();
			}
			refreshAll();
		}
	}

	/**
	 * 刷新全部界面
	 */
	public void refreshAll() {
		// Relabels the pull header and footer from the current period before loading, so they
		// match what the new request asks for.
		updateDateTitles();
		headerView.refreshView();
		footerView.refreshView();
		requestData();
	}

	/**
	 * Kept from the last successful reply so the row click handlers can read the type ids and
	 * names.
	 */
	ZdTypeList typeList;
	
	/**
	 * Handle of the latest request, used by refresh and onDestroy to cancel it.
	 */
	HttpHandler requestHandler;
	
	public void requestData() {
		emptyView.showLoading();
		// Without a network the error state is shown and the pull gesture is finished here.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			springView.onFinishFreshAndLoad();
			updateDateTitles();
			showMessage("无网络连接，请检查网络");
		} else {
			// Without a token no request is sent. The login screen is opened and this activity is
			// closed instead.
			if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
				ActivityNavigator.startActivity(context, LoginActivity.class, null);
				ToastUtil.show(context, R.string.nologin);
				getActivity().finish();
			} else {
				HttpUtils utils = new HttpUtils(20000);// 超时间设置
				RequestParams requestParams = new RequestParams();// 将需要给url中携带的参数都封装好
				requestParams.addBodyParameter("mark", "3067");
				requestParams.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
				requestParams.addBodyParameter("token", UserSession.newInstance().getToken());

				int[] date = pieActivity.getYearMonth();
				// Month 3 is sent as the year followed by "-03", and month 11 as the year followed
				// by "-11". Year mode sends only the year and adds DATA_TYPE=YEAR.
				if (pieActivity.isMonthChecked()) {
					String monthStr = (date[1] < 10) ? "-0" + date[1] : "-" + date[1];
					requestParams.addBodyParameter("invoice_date", date[0] + monthStr);
		        } else {
		        	requestParams.addBodyParameter("DATA_TYPE", "YEAR");
		        	requestParams.addBodyParameter("invoice_date", date[0] + "");
		        }
				// 发送请求
				requestHandler = utils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", requestParams, new HttpCallback<String>(context, false, false) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Every reply, success or not, must end the pull gesture and reset the
						// labels, or the header or footer stays stretched.
						springView.onFinishFreshAndLoad();
						updateDateTitles();
						if (TextUtils.isEmpty(responseInfo.result.toString())) {
							showMessage("请求数据失败");
						} else {
							Log.e("data", responseInfo.result.toString());
							Gson gson = new Gson();
							JsonSingleData<ZdTypeList> data = null;
							try {
								// A reply that does not match JsonSingleData<ZdTypeList> throws
								// here and leaves data null, so the generic parse below gets a
								// chance to spot reply code 0010.
								data = gson.fromJson(responseInfo.result.toString(), new TypeToken<JsonSingleData<ZdTypeList>>() {
								}.getType());
							} catch (Exception ex) {
								// 解析失败时按通用结构解析
								JsonParser parser = new JsonParser();
								Root root = parser.parseRoot(responseInfo.result.toString());
								try {
									// Reply code 0010 sends the user to the login screen and
									// closes the activity. The early return skips the "请求出错" toast
									// below.
									if("0010".equals(root.getHead().getService().getReplyCode())){
										ToastUtil.show(context, root.getHead().getService().getReplyMsg());
										Intent intent = new Intent(context, LoginActivity.class);
										startActivityForResult(intent, 8);
										getActivity().finish();
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// From here, data is null only after a failed typed parse whose reply
							// was not 0010.
							if (data == null) {
								emptyView.showContent();
								ToastUtil.show(context, "请求出错");
							} else if ("3001".equals(data.getReplyCode())) {
								// 无数据时为3001
								emptyView.showEmpty();
								// Each no-data or error path posts "0.00" totals, so listeners do
								// not keep the figures of an earlier period.
								EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));
							} else if (!"0000".equals(data.getReplyCode())) {
								EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));
								showMessage(data.getReplyMsg());
							} else {
								emptyView.showContent();
								typeList = data.getData().getItems();
								if (typeList != null) {
									List<ZdTypeItemBean> incomeList = typeList.getInComeItems();
									List<ZdTypeItemBean> payList = typeList.getPayItems();
									// Lists that are null or empty on both sides count as no data,
									// the same as reply code 3001.
									if ((incomeList == null || incomeList.size() == 0) && (payList == null || payList.size() == 0)) {
										emptyView.showEmpty();
										EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));
										return;
									}
									double incomeTotal = 0;
									double payTotal = 0;
									if (incomeList != null && incomeList.size() != 0) {
										incomeLayout.setVisibility(View.VISIBLE);
										for (ZdTypeItemBean incomeItem : incomeList) {
											// The sum is taken before the adapter is filled
											// because setData receives it as well, alongside the
											// items.
											incomeTotal += incomeItem.getMONEY();
										}
										incomeText.setText("收入："+String.format("%.2f", incomeTotal));
										incomeAdapter.setData(incomeList, incomeTotal);
									} else {
										incomeLayout.setVisibility(View.GONE);
									}
									if (payList != null && payList.size() != 0) {
										payLayout.setVisibility(View.VISIBLE);
										for (ZdTypeItemBean payItem : payList) {
											payTotal += payItem.getMONEY();
										}
										// The spending label shows the sum negated, so a total of
										// 12.5 displays as "-12.50". The adapter still gets the
										// positive sum.
										payText.setText("支出："+String.format("%.2f", 0 - payTotal));
										payAdapter.setData(payList, payTotal);
									} else {
										payLayout.setVisibility(View.GONE);
									}
									// The totals are rounded to two places before posting, and
									// both the pay and income totals are sent even when one list
									// is hidden.
									String pay = String.format("%.2f", payTotal);
									String income = String.format("%.2f", incomeTotal);
									EventBus.getDefault().post(new AccountEvent(188, pay, income));
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						super.onFailure(e, s);
						// A failed request still ends the pull gesture and then shows the error
						// state, whose retry button calls refresh.
						springView.onFinishFreshAndLoad();
						updateDateTitles();
						showMessage("请求失败");
					}
				});
			}
		}
	}

	private void showMessage(String msg) {
		emptyView.showError();
	}

	@Override
	public void onDestroy() {
		// Cancels an unfinished request so that its callbacks do not touch views or getActivity
		// after the fragment is destroyed.
		if (requestHandler != null) {
			requestHandler.cancel();
		}
		super.onDestroy();
	}
}
