/*
 * Shows the list of prizes that can be bought with points, fetched from the server for the
 * logged-in member. onCreate binds the adapter to the prizes list, reads the session and calls
 * loadPrizes. Its callback parses the reply, maps each returned item into a PrizeBean and hands
 * the new list to the adapter. requestHandler holds the pending request so onDestroy can cancel
 * it, and finishRequest clears it once the reply is handled. Coming back from another screen with
 * result 600 loads the list again.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.adapter.PrizeAdapter;
import com.peltenor.bean.Item;
import com.peltenor.bean.PrizeBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 积分礼品兑换列表页
 * 
 */
public class IntegarlExchangeActivity extends BaseActivity {

	@ViewInject(R.id.nu)
	private PullToRefreshSwipeMenuListView prizeListView;

	private PrizeAdapter prizeAdapter;// 礼品兑换适配器
	/**
	 * Set only while a prize request is pending; finishRequest resets it to null and onDestroy
	 * cancels it if it is still set.
	 */
	private HttpHandler<String> requestHandler = null;
	/**
	 * Handed to the adapter at setup; loaded prizes arrive later through setData rather than by
	 * filling this list.
	 */
	private List<PrizeBean> prizes = new ArrayList<PrizeBean>(); // 数据数组

	private String memberId;
	private String token;
	private UserSession userInfo;
	private MainApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b9);
		ViewUtils.inject(this);
		this.setStatusBarColor(R.color.d1);
		// setupListView must run before loadUserData, because the loadPrizes callback writes to
		// prizeAdapter and prizeListView.
		this.setupListView();
		loadUserData();
		StatService.onEvent(context, "0017", "积分礼品");

	}

	private void setupListView() {
		showTitleWithBackground("积分兑换", R.color.d1);
		// Pull-to-refresh and load-more are both off, so only loadPrizes fills the list.
		prizeListView.setPullRefreshEnable(false);
		prizeListView.setPullLoadEnable(false);
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.b5, null);
		prizeListView.addHeaderView(headerView);
		prizeAdapter = new PrizeAdapter(this, prizes,false);
		prizeListView.setAdapter(prizeAdapter);
	}
	
	private void loadUserData()
	{
		app = (MainApplication) getApplication();
		userInfo = UserSession.newInstance();
		memberId = userInfo.getMember_id();
		token = userInfo.getToken();
		loadPrizes();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		LogUtil.debug("base页面 暂停 onPause" + this);
		super.onPause();
		StatService.onPause(this);
	}

	

	/**
	 * 
	 * 加载礼品列表数据
	 * 
	 */
	public void loadPrizes() {
		// Returns without sending anything when checkNetwork reports false.
		if (!checkNetwork())
			return;

		// An empty token is taken as not logged in, so the user is sent to LoginActivity and no
		// request is made.
		if (TextUtils.isEmpty(userInfo.getToken())) {
			ActivityNavigator.navigate(context, LoginActivity.class, null);
			ToastUtil.show(context, 2131296418);
		} else {
			// Uses a 15000 ms timeout; the body carries mark 1407 with the member id and token
			// read from the session at call time.
			HttpUtils http = new HttpUtils(15000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "1407");
			params.addBodyParameter("member_id", userInfo.getMember_id());
			params.addBodyParameter("token", userInfo.getToken());

			logRequestParams(params);
			requestHandler = http.send(HttpRequest.HttpMethod.POST,
					"https://api.service.example/app/interfaces.do", params,
					new HttpCallback<String>(context, true, false) {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							super.onSuccess(arg0);
							String result = arg0.result;
							LogUtil.trace("返回的结果" + result);

							// Each of the three checks below ends the request through
							// finishRequest when it fails, so the list stops refreshing whatever
							// went wrong.
							Root rootBean = parseResponse(result);
							if (rootBean == null) {
								finishRequest();
							} else {
								// 验证响应码是否表示成功
								if (!checkServiceReply(rootBean, "查询失败!")) {
									finishRequest();
								} else {
									if (!checkQueryResult(rootBean)) {
										finishRequest();
									} else {
										// 获取响应数据中的查询结果列表
										List<Item> queryList = rootBean
												.getBody().getItems().get(0)
												.getItem();
										List<PrizeBean> mPrizes = new ArrayList<PrizeBean>();
										int length = queryList.size();
										for (int i = 0; i < length; i++) {
											Item item = queryList.get(i);
											String isMain = item.get("is_main");
											String email = item.get("email");
											String remark = item.get("remark");

											PrizeBean prizeBean = new PrizeBean();
											// Each field is copied as the string the item holds
											// for that key, with no conversion, so prices and
											// scores stay text here.
											prizeBean.setgId(item.get("g_id"));
											prizeBean.setgImg(item
													.get("g_img"));
											prizeBean.setgName(item
													.get("g_name"));
											prizeBean.setgAmount(item
													.get("g_amount"));
											prizeBean.setgPrice(item
													.get("g_price"));
											prizeBean.setgUnit(item
													.get("g_unit"));
											prizeBean.setgUseScore(item
													.get("g_use_score"));
											prizeBean.setRemark(remark);
											prizeBean.setStatus(item
													.get("status"));
											mPrizes.add(prizeBean);
										}

										// 将数据填充到列表中
										if (mPrizes != null
												&& mPrizes.size() > 0) {
											// With an empty result the list keeps its earlier
											// visibility and contents.
											prizeListView
													.setVisibility(View.VISIBLE);
											prizeAdapter.setData(mPrizes, true);
										}
										// Reached for both empty and non-empty results, so the
										// refresh state always ends here.
										finishRequest();
									}// end of 是否有查询结果
								}// end of 是否成功
							}
						}
					});
		}// end of 是否登录
	}

	/** The prize list request is over: nothing is left to cancel, and the list stops refreshing. */
	private void finishRequest() {
		requestHandler = null;
		prizeListView.stopRefresh();
		prizeListView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		// Cancels a request that is still pending when the screen closes.
		if (requestHandler != null) {
			requestHandler.cancel();
		}
		// Each time this screen is destroyed it posts a MyIntegralActivity.Event with value 99 on
		// the default EventBus, for any subscriber to that event.
		EventBus.getDefault().post(new MyIntegralActivity.Event(99));
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 600 from a started screen triggers a fresh load; other codes leave the list
		// as it is.
		if (resultCode == 600) {
			loadPrizes();
		}
	}

}
