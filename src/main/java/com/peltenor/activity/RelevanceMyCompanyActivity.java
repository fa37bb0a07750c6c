/*
 * Shows the signed-in user's linked companies in a pull-to-refresh list whose rows can be swiped
 * open to a delete button. The list is rebuilt by loadCompanyList on every onResume, on each
 * pull-down refresh and on a result code of 2 from the add screen. That call POSTs mark 1202 with
 * the session's member id and token, then copies the reply's first item group into
 * companyInfoList. Tapping a row's delete button sends mark 1204 with that row's apply id and
 * removes the row locally when the reply code is "0000". Tapping a row opens the edit screen with
 * its CompanyInfo. Both requests share loadingDialog, userSession and the list view's refresh
 * header.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.adapter.CompanyListAdapter;
import com.peltenor.bean.CompanyInfo;
import com.peltenor.bean.Item;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**关联自己的公司*/
public class RelevanceMyCompanyActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshSwipeMenuListView.OnRefreshListener {

	/**
	 * Holds this activity so the anonymous listeners and HTTP callbacks can pass it to toasts,
	 * dialogs and navigation.
	 */
	private Context context;
	/**
	 * Created and shown in onCreate, and replaced by a new dialog in deleteCompany; whichever
	 * request ends last dismisses the current one.
	 */
	private Dialog loadingDialog = null;

	//当前账户信息
	private UserSession userSession;
		
	//顶部按钮
	private ImageView backButton;
	private Button addButton;
	
	/***公司列表***/
	private List<CompanyInfo> companyInfoList = new ArrayList<CompanyInfo>();
	/**
	 * Wraps companyInfoList; the code only changes that list in place (clear, add, remove) and
	 * then calls notifyDataSetChanged, so the field itself is never reassigned.
	 */
	private CompanyListAdapter companyAdapter;
	private FrameLayout emptyLayout;//显示无数据消息
	private TextView emptyText;//提示信息
	private PullToRefreshSwipeMenuListView companyListView;//下拉刷新列表
	private int startIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initSwipeMenu, because the menu is attached to
		// companyListView, which initViews looks up.
		this.setContentView(R.layout.c8);

		context = this;
		// This dialog is dismissed when the list load that runs from onResume ends.
		loadingDialog = DialogUtils2.createLoadingDialog(context);
		loadingDialog.show();
		
		/*初始化控件*/
		initViews();
		
		//初始化菜单
		initSwipeMenu();
		
