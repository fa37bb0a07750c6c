/*
 * Shows the user's business trips as a paged list from the server, and tapping a row opens a side
 * drawer with a detail tab and a forward tab, each its own fragment. The drawer's bottom bar holds
 * a select-all box, a running total of the checked items and a send button that emails the checked
 * items. The activity and the fragments talk over EventBus: it posts ActionEvents for select-all,
 * forward and forward-done, and it receives BusinessChangedEvents that delete a trip or reload the
 * list. The list, the selected trip, both fragments and the flags isFirstLoad and currentPage are
 * shared across the request callbacks, the drawer callbacks and the event handlers.
 */
package com.peltenor.activity.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessItemBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

//差旅首页
public class BusinessActivity extends BaseActivity implements
		DrawerLayout.DrawerListener, BusinessActionCallback,
		PullToRefreshSwipeMenuListView.OnRefreshListener {

	@ViewInject(R.id.jy)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.jx)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.jz)
	private PullToRefreshSwipeMenuListView listView;
	@ViewInject(R.id.k0)
	private RelativeLayout drawerContent;
	@ViewInject(R.id.k1)
	private RelativeLayout bottomBar;
	@ViewInject(R.id.k3)
	private CheckBox checkAll;
	@ViewInject(R.id.k8)
	private View drawerMask;
	@ViewInject(R.id.k4)
	private TextView checkAllText;
	@ViewInject(R.id.k7)
	private TextView summaryText;
	@ViewInject(R.id.k5)
	private LinearLayout sendLayout;
	@ViewInject(R.id.k6)
	private LinearLayout forwardLayout;
	@ViewInject(R.id.k_)
	private RadioGroup tabGroup;
	@ViewInject(R.id.ka)
	private RadioButton detailTab;
	@ViewInject(R.id.kb)
	private RadioButton forwardTab;
	/**
	 * Rows shown in the list; page 1 replaces it and later pages are appended to it.
	 */
	private List<BusinessBean> businessList;
	private BusinessFragment detailFragment;
	private BusinessForwardFragment forwardFragment;
	private BusinessAdapter adapter;
	/**
	 * Trip whose drawer is open; set on row click and still read after the drawer closes, for
	 * example by sendEmail for BT_ID.
	 */
	private BusinessBean selectedBusiness;
    /**
     * Kept so sendEmail can dismiss the email popup once the server accepts the send.
     */
    private PopupWindow sendPopup;
    private UserSession userSession;
	/**
	 * Fragment tags: index 0 is used for the detail fragment and index 1 for the forward fragment.
	 */
	private String[] tags = { "tag1", "tag2" };
	/**
	 * Last page that loaded with items; onLoadMore asks for the page after it.
	 */
	private int currentPage = 1;
	/**
	 * While true, a load shows the full-screen StatusView instead of the list and toasts; it turns
	 * false after the first successful page and is set back to true to force that screen again.
	 */
	private boolean isFirstLoad = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ak);
		// Registered here and unregistered in onDestroy, so onEventMainThread only receives events
		// while the activity exists.
		EventBus.getDefault().register(this);
		userSession = UserSession.newInstance();
		initViews();
		initData();
	}

	void initViews() {
		showDefaultTitle("我的差旅");
		actionBar.addAction("添加", new ActionBarView.ActionBarClickListener() {
			@Override
			public void onClick(View view) {
				ActivityNavigator.startActivity(context,
						AddFirstBusinessPlanActivity.class, null);
			}
		});
		// Every @ViewInject field is null until this runs, so the listener setup below must come
		// after it.
		ViewUtils.inject(this);
		listView.setXListViewListener(this);
		stateView = new StatusView(context, loadingLayout);
		stateView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the error screen always starts again at page 1.
				loadPage(1);
			}
		});
		// Locked closed so a swipe can't open the drawer; only a row tap opens it, onDrawerOpened
		// unlocks it and onDrawerClosed locks it again.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// No scrim is drawn, so taps outside the drawer are caught by drawerMask instead.
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (detailTab.isChecked()) {
					showDetailPanel();
				} else if (forwardTab.isChecked()) {
					showForwardPanel();
				}
			}
		});
		drawerLayout.setDrawerListener(this);
		adapter = new BusinessAdapter(listView, null, R.layout.d7);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (drawerLayout.isDrawerOpen(drawerContent)) {
					drawerLayout.closeDrawer(drawerContent);
				} else {
					// List positions are one ahead of businessList, so position 1 maps to index 0.
					selectedBusiness = businessList.get(position - 1);
					// New fragments are built for each opened trip; they must exist before
					// setChecked below, because its listener switches between them.
					forwardFragment = BusinessForwardFragment
							.newInstance(selectedBusiness);
					detailFragment = BusinessFragment
							.newInstance(selectedBusiness);
					detailTab.setChecked(true);
					// The row's IS_OPEN flag is set to "1" while the drawer is open and back to
					// "0" in onDrawerClosed; the adapter is refreshed each time.
					selectedBusiness.setIS_OPEN("1");
					adapter.notifyDataSetChanged();
					drawerLayout.openDrawer(drawerContent);
					updateSummary();
				}
			}
		});
		drawerMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(drawerContent)) {
					drawerLayout.closeDrawer(drawerContent);
				}
			}
		});
		checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the state after the tap, so a checked box posts event 10
				// and an unchecked box posts 11.
				if (checkAll.isChecked()) {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(10));
				} else {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(11));
				}
			}
		});
		checkAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label toggles the box by hand and posts the same events as tapping
				// the box itself.
				checkAll.setChecked(!checkAll.isChecked());
				if (checkAll.isChecked()) {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(10));
				} else {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(11));
				}
			}
		});
		summaryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The summary text acts as a second select-all toggle in the same way.
				checkAll.setChecked(!checkAll.isChecked());
				if (checkAll.isChecked()) {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(10));
				} else {
					EventBus.getDefault().post(
							new BusinessEvents.ActionEvent(11));
				}
			}
		});
		forwardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postForwardEvent();
			}
		});
		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSendDialog();
			}
		});
		// Select-all starts disabled; updateSummary enables it once the detail fragment has items.
		setCheckAllEnabled(false);
	}

	public void setCheckAllEnabled(boolean enable) {
		checkAll.setEnabled(enable);
	}

	/** 初始化数据 */
	void initData() {
		listView.setPullLoadEnable(false);// 不允许上拉加载
		listView.setPullRefreshEnable(true);// 允许下拉刷新
		loadPage(1);
	}

	private void switchFragment(Fragment from, Fragment to, int index) {
		// Adds the target fragment to container kc the first time and only shows it afterwards;
		// commitAllowingStateLoss avoids an exception if state was already saved.
		transaction = getSupportFragmentManager().beginTransaction();
		if (!to.isAdded()) {
			transaction
					.hide(from)
					.add(R.id.kc, to, tags[index])
					.show(to).commitAllowingStateLoss();
		} else {
			transaction.hide(from).show(to).commitAllowingStateLoss();
		}
	}

	private void showDetailPanel() {
		switchFragment(forwardFragment, detailFragment, 0);
		// The bottom bar is visible only on the detail tab.
		bottomBar.setVisibility(View.VISIBLE);
	}

	private void showForwardPanel() {
		switchFragment(detailFragment, forwardFragment, 1);
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// The action bar is hidden while the drawer is open and shown again on close.
		actionBar.hide();
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		actionBar.show();
		// Undoes the open-state setup: it clears the row flag and select-all, clears the tab check
		// and removes both fragments, so the next row tap starts with new fragments.
		selectedBusiness.setIS_OPEN("0");
		adapter.notifyDataSetChanged();
		checkAll.setChecked(false);
		setCheckAllEnabled(false);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		tabGroup.clearCheck();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(forwardFragment).remove(detailFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	FragmentTransaction transaction;
	StatusView stateView;
	
	public void loadPage(final int page) {
		// Only the first load, or one forced by resetting isFirstLoad, replaces the list with the
		// loading screen; pull refreshes keep the list visible.
		if (isFirstLoad) {
			loadingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			stateView.showLoading();
		}
		if (!checkNetwork()) {
			// With no network the pull indicator is stopped, and the empty message shows the error
			// screen on a first load and nothing otherwise.
			finishLoading(page);
			showMessage("");
			return;
		}
        // Without a token the user is sent to login and this screen closes.
        if (TextUtils.isEmpty(userSession.getToken())) {
				ActivityNavigator.startActivity(context, LoginActivity.class,null);
        	ToastUtil.showToast(context, R.string.pt);
        	finish();	
        	return;
        }
        String url = "https://app.service-host.example/api/interfaces.do";
        HttpUtils http = new HttpUtils(15000);
        RequestParams params = new RequestParams();

        params.addBodyParameter("mark", "3002");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        // The page number is sent as a string, e.g. "2" when loading more after page 1.
        params.addBodyParameter("CURR_PAGE",page+"");
        logRequestParams(params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new HttpCallback<String>(
				context, false, false) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// The pull indicator is stopped before any reply checks, so it stops even when the
				// reply is rejected.
				finishLoading(page);
				if(TextUtils.isEmpty(responseInfo.result.toString())){
					showMessage("请求数据失败");
					return;
				}
				JsonDatas<BusinessBean> jsonDatas = null;
				try{
					jsonDatas = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonDatas<BusinessBean>>() {
					}.getType());
				}catch(Exception e){
					// 解析失败时按 Root 结构检查返回码
					JsonParser jp = new JsonParser();
					Root root = jp.parse(responseInfo.result.toString());
					try{
						if("0010".equals(root.getHead().getService().getReplyCode())){
							//登录过期
							ToastUtil.showToast(
									context,
									root.getHead().getService().getReplyMsg());
							Intent intent = new Intent(context,LoginActivity.class);
							startActivityForResult(intent, 8);
							finish();
							return;
						}
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}
				if(jsonDatas==null){
					stateView.hide();
					ToastUtil.showToast(context, "请求出错");
					return;
				}
				// Reply "3001" is treated as no data, "0000" as success, and any other code shows
				// the server's message.
				if ("3001".equals(jsonDatas.getReplyCode())) {
					showEmptyStatus(page);
				} else if (!"0000".equals(jsonDatas.getReplyCode())) {
					showMessage(jsonDatas.getReplyMsg());
				} else {
					if (isFirstLoad) {
						stateView.hide();
						isFirstLoad = false;
						loadingLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					List<BusinessBean> currentList = jsonDatas.getData().getItems();
					if (currentList != null) {
						// currentPage changes only when the reply carries items, so a failed
						// load-more asks for the same page again.
						currentPage = page;
						if (page > 1) {
							businessList.addAll(currentList);
						} else {
							businessList = currentList;
						}
						adapter.setData(businessList);
						// Fewer than 10 items marks the last page: e.g. 7 items turn pull-to-load
						// off, while exactly 10 keep it on and the next pull asks for currentPage
						// + 1.
						if (currentList.size() < 10) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				finishLoading(page);
				// A transport failure shows the error screen on a first load and a toast
				// otherwise.
				showMessage("请求失败");
			}
		});
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		// Loads the page after the last one that loaded with items.
		loadPage(currentPage + 1);
	}

	private void finishLoading(int page) {
		// Page 1 comes from pull-to-refresh and later pages from load-more, so the matching
		// indicator is stopped.
		if (page > 1) {
			listView.stopLoadMore();
		} else {
			listView.stopRefresh();
		}
	}

	private void showMessage(String message) {
		if (isFirstLoad) {
			stateView.showError();
		} else {
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showToast(context,message);
			}
		}
	}

	private void showEmptyStatus(int page) {
		// An empty reply for a later page changes nothing, so the rows already shown stay.
		if (isFirstLoad || page == 1) {
			stateView.showEmpty(); // 无数据
		}
	}

	public void updateSummary() {
		String html;
		// An item list that is null, for example right after the drawer opens, is handled the same
		// as an empty one: zero items, zero total and select-all disabled.
		List<BusinessItemBean> datas = detailFragment.getItemList();
		if (datas == null || datas.size() == 0) {
			checkAll.setChecked(false);
			checkAll.setEnabled(false);
			html = "<font color=#888888>0个明细共</font><font color=#ff4200>0</font><font color=#888888>元</font>";
		} else {
			checkAll.setEnabled(true);
			int checkedCount = 0;
			BigDecimal bd;
			float total = 0;
			float price;
			for (BusinessItemBean item : datas) {
				if (item.ischeck()) {
					// Each checked amount is parsed, rounded to two places half-up and added as a
					// float: with checked items "12.5" and "7.25" the total is 19.75 and the text
					// reads 2 items, 19.75.
					price = Float.parseFloat(item.getMONEY());
					bd = new BigDecimal(price);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					total += bd.floatValue();
					checkedCount++;
				}
			}
			// Select-all is shown checked only when every item is checked; e.g. 2 of 3 checked
			// leaves it unchecked.
			if (checkedCount == 0 || checkedCount != datas.size()) {
				checkAll.setChecked(false);
			} else {
				checkAll.setChecked(true);
			}
			// 不显示千分位
			NumberFormat formatter = NumberFormat.getInstance();
			// Grouping is off, so 1234.5 is shown as 1234.5 rather than 1,234.5.
			formatter.setGroupingUsed(false);
			html = "<font color=#888888>"
					+ checkedCount
					+ "个明细共</font><font color=#ff4200>"
					+ formatter.format(total)
					+ "</font><font color=#888888>元</font>";
		}
		summaryText.setText(Html.fromHtml(html));
	}

	public void onEventMainThread(BusinessEvents.BusinessChangedEvent event) {
		// Type 99 deletes the given trip on the server; type 100 closes the drawer and reloads
		// from page 1 with the full loading screen.
		if (event.type == 99) {
			if (event.business != null) {
				removeBusiness(event.business.getBT_ID());
			}
		} else if (event.type == 100) {
			if (drawerLayout.isDrawerOpen(drawerContent)) {
				drawerLayout.closeDrawer(drawerContent);
			}
			isFirstLoad = true;
			loadPage(1);
		}
	}

	private void removeBusiness(String id) {
		if (!checkNetwork()) {
			return;
		}
        if (TextUtils.isEmpty(userSession.getToken())) {
				ActivityNavigator.startActivity(context, LoginActivity.class,null);
        	ToastUtil.showToast(context, R.string.pt);
        	finish();	
        	return;
        }
        String url = "https://app.service-host.example/api/interfaces.do";
        HttpUtils http = new HttpUtils(15000);
        RequestParams params = new RequestParams();

        // This request deletes the trip whose BT_ID is given, and on success the whole list is
        // reloaded from page 1.
        params.addBodyParameter("mark", "3009");
        params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("BT_ID",id);
        logRequestParams(params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new HttpCallback<String>(
				context, true, true) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				if(TextUtils.isEmpty(responseInfo.result.toString())){
					showMessage("请求数据失败");
					return;
				}
				JsonResponse jsonResponse = null;
				try{
					jsonResponse = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
				}catch(Exception e){
					//token 已过期
					JsonParser jp = new JsonParser();
					Root root = jp.parse(responseInfo.result.toString());
					try{
						if("0010".equals(root.getHead().getService().getReplyCode())){
							ToastUtil.showToast(
									context,
									root.getHead().getService().getReplyMsg());
							Intent intent = new Intent(context,LoginActivity.class);
							startActivityForResult(intent, 8);
							finish();
							return;
						}
					}catch(Exception e2){
						e2.printStackTrace();
					}
				}
				if (jsonResponse == null) {
					ToastUtil.showToast(context, "请求出错");
				} else if (!"0000".equals(jsonResponse.getReplyCode())) {
					ToastUtil.showToast(context, jsonResponse.getReplyMsg());
				} else {
					// Resetting isFirstLoad shows the loading screen again while the list is
					// rebuilt without the deleted trip.
					isFirstLoad = true;
					loadPage(1);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		});
	}

	public void postForwardEvent() {
		EventBus.getDefault().post(new BusinessEvents.ActionEvent(12));
	}

	private void showSendDialog() {
		List<BusinessItemBean> datas = detailFragment.getItemList();
		if (datas == null || datas.size() == 0) {
			ToastUtil.showToast(context,"暂无可发送的项");
			return;
		}
		// Checked ITEM_IDs are joined with commas: ids 5 and 8 give "5,8," and the last comma is
		// cut to give "5,8"; an empty string means nothing was checked.
		String itemIds = "";
		for (BusinessItemBean item : datas) {
				if (item.ischeck()) {
					itemIds += (item.getITEM_ID() + ",");
				}
		}
		if (TextUtils.isEmpty(itemIds)) {
			ToastUtil.showToast(context,"请选中要转发的项");
		} else {
			itemIds=itemIds.substring(0, itemIds.length() - 1);
			// The popup gets this activity as its callback, and sendEmail is then called with the
			// entered address and these ids.
			sendPopup = PopupHelper.getInstance().showEmailPopup(context, this,
					itemIds);
		}
	}

	@Override
	public void sendEmail(final String email, final String itemIds) {
		// The network check here uses NetworkUtils directly, and on a first load showMessage shows
		// the error screen instead of a toast.
		if (!NetworkUtils.isNetworkAvailable(this)) {
				showMessage("无网络连接，请检查网络");
			return;
		}
		if (TextUtils.isEmpty(userSession.getToken())) {
			ActivityNavigator.startActivity(context, LoginActivity.class, null);
			ToastUtil.showToast(context, R.string.pt);
			finish();
			return;
		}
		String url = "https://app.service-host.example/api/interfaces.do";
		HttpUtils http = new HttpUtils(15000);
		RequestParams params = new RequestParams();

		params.addBodyParameter("mark", "3011");
		params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());
		params.addBodyParameter("ITEM_IDS", itemIds);
		params.addBodyParameter("EMAIL", email);
		// The trip id comes from selectedBusiness, so this call needs a trip to have been opened
		// from the list.
		params.addBodyParameter("BT_ID", selectedBusiness.getBT_ID());
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new HttpCallback<String>(context, true, true) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						if(TextUtils.isEmpty(responseInfo.result.toString())){
							showMessage("请求数据失败");
							return;
						}
						JsonResponse jsonResponse = null;
						try{
							jsonResponse = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
						}catch(Exception e){
							//token 已过期
							JsonParser jp = new JsonParser();
							Root root = jp.parse(responseInfo.result.toString());
							try{
								if("0010".equals(root.getHead().getService().getReplyCode())){
									ToastUtil.showToast(
											context,
											root.getHead().getService().getReplyMsg());
									Intent intent = new Intent(context,LoginActivity.class);
									startActivityForResult(intent, 8);
									finish();
									return;
								}
							}catch(Exception e2){
								e2.printStackTrace();
							}
						}
						if (jsonResponse == null) {
							ToastUtil.showToast(context, "请求出错");
						} else if (!"0000".equals(jsonResponse.getReplyCode())) {
							ToastUtil.showToast(context,
									jsonResponse.getReplyMsg());
						} else {
							sendPopup.dismiss();
							// A trip with STATUS "2" is changed to "3" in the list once a send
							// succeeds; other statuses are left alone.
							if ("2".equals(selectedBusiness.getSTATUS())) {
								selectedBusiness.setSTATUS("3");
								adapter.notifyDataSetChanged();
							}
							PopupHelper.getInstance().showAutoDismissPopup(
									context);
							// Switching to the forward tab fires the tab listener, which shows the
							// forward fragment and hides the bottom bar.
							forwardTab.setChecked(true);
							EventBus.getDefault().post(
									new BusinessEvents.ActionEvent(13));
							EventBus.getDefault().post(
									new BusinessEvents.ForwardDoneEvent(9));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}
				});
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Baidu page statistics: onResume and onPause are paired so each visit to this screen is
	    // timed.
	    StatService.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        // Matches the register call in onCreate, so the bus no longer delivers events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
