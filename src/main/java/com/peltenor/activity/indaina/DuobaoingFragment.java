/*
 * Shows a paged list of in-progress items fetched by POST, with pull-to-refresh, load-more and a
 * once-per-second countdown. Becoming visible, pull-to-refresh, the retry button and an expired
 * countdown each reset page to 1 and call loadData. Load-more calls loadData with the page already
 * advanced by the last full response. onSuccess replaces or appends to the shared items list and
 * sets count_down on status b and d items. It then either starts countdownHandler, which ticks
 * those values down and reloads page 1 when one reaches zero, or redraws the adapter once.
 */
package com.peltenor.activity.indaina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.bean.DuobaoingBean.DataBean.ItemsBean;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中
 */
public class DuobaoingFragment extends Fragment implements
		XRecyclerView.LoadingListener {

	/**
	 * Set in onAttach before onCreateView runs, and used for the adapter, dialogs, toasts and
	 * navigation.
	 */
	private Context context;
	/**
	 * Handed to the adapter in setupViews. loadData clears or appends to it, and countdownHandler
	 * changes each item's count_down in place before calling adapter.refreshItems.
	 */
	private List<ItemsBean> items = new ArrayList<>();
	/**
	 * Next page to request. It is reset to 1 for a reload and advanced only after a response with
	 * more than 9 items.
	 */
	private int page = 1;
	private LoadingLayout loadingLayout;
	private XRecyclerView recyclerView;
	private DuobaoingAdapter adapter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		LogUtil.log("DuobaoingFragment  onCreateView");
		View view = inflater.inflate(R.layout.eh, null);
		recyclerView = (XRecyclerView) view.findViewById(R.id.zg);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.eg);
		setupViews();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible, the list reloads from the first page.
		if (getUserVisibleHint()) {
			page = 1;
			loadData();
		}
	}

	private void setupViews() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		
		recyclerView.setPullRefreshEnabled(true);
		// Load-more stays off until a response returns a full page.
		recyclerView.setLoadingMoreEnabled(false);
	    recyclerView.setLoadingListener(this);
		
		adapter = new DuobaoingAdapter(context, items);
		recyclerView.setAdapter(adapter);
		adapter.setListener(new DuobaoingAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position, View top, List<ItemsBean> items) {
				// Click positions are offset by one, so position 0 is ignored and position 3 opens
				// items.get(2).
				if (position > 0) {
					ItemsBean item = DuobaoingFragment.this.items.get(position - 1);
					// Statuses c, d, e and f open the details screen with the item serialized
					// under "duobao". Status b shows a wait hint, and any other status does
					// nothing.
					if ("c".equals(item.getSTATUS()) ||"d".equals(item.getSTATUS()) ||"e".equals(item.getSTATUS())  ||"f".equals(item.getSTATUS()) ) { 
						Bundle bundle = new Bundle();
						bundle.putSerializable("duobao", item);
						ActivityNavigator.start(context, IndainaDetailsActivity.class, bundle);
					}
					else if ("b".equals(item.getSTATUS())) {
						showHint(0);
					}
				}
			}
		});
		loadingLayout.showLoading();
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				loadData();
			}
		});
	}

	/**
	 * Type 0 and type 1 pick a message; any other type shows the dialog with only its OK button.
	 */
	private void showHint(int type) {
		AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(context);
		if (type == 0)
			builder.setMessage("请等待商品夺宝倒计时结束再点击进入");
		else if (type == 1)
			builder.setMessage("请等待开奖倒计时结束后再开始查看开奖结果");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void loadData() {
		// When offline, it shows the error state and returns without sending a request; the retry
		// button calls loadData again.
		if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
			loadingLayout.showError();
			ToastUtil.show(context, "网络未连接，请检查网络设置");
			return;
		}
		HttpUtils utils = new HttpUtils();
		UserSession session = UserSession.newInstance();
		RequestParams params = new RequestParams();
		
		// The body carries a fixed mark, the session's member id and token, and the current page
		// as text.
		params.addBodyParameter("mark", "3014");
		params.addBodyParameter("member_id", session.getMember_id());
		params.addBodyParameter("token", session.getToken());
		params.addBodyParameter("curr_page", page + "");
		utils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LogUtil.log("进行中: " + responseInfo.result);
							// Both the refresh and load-more indicators are stopped, whichever one
							// started the request.
							recyclerView.refreshComplete();
							recyclerView.loadMoreComplete();
							DuobaoingBean duo = new Gson().fromJson(responseInfo.result, DuobaoingBean.class);
							if ("0000".equals(duo.getReplyCode())) {
								List<ItemsBean> bean = duo.getData().getItems();
								// A non-empty first page stops pending ticks and clears the list,
								// so a refresh replaces the content instead of appending to it.
								if (page == 1) {
									if (bean.size() > 0) {
										countdownHandler.removeMessages(1);
										items.clear();
										loadingLayout.showContent();
									} else {
										loadingLayout.showEmpty();
										loadingLayout.setNoDataMessage("暂时没有新商品上架");
										recyclerView.setLoadingMoreEnabled(false);
										return;
									}
								} else {
									// An empty later page leaves the list unchanged and turns
									// load-more off.
									if (bean.size() < 1) {
										ToastUtil.show(context, "没有更多数据");
										recyclerView.setLoadingMoreEnabled(false);
										return;
									}
								}
								// More than 9 items counts as a full page. For example, 10 items
								// on page 1 enable load-more and set page to 2, while 9 items turn
								// it off.
								if (bean.size() > 9) {
									recyclerView.setLoadingMoreEnabled(true);
									page++;
								} else {
									recyclerView.setLoadingMoreEnabled(false);
								}
								items.addAll(bean);
								boolean isNeedHandler = false;
								for (ItemsBean itemsBean : bean) {
									// A cached time of 0 is seeded from the first item's
									// CURR_DATE. Later items and later loads then use the cached
									// value.
									long currentTime = AppUtils2.getInstance().getCurrentTime();
									LogUtil.log("currentTime: " + currentTime);
									if (currentTime == 0) {
										currentTime = itemsBean.getCURR_DATE();
										LogUtil.log("服务器当前时间: " + DateUtil.formatDate(currentTime));
										AppUtils2.getInstance().setCurrentTime(currentTime);
									}
									// Status b counts down to START_DATE from the item's own
									// CURR_DATE, and status d counts down to WIN_DATE from the
									// cached time. The handler subtracts 1000 per one-second tick,
									// so these values are treated as milliseconds.
									if ("b".equals(itemsBean.getSTATUS())) {
										itemsBean.setCount_down(itemsBean.getSTART_DATE() - itemsBean.getCURR_DATE());
										isNeedHandler = true;
									} else if ("d".equals(itemsBean.getSTATUS())) {
										LogUtil.log("winDate：" + itemsBean.getWIN_DATE());
										itemsBean.setCount_down(itemsBean.getWIN_DATE() - currentTime);
										isNeedHandler = true;
									}
								}
								LogUtil.log("AppUtils当前时间: " + AppUtils2.getInstance().getCurrentTime());
								// Sending message 1 immediately runs the first tick, which also
								// redraws the list. Without any countdown, the list is redrawn
								// once.
								if (isNeedHandler) {
									countdownHandler.sendEmptyMessage(1);
								} else {
									adapter.refreshItems();
								}
							} else {
								loadingLayout.showError();
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadingLayout.showError();
				  			ToastUtil.show(context, "您已在其他地方登录,请重新登录");
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						loadingLayout.showError();
					}
				});
	}
	 // 倒计时
    @SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick takes 1000 off every b or d item above 1000 and sets the rest to 0,
            // counting those as expired. For example, 2500 becomes 1500, then 500, then 0 and
            // expired on the third tick.
            switch (msg.what) {
                case 1:
                    int countDowns = 0, count_downs = 0;
                    for (ItemsBean itemsBean : items) {
                        if ("d".equals(itemsBean.getSTATUS())  || "b".equals(itemsBean.getSTATUS()) ) {
                            long count_down = itemsBean.getCount_down();
                            //对items的countdown进行更改
                            if (count_down > 1000) {
                                count_down -= 1000;
                                itemsBean.setCount_down(count_down);
                                countDowns++;
                            } else {
                                itemsBean.setCount_down(0);
                                count_downs++;
                                LogUtil.log("倒计时为零");
                            }
                        }
                    }
                    //1.有没有待开奖 2.有没有已结束
                    if (countDowns > 0 && count_downs == 0) {
                        //刷新当前items
                    	adapter.refreshItems();  
                        // While nothing has expired, it reschedules itself every second. With no b
                        // or d items, neither branch runs and ticking stops.
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else if (count_downs > 0) {
                        // On any expiry, ticking stops and page 1 is reloaded a second later; that
                        // reload restarts ticking if countdowns remain.
                        countdownHandler.removeMessages(1);
                        //请求接口刷新待开奖,已结束
                        adapter.refreshItems();
                        countdownHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //加载已结束,待开奖
                                page = 1;
                                loadData();
                            }
                        }, 1000);
                    }
                    break;
            }
        }

    };

	@Override
	public void onDestroy() {
		LogUtil.log("onDestroy");
		// Drops any queued tick so the handler stops rescheduling itself after the fragment is
		// gone.
		countdownHandler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is not reset here, so this requests the page advanced by the last full
		// response.
		loadData();
	}

}
