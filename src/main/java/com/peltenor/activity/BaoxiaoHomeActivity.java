/*
 * Shows a paged list of records fetched from a remote interface and filters it by a status chosen
 * with four radio buttons. It also offers pull-to-refresh, load-more, and a floating button that
 * fetches the member's companies before opening AddBaoxiaoActivity. onCreate injects the views and
 * requests page 1. Every reload goes through loadBaoxiaoList, whose callback parses the reply and
 * appends rows to baoxiaoList, the same list object the adapter wraps. The fields bxStatus and
 * currentPage hold the query state: tab changes and pull-to-refresh reset the page to 1, and
 * load-more adds one. A reply code "0010" from either request opens LoginActivity and finishes
 * this screen.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.adapter.BaoxiaoListAdapter;
import com.peltenor.bean.BaoxiaoListBean;
import com.peltenor.bean.CompanyInfo;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The activity handles its own clicks and receives the list view's refresh and load-more events
 * through the two implemented interfaces.
 */
public class BaoxiaoHomeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshSwipeMenuListView.OnRefreshListener {
	@ViewInject(R.id.title_tv)
	private TextView titleText;
	@ViewInject(R.id.a1x)
	private ImageView backButton;
	@ViewInject(R.id.jc)
	private FloatingActionsMenu fabMenu;
	@ViewInject(R.id.jd)
	private FloatingActionButton fabElectronic;

	@ViewInject(R.id.jb)
	private PullToRefreshSwipeMenuListView listView;
	@ViewInject(R.id.j3)
	private RadioButton radioFirst;
	@ViewInject(R.id.j4)
	private RadioButton radioSecond;
	@ViewInject(R.id.j5)
	private RadioButton radioThird;
	@ViewInject(R.id.j6)
	private RadioButton radioFourth;
	@ViewInject(R.id.j7)
	private RelativeLayout emptyView;

	private UserSession loginInfo;
	private ArrayList<CompanyInfo> companyList;
	private Context context;
	private boolean isLoading = false;
	private BaoxiaoListAdapter adapter = null;
	/**
	 * Handed to the adapter in initViews and assigned only in onCreate. Callbacks clear and append
	 * it in place and then notify the adapter, so the adapter always sees the current rows.
	 */
	private List<BaoxiaoListBean> baoxiaoList = null;