		/*初始化当前账户信息*/
		initUserSession();
	}

	/**
	 * Binds the title bar, empty-state views and list, and makes this activity the click and
	 * refresh listener; only pull-down refresh is enabled, not pull-up loading.
	 */
	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText(R.string.fh);
		backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// The add button is searched inside the R.id.tf view rather than the whole layout, and
		// shares this activity's onClick with the back button.
		addButton = (Button) findViewById(R.id.tf).findViewById(R.id.a96);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("添加");
		addButton.setOnClickListener(this);
		
		emptyText = (TextView) findViewById(R.id.j8);
		emptyText.setText("您好，您还未添加任何公司");
		emptyLayout = (FrameLayout) findViewById(R.id.nt);
		
		companyListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.th);
		//设置下拉刷新
		companyListView.setPullRefreshEnable(true);
		//取消加载更多
		companyListView.setPullLoadEnable(false);
		//设置下拉刷新监听事件
		companyListView.setXListViewListener(this);
		// Rows are drawn from companyInfoList.
		companyAdapter = new CompanyListAdapter(this, companyInfoList);
		companyListView.setAdapter(companyAdapter);
		companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle bundle = new Bundle();
				// 列表第一行是下拉刷新头部，所以位置减一
				CompanyInfo companyInfo = companyInfoList.get(position-1);
				companyInfo.setHead("");//打开新的Activity前清空头部
				// The chosen company travels to ModMyCompanyInfoActivity as a Serializable extra
				// under the key ModCompanyInfo.
				bundle.putSerializable("ModCompanyInfo", companyInfo);
				ActivityNavigator.startActivity(context, ModMyCompanyInfoActivity.class, bundle);
			}
		});
	}
	
	
	/**
	 * 创建菜单项
	 */
	private void initSwipeMenu() {
		// Every swipe menu gets one red delete item, 90 dp wide, with a white 14-size title and an
		// icon; being the only item, it arrives as index 0 in the click listener below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				//设置菜单长度
				deleteItem.setWidth(dp2px(RelevanceMyCompanyActivity.this,90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(14);//设置字体大小
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setIcon(R.drawable.oe);//设置图标
				menu.addMenuItem(deleteItem);
			}
		};
		companyListView.setMenuCreator(creator);
		companyListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The apply id identifies the record on the server; the position is kept so
					// the success callback can drop the same entry from the list.
					CompanyInfo companyInfo = companyInfoList.get(position);
					deleteCompany(companyInfo.getApply_id(), position);
					break;
				}
			}
		});
		companyListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeEnd(int position) {
			}
			
			@Override
			public void onSwipeStart(int position) {
				
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("base页面 " + "恢复 onResume" + this);
		StatService.onResume(this);
		//开始加载企业列表
		loadCompanyList();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("base页面 " + "暂停 onPause" + this);
		StatService.onPause(this);
	}

	/**获取当前单例的用户*/
	private void initUserSession() {
		// The shared session supplies member_id and token for both requests; onCreate sets it
		// before onResume first calls loadCompanyList.
		userSession = UserSession.newInstance();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.a1x:// 返回
			ActivityNavigator.finishActivity(this);
			break;
		case R.id.a96://跳转添加
			// Request code 0 is not checked later; onActivityResult switches only on the result
			// code.
			ActivityNavigator.startActivityForResult(context, AddMyCompanyChooseActivity.class, null, 0);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 加载公司列表
	 */
	public void loadCompanyList(){
		// Without a network connection a toast is shown, and the refresh header and loading
		// dialog are stopped here.
		if (NetworkUtils.isNetworkAvailable(this)) {
			final JsonParser jsonParser = new JsonParser();
			// 15 second timeout; a timeout is reported through onFailure.
			HttpUtils http = new HttpUtils(15000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark","1202");
			// Both identity values come from the session, read at request time.
			params.addBodyParameter("member_id",userSession.getMember_id());// 用户ID
			params.addBodyParameter("token",userSession.getToken());// 秘钥
			logRequestParams(params);
			http.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							LogUtil.i("返回的结果" + result);
							// An empty body shows a generic failure toast.
							if (!TextUtils.isEmpty(result)) {
								Root mRoot = jsonParser.parseRoot(result);
								// A reply without a head or service part shows the R.string.bz
								// message instead.
								if (mRoot.getHead() != null && mRoot.getHead().getService() != null) {
									String replyCode = mRoot.getHead().getService().getReplyCode();
									mRoot.getHead().getService().getReplyMsg();

									// On "0000" the old rows are cleared and the adapter told
									// before the new rows are appended, so earlier results do not
									// stay on screen.
									if (replyCode.equals("0000")) {
										emptyLayout.setVisibility(View.GONE);
										//先清理数据再添加
										if(!companyInfoList.isEmpty()){//说明有数据正在显示，先清空后显示
											companyInfoList.clear();
											companyAdapter.notifyDataSetChanged();
										}
										// Rows come from the first item group of the body; each
										// Item is read by string key and copied field by field
										// into a new CompanyInfo.
										List<Item> infos = mRoot.getBody().getItems().get(0).getItem();
										for (int i = 0; i < infos.size(); i++) {
											Item info = infos.get(i);
											CompanyInfo company = new CompanyInfo();
											company.setHead(info.get("head"));
											company.setApply_id(info.get("apply_id"));
											company.setTaxpayer_id(info.get("taxpayer_id"));
											company.setMember_name(info.get("member_name"));
											company.setMember_mobile(info.get("member_mobile"));
											company.setCompany_name(info.get("company_name"));
											company.setApply_type(info.get("apply_type"));
											company.setApply_status(info.get("apply_status"));
											company.setVerify_date(info.get("verify_date"));
											company.setRemark(info.get("remark"));
											
											companyInfoList.add(company);
										}
										companyAdapter.notifyDataSetChanged();
										// 下拉刷新完成
										companyListView.stopRefresh();
										// 加载更多完成
										companyListView.stopLoadMore();
										loadingDialog.dismiss();
									} else {
										// Any other reply code shows the empty-state layout and
										// leaves the current rows in the list.
										emptyLayout.setVisibility(View.VISIBLE);
									}
								} else {
									ToastUtil.showToast(context, R.string.bz);
								}
							} else {
								ToastUtil.showToast(context, "请求失败！");
							}
							// 下拉刷新完成
							companyListView.stopRefresh();
							// 加载更多完成
							companyListView.stopLoadMore();
							// Whichever branch ran, the refresh header is stopped and the dialog
							// dismissed here, so every success response ends the spinner.
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The toasts sit in a try so that a Resources.NotFoundException is
							// caught; it is logged only when its message equals the HTTP error's
							// message.
							try {
								loadingDialog.dismiss();
								companyListView.stopRefresh();
								companyListView.stopLoadMore();
								// Code 0 is shown as a timeout, 404 and 500 get their own texts,
								// and any other code is appended to a generic text, e.g. 403 shows
								// "请求失败！403".
								if (error.getExceptionCode() == 0) {
									ToastUtil.showToast(context,"请求超时！");
								} else if (404 == (error.getExceptionCode())) {
									ToastUtil.showToast(context,"服务器连接异常！");
								} else if (500 == (error.getExceptionCode())) {
									ToastUtil.showToast(context,"请求失败，服务器连接失败！"+ error.getExceptionCode());
								} else {
									ToastUtil.showToast(context,"请求失败！" + error.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								if (e.getMessage().equals(error.getMessage())) {
									LogUtil.i("获取404结果" + "/" + error.getExceptionCode() + "/"
											+ error.getMessage() + "/" + msg);
								}
							}
						}
					});
		} else {
			// Without a network no request is sent, so the header and the dialog shown in onCreate
			// are stopped here instead.
			ToastUtil.showToast(context, "无网络连接，请打开网络");
			companyListView.stopRefresh();
			companyListView.stopLoadMore();
			loadingDialog.dismiss();
		}
	}

	/**
	 * 删除关联的公司
	 */
	private void deleteCompany(String apply_ids, final int position) { 
		if (NetworkUtils.isNetworkAvailable(this)) {
			final JsonParser jsonParser = new JsonParser();
			// The delete request uses a 10 second timeout, mark 1204, and sends the apply id in
			// apply_ids.
			HttpUtils http = new HttpUtils(10000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark","1204");
			params.addBodyParameter("member_id",userSession.getMember_id());// 用户ID
			params.addBodyParameter("apply_ids",apply_ids);// 申请ID
			params.addBodyParameter("token",userSession.getToken());// 秘钥
			logRequestParams(params);
			// A fresh dialog replaces the field, so later dismiss calls act on this one.
			loadingDialog = DialogUtils2.createLoadingDialog(context);
			loadingDialog.show();
			http.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							LogUtil.i("返回的结果" + result);
							if (!TextUtils.isEmpty(result)) {
								Root mRoot = jsonParser.parseRoot(result);
								if (mRoot.getHead() != null && mRoot.getHead().getService() != null) {
									String replyCode = mRoot.getHead().getService().getReplyCode();
									String replyMsg = mRoot.getHead().getService().getReplyMsg();

									if (replyCode.equals("0000")) {
										ToastUtil.showToast(context, replyMsg);
										//数据刷新
										CompanyInfo removeInfo =  companyInfoList.get(position);
										companyInfoList.remove(removeInfo);
										LogUtil.i("companyInfoList.size()===" + companyInfoList.size());
										if(companyInfoList.size()<=0){// 默认显示没有数据时的布局
											emptyLayout.setVisibility(View.VISIBLE);
										}else{// 有数据就不显示默认布局
											emptyLayout.setVisibility(View.GONE);
										}
										companyAdapter.notifyDataSetChanged();
									} else {
										//错误信息的吐司
										ToastUtil.showToast(context, replyMsg);
									}
								} else {
									ToastUtil.showToast(context, R.string.bz);
								}
							} else {
								ToastUtil.showToast(context, "请求失败！");
							}
							// 下拉刷新完成
							companyListView.stopRefresh();
							// 加载更多完成
							companyListView.stopLoadMore();
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							try {
								loadingDialog.dismiss();// 隐藏进度条
								//隐藏刷新
								companyListView.stopRefresh();
								companyListView.stopLoadMore();
								if (error.getExceptionCode() == 0) {
									ToastUtil.showToast(context,"请求超时！");
								} else if (404 == (error.getExceptionCode())) {
									ToastUtil.showToast(context,"服务器连接异常！");
								} else if (500 == (error.getExceptionCode())) {
									ToastUtil.showToast(context,"请求失败，服务器连接失败！"+ error.getExceptionCode());
								} else {
									ToastUtil.showToast(context,"请求失败！" + error.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								if (e.getMessage().equals(error.getMessage())) {
									LogUtil.i("获取404结果" + "/" + error.getExceptionCode() + "/"
											+ error.getMessage() + "/" + msg);
								}
							}
						}
					});
		} else {
			// Only a toast is shown here; no dialog was created, so there is nothing to dismiss.
			ToastUtil.showToast(context, "无网络连接，请打开网络");
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Posting through emptyLayout runs the reload on the UI thread after 1000 ms, keeping the
		// refresh header visible meanwhile.
		emptyLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCompanyList();

			}
		}, 1000);
	}

	/**
	 * 加载更多（未启用）
	 */
	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Converts density-independent pixels to whole pixels, dropping the fraction by the int cast.
	 */
	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}
	
	@Override
	public void logRequestParams(RequestParams requestParams) {
		// Logs each name/value pair of the request's query-string parameters; a null list logs
		// nothing.
		final List<NameValuePair> nameValuePairs = requestParams.getQueryStringParams();
		if (nameValuePairs != null) {
			for (NameValuePair nameValuePair : nameValuePairs) {
				LogUtil.i("请求参数：" + nameValuePair.getName() + "：" + nameValuePair.getValue());
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("有新增1111 执行刷新"+resultCode);
		// Only result code 2 reloads here; any other result leaves the list, though the onResume
		// that follows this callback also calls loadCompanyList.
		switch (resultCode) {
		case 2:
			// 刷新界面
		    LogUtil.d("有新增222 执行刷新"+resultCode);
			loadCompanyList();
			break;
		}
	}
}