	/**
	 * Page number sent as currentPage. It is 1 at start, after a tab change and after
	 * pull-to-refresh, and goes up by one on each load-more.
	 */
	private int currentPage = 1;
	/**
	 * A new dialog is assigned on each tab change. The list request callbacks dismiss whichever
	 * dialog this field holds when they run.
	 */
	private Dialog listLoadingDialog = null;
	private Dialog companyLoadingDialog = null;
	/**
	 * Status filter for the list request: 0 for the first button, 3 for the second, 1 for the
	 * third and 2 for the fourth. A value of 0 sends no bx_status field.
	 */
	private int bxStatus = 0;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai);
		// Injection must run before initViews, which dereferences the injected fields straight
		// away.
		ViewUtils.inject(this);
		context = this;
		// This dialog is dismissed when the first list request ends, or by the no-network branch
		// of loadBaoxiaoList.
		listLoadingDialog = DialogUtils2.createLoadingDialog(context);
		listLoadingDialog.show();
		loginInfo = UserSession.newInstance();
		// Created before initViews because the adapter is built around this exact list instance.
		baoxiaoList = new ArrayList<BaoxiaoListBean>();
		initViews();
		StatService.onEvent(context, "0019", "在线报销");
		loadBaoxiaoList("" + bxStatus, currentPage);
	}

	private void initViews() {
		titleText.setText("在线报销");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		fabElectronic.setTitle("电子发票报销");
		fabElectronic.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.j2);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case colours its own button white and the other three with R.color.n,
				// stores the status, resets to page 1 and reloads under a fresh loading dialog.
				// For example, checking the second button requests currentPage=1 with bx_status=3.
				switch (checkedId) {
				case R.id.j3:
					radioFirst.setTextColor(getResources().getColor(R.color.white));
					radioSecond.setTextColor(getResources().getColor(R.color.n));
					radioThird.setTextColor(getResources().getColor(R.color.n));
					radioFourth.setTextColor(getResources().getColor(R.color.n));
					bxStatus = 0;
					currentPage = 1;
					listLoadingDialog = DialogUtils2.createLoadingDialog(context);
					listLoadingDialog.show();
					loadBaoxiaoList("" + bxStatus, currentPage);
					break;
				case R.id.j4:
					radioFirst.setTextColor(getResources().getColor(R.color.n));
					radioSecond.setTextColor(getResources().getColor(R.color.white));
					radioThird.setTextColor(getResources().getColor(R.color.n));
					radioFourth.setTextColor(getResources().getColor(R.color.n));
					bxStatus = 3;
					currentPage = 1;
					listLoadingDialog = DialogUtils2.createLoadingDialog(context);
					listLoadingDialog.show();
					loadBaoxiaoList("" + bxStatus, currentPage);
					break;
				case R.id.j5:
					radioFirst.setTextColor(getResources().getColor(R.color.n));
					radioSecond.setTextColor(getResources().getColor(R.color.n));
					radioThird.setTextColor(getResources().getColor(R.color.white));
					radioFourth.setTextColor(getResources().getColor(R.color.n));
					bxStatus = 1;
					currentPage = 1;
					listLoadingDialog = DialogUtils2.createLoadingDialog(context);
					listLoadingDialog.show();
					loadBaoxiaoList("" + bxStatus, currentPage);
					break;
				case R.id.j6:
					radioFirst.setTextColor(getResources().getColor(R.color.n));
					radioSecond.setTextColor(getResources().getColor(R.color.n));
					radioThird.setTextColor(getResources().getColor(R.color.n));
					radioFourth.setTextColor(getResources().getColor(R.color.white));
					bxStatus = 2;
					currentPage = 1;
					listLoadingDialog = DialogUtils2.createLoadingDialog(context);
					listLoadingDialog.show();
					loadBaoxiaoList("" + bxStatus, currentPage);
					break;
				default:
					break;
				}
			}
		});

		// Pull-to-refresh is enabled from the start. Load-more is switched on or off by each
		// successful response according to the page size.
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new BaoxiaoListAdapter(context, baoxiaoList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item positions run one ahead of baoxiaoList indices, so position 1 opens
				// baoxiaoList.get(0).
				BaoxiaoListBean baoxiaoListBean = baoxiaoList.get(position - 1);
				LogUtil.info("baoxiaoListBean---" + baoxiaoListBean.toString());
				// This local bxStatus shadows the field and holds the row's bx_lsh. A row with an
				// empty bx_lsh opens nothing.
				String bxStatus = baoxiaoListBean.getBx_lsh();
				if (!TextUtils.isEmpty(bxStatus)) {
					Bundle b = new Bundle();
					b.putString("bx_lsh", bxStatus);
					// Request code 2001 matches the result code that onActivityResult answers with
					// a reload.
					ActivityNavigator.openForResult(context, BaoxiaoDetailActivity.class, b,
							2001);
				}
			}
		});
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

	@Override
	public void onRefresh() {
		// The reload runs one second later. The page is reset inside the runnable, so it takes
		// effect just before the request is built.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPage = 1;
				loadBaoxiaoList("" + bxStatus, currentPage);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// Adds one to the page, then requests it. For example, after page 2 has loaded the next
		// pull asks for page 3, and its rows are appended below the existing ones.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPage += 1;
				loadBaoxiaoList("" + bxStatus, currentPage);
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a1x:
			ActivityNavigator.goBack(this);
			break;
		case R.id.jd:
			// The company list is fetched first, and the add screen opens only from that request's
			// callback. The menu collapses immediately, without waiting for the response.
			loadCompanyList();
			fabMenu.collapse();
			break;
		default:
			break;
		}

	}

	/**
	 * Posts the company query with the member id and token and turns each returned item into a
	 * CompanyInfo. Only companies whose apply_status is "2" are passed on. If at least one
	 * remains, AddBaoxiaoActivity opens with them under "companylist" and request code 2001; if
	 * none remain, an alert is shown instead.
	 */
	private void loadCompanyList() {
		HttpUtils http = new HttpUtils();
		companyLoadingDialog = DialogUtils2.createLoadingDialog(context);
		companyLoadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "1202");
		params.addBodyParameter("member_id", loginInfo.getMember_id());
		params.addBodyParameter("token", loginInfo.getToken());
		logRequestParams(params);
		http.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/mobile/interfaces.do", params,
				new RequestCallBack<String>() {

					private JsonParser jsonParser;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The dialog is dismissed and cleared before parsing, so every later
							// branch, including an exception caught below, leaves no spinner on
							// screen.
							if (companyLoadingDialog != null) {
								companyLoadingDialog.dismiss();
								companyLoadingDialog = null;
							}
							String resultXml = responseInfo.result;
							if (resultXml != null) {
								LogUtil.info("获取我的公司返回结果:" + resultXml);
								jsonParser = new JsonParser();
								Root mNootroot = jsonParser.parseRoot(resultXml);
								// Head, service and body must all be present. If any is missing,
								// only the resource toast below is shown.
								if (mNootroot != null && mNootroot.getHead() != null
										&& mNootroot.getHead().getService() != null
										&& mNootroot.getBody() != null) {
									String replycode = mNootroot.getHead().getService()
											.getReplyCode();
									String replyMsg = mNootroot.getHead().getService()
											.getReplyMsg();
									if (replycode.equals("0000")) {
										List<Items> itemList = mNootroot.getBody().getItems();
										for (Items mi : itemList) {
											List<Item> item = mi.getItem();
											// companyList is recreated for each Items group, so
											// after the loop it holds only the entries of the last
											// group.
											companyList = new ArrayList<CompanyInfo>();
											for (Item mItem : item) {
												CompanyInfo mCompanyDetailInfo = new CompanyInfo();
												mCompanyDetailInfo.setHead(mItem.get("head"));
												mCompanyDetailInfo
														.setApply_id(mItem.get("apply_id"));
												mCompanyDetailInfo.setTaxpayer_id(mItem
														.get("taxpayer_id"));
												mCompanyDetailInfo.setMember_name(mItem
														.get("member_name"));
												mCompanyDetailInfo.setMember_mobile(mItem
														.get("member_mobile"));
												mCompanyDetailInfo.setCompany_name(mItem
														.get("company_name"));
												mCompanyDetailInfo.setApply_type(mItem
														.get("apply_type"));
												mCompanyDetailInfo
														.setApply_status(mItem
																.get("apply_status"));
												mCompanyDetailInfo.setVerify_date(mItem
														.get("verify_date"));
												mCompanyDetailInfo.setRemark(mItem
														.get("remark"));
												companyList.add(mCompanyDetailInfo);
											}
										}
										// If nothing was parsed into companyList, neither branch
										// below runs and no message appears.
										if (companyList != null && companyList.size() > 0) {
											ArrayList<CompanyInfo> lists = new ArrayList<CompanyInfo>();
											for (int i = 0; i < companyList.size(); i++) {
												CompanyInfo info = companyList.get(i);
												String status = info.getApply_status();
												// The status is compared as a string. For example,
												// companies with statuses "1", "2" and "2" yield a
												// list of two.
												if (status.equals("2")) {
													lists.add(info);
												}
											}
											if (lists.size() > 0) {
												Bundle bundle = new Bundle();
												bundle.putSerializable("companylist", lists);
												ActivityNavigator.openForResult(context,
														AddBaoxiaoActivity.class, bundle,
														2001);
											} else {
												showAlertDialog(null, "您添加的公司还未通过公司审核！",
														"查看");
											}
										}

									} else {
										// Any reply code other than "0000" and "0010" is answered
										// with the alert that leads to the company screen.
										if ("0010".equals(mNootroot.getHead().getService()
												.getReplyCode())) {
											ToastUtil.show(
													context,
													mNootroot.getHead().getService()
															.getReplyMsg());
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivityForResult(intent,
													8);
											finish();
										} else {
											showAlertDialog(null, "您还未添加任何公司", "去添加");
										}

									}
								} else {
									ToastUtil.showResource(context, R.string.fo);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException httpexception, String s) {
						httpexception.printStackTrace();
						if (companyLoadingDialog != null) {
							companyLoadingDialog.dismiss();
							companyLoadingDialog = null;
						}
						ToastUtil.showResource(context, R.string.fo);
					}
				});
	}

	/**
	 * 展示弹出框
	 */
	public void showAlertDialog(String title, String message, String positiveStr) {
		AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(context);
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		} else {
			builder.setMessage("");
		}
		// The positive button opens RelevanceMyCompanyActivity whatever its label, so both callers
		// lead to the same screen. The negative button only closes the dialog.
		builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityNavigator.open(context, RelevanceMyCompanyActivity.class, null);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The parameters shadow the fields of the same name, so the callbacks use the status and page
	 * this request was made with, not what the fields hold when the response arrives. Without a
	 * network connection it dismisses a showing loading dialog and shows a toast. With an empty
	 * token it opens LoginActivity instead of sending a request.
	 */
	public void loadBaoxiaoList(final String bxStatus, final int currentPage) {

		if (NetworkUtils.isNetworkAvailable(context)) {
			if (TextUtils.isEmpty(loginInfo.getToken())) {
				ActivityNavigator.open(context, LoginActivity.class, null);
				ToastUtil.showResource(context, R.string.n_);
			} else {
				final JsonParser jsonParser = new JsonParser();
				// The constructor argument is the connection timeout in milliseconds, here 15
				// seconds.
				HttpUtils http = new HttpUtils(15000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "1302");
				params.addBodyParameter("member_id", loginInfo.getMember_id());
				// Status "0", from the first button, leaves out bx_status, so the request carries
				// no status filter.
				if (!"0".equals(bxStatus)) {
					params.addBodyParameter("bx_status", bxStatus);
				}
				params.addBodyParameter("currentPage", currentPage + "");
				params.addBodyParameter("token", loginInfo.getToken());
				logRequestParams(params);
				http.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/mobile/interfaces.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String resultXml = responseInfo.result;
								LogUtil.verbose("返回的结果" + resultXml);
								// A null or empty reply skips parsing and shows a generic failure
								// toast.
								if (!TextUtils.isEmpty(resultXml)) {
									Root mNootroot = jsonParser.parseRoot(resultXml);
									if (mNootroot.getHead() != null && mNootroot.getHead().getService() != null) {
										String replycode = mNootroot.getHead().getService().getReplyCode();
										String replyMsg = mNootroot.getHead().getService().getReplyMsg();
										if (replycode.equals("0000")) {
											// Page 1 replaces the rows: clearing first keeps a
											// refresh or tab change from duplicating them. Later
											// pages only append.
											if (currentPage == 1) {
												baoxiaoList.clear();
												adapter.notifyDataSetChanged();
												listView.setPullLoadEnable(true);
											}
											emptyView.setVisibility(View.GONE);
											listView.setVisibility(View.VISIBLE);
											// Only the first Items group of the body is read.
											List<Items> listItems = mNootroot.getBody().getItems();
											Items items = listItems.get(0);
											List<Item> itemList = items.getItem();
											// A page shorter than 10 rows counts as the last one.
											// For example, 9 rows turn load-more off, while
											// exactly 10 keep it on and the next pull asks for the
											// following page.
											if (itemList.size() < 10) {
												listView.setPullLoadEnable(false);
											} else {
												listView.setPullLoadEnable(true);
											}
											for (int i = 0; i < itemList.size(); i++) {
												Item mItem = itemList.get(i);
												BaoxiaoListBean baoxiaoListBean = new BaoxiaoListBean();
												baoxiaoListBean.setBx_date(mItem.get("bx_date"));
												baoxiaoListBean
														.setBx_invoice_num(mItem
																.get("bx_invoice_num"));
												baoxiaoListBean.setBx_lsh(mItem.get("bx_lsh"));
												baoxiaoListBean
														.setBx_member_department(mItem
																.get("bx_member_department"));
												baoxiaoListBean.setBx_money(mItem.get("bx_money"));
												baoxiaoListBean.setBx_status(mItem
														.get("bx_status"));
												baoxiaoList.add(baoxiaoListBean);
											}
											adapter.notifyDataSetChanged();
											listView.stopRefresh();
											listView.stopLoadMore();
										} else {
											if ("0010".equals(mNootroot.getHead().getService()
													.getReplyCode())) {
												ToastUtil.show(
														context,
														mNootroot.getHead().getService()
																.getReplyMsg());
												Intent intent = new Intent(context,
														LoginActivity.class);
												startActivityForResult(intent,
														8);
												finish();
												// Returns before the dialog dismissal at the end of
												// this callback, since the activity is finishing.
												return;
											} else {
												// A non-success reply on page 1 swaps the list for
												// the empty view. On later pages the loaded rows
												// stay, the server message is shown and load-more is
												// turned off.
												if (currentPage == 1) {
													emptyView.setVisibility(View.VISIBLE);
													listView.setVisibility(View.GONE);
												} else {
													ToastUtil.show(context, replyMsg);
													listView.stopRefresh();
													listView.stopLoadMore();
													listView.setPullLoadEnable(false);
												}
											}
										}
									} else {
										ToastUtil.showResource(context, R.string.bz);
									}
								} else {
									ToastUtil.show(context, "请求失败！");
								}
								// Reached on every path of this callback except the "0010" return
								// above.
								listLoadingDialog.dismiss();
							}

							@Override
							public void onFailure(HttpException httpexception, String s) {
								try {
									listLoadingDialog.dismiss();
									// On failure, page 1 clears its rows. A failed later page
									// keeps the rows loaded so far and only stops the refresh and
									// load-more indicators.
									if (currentPage == 1) {
										baoxiaoList.clear();
										adapter.notifyDataSetChanged();
									}
									listView.stopRefresh();
									listView.stopLoadMore();
									// Exception code 0 is reported as a timeout. Codes 404 and 500
									// get their own messages, and any other code is appended to
									// the generic failure text.
									if (httpexception.getExceptionCode() == 0) {
										ToastUtil.show(context, "请求超时！");
									} else if (404 == httpexception.getExceptionCode()) {
										ToastUtil.show(context, "服务器连接异常！");
									} else if (500 == httpexception.getExceptionCode()) {
										ToastUtil.show(context,
												"请求失败，服务器连接失败！"
														+ httpexception.getExceptionCode());
									} else {
										ToastUtil.show(context,
												"请求失败！" + httpexception.getExceptionCode());
									}
								} catch (Resources.NotFoundException e) {
									// A resource lookup failure thrown by the toasts is caught,
									// and it is logged only when its message equals the HTTP
									// exception's message.
									if (e.getMessage().equals(httpexception.getMessage())) {
										LogUtil.verbose("获取404结果/"
												+ httpexception.getExceptionCode() + "/"
												+ httpexception.getMessage() + "/" + s);
									}
								}
							}
						});
			}
		} else {
			if (listLoadingDialog != null && listLoadingDialog.isShowing()) {
				listLoadingDialog.dismiss();
			}
			ToastUtil.show(context, "无网络连接，请打开网络");
		}
	}

	@Override
	public void logRequestParams(RequestParams params) {
		List<NameValuePair> psotList = params.getQueryStringParams();

		if (psotList != null) {
			for (NameValuePair param : psotList) {
				LogUtil.verbose("请求参数：" + param.getName() + "：" + param.getValue());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("返回，" + requestCode + "," + resultCode);
		// Result code 2001 reloads page 1 for the current status filter, passing 1 directly rather
		// than reading the currentPage field.
		if (resultCode == 2001) {
			LogUtil.info("添加报销成功返回");
			loadBaoxiaoList("" + bxStatus, 1);
		}
	}
}
