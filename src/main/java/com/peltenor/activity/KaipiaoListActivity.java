/*
 * Shows the member's saved invoice-issuing entries in a pull-to-refresh list with a two-button
 * swipe menu on each row, and keeps that list in step with the server. loadInvoices posts a list
 * request carrying the session's member id and token, and onListResponse turns the reply items
 * into InvoiceKaipiaoBean objects that replace the contents of invoices, the list the adapter was
 * built on. Tapping a row opens KaipiaoSecondActivity; the first swipe button opens
 * AddKaipiaoActivity to edit the entry, and the second stores the row in selectedPosition and
 * sends a delete request whose reply onDeleteResponse applies to that same index. The list is
 * fetched on create, on every resume, on pull-down and when a started screen returns
 * RESULT_FIRST_USER.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.view.adapter.Invoice_KaipiaoAdapter;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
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

public class KaipiaoListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshSwipeMenuListView.OnRefreshListener {

	private static String TAG = KaipiaoListActivity.class.getSimpleName();
	private Context context20;
	private UserSession userInfo;
	private JsonParser parser; // 解析
	private PullToRefreshSwipeMenuListView listView = null;
	private ImageView backButton; // 返回
	private TextView addButton; // 添加
	private FrameLayout emptyLayout; // 空视图
	private Invoice_KaipiaoAdapter adapter;// 适配器

	/**
	 * The list handed to the adapter in initViews; it is cleared and refilled or trimmed in place,
	 * and each change is followed by notifyDataSetChanged so the rows are redrawn.
	 */
	private List<InvoiceKaipiaoBean> invoices = new ArrayList<InvoiceKaipiaoBean>();
	/**
	 * Index of the row being deleted: the swipe menu sets it before calling deleteInvoice, and
	 * onDeleteResponse reads it later to remove that row, so it must not change while a delete
	 * request is in flight.
	 */
	private int selectedPosition = 0;
	private boolean isFirstLoad = true; // 是否是第一次加载

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.c8);
		context20 = this;
		parser = new JsonParser(); // 解析
		// The session is read before loadInvoices, which takes the member id and token from it for
		// the request body.
		userInfo = UserSession.newInstance();
		initViews();
		initSwipeMenu();
		loadInvoices();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_tv)).setText("");
		this.backButton = (ImageView) findViewById(R.id.a1x);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.addButton = (TextView) findViewById(R.id.a98);
		this.addButton.setVisibility(View.VISIBLE);
		this.addButton.setText("");
		this.addButton.setOnClickListener(this);
		this.emptyLayout = (FrameLayout) findViewById(R.id.nt);

		this.listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.th);
		this.listView.setPullRefreshEnable(true);
		// Loading more is turned off, which matches the empty onLoadMore; the whole list comes
		// back in one request.
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(this);

		this.adapter = new Invoice_KaipiaoAdapter(this, invoices);
		this.listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, "标记是否已读" + (position - 1));
				// The click position is one higher than the index in invoices, so tapping position
				// 1 opens invoices.get(0).
				InvoiceKaipiaoBean invoice = invoices.get(position - 1);
				if (invoice != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("", invoice);
					// Request code 0; onActivityResult reloads only on result code
					// RESULT_FIRST_USER, whatever the request code was.
					ActivityNavigator.startActivityForResult(context20, KaipiaoSecondActivity.class, bundle, 0);
				}
			}
		});
	}

	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				editItem.setBackground(new ColorDrawable(Color.rgb(220, 220, 220)));
				// Each swipe button is 90 dp wide, converted to pixels for the current screen by
				// dpToPx.
				editItem.setWidth(dpToPx(KaipiaoListActivity.this, 90));
				editItem.setTitle("");
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.rgb(0x3F, 0xC8, 0xf6));
				menu.addMenuItem(editItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
				deleteItem.setWidth(dpToPx(KaipiaoListActivity.this, 90));
				deleteItem.setIcon(R.drawable.oe);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The index follows the order the buttons were added in create: 0 is the grey edit
				// button, 1 is the red delete button.
				switch (index) {
				case 0: // 编辑
					Bundle bundle = new Bundle();
					// Unlike the row click, the swipe menu passes a position that is used directly
					// as the index into invoices.
					bundle.putSerializable("", invoices.get(position));
					LogUtil.d(invoices.get(position).toString());
					ActivityNavigator.startActivityForResult(context20, AddKaipiaoActivity.class, bundle, 0);
					break;
				case 1: // 删除
					selectedPosition = position;
					deleteInvoice(invoices.get(selectedPosition).getId());
					break;
				}
			}
		});
		listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, so edits made in the screens it
		// opens show up without a manual refresh.
		loadInvoices();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void onDeleteResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			Root root = parser.parseRoot(result);
			if (root.getHead() != null && root.getHead().getService() != null) {
				// Only this reply code takes the success branch; any other code just shows the
				// server's message and leaves the list as it is.
				if (root.getHead().getService().getReplyCode().equals("0000")) {
					ToastUtil.showMessage(context20, root.getHead().getService().getReplyMsg());
					LogUtil.d("" + invoices.get(selectedPosition));
					// The row is removed locally instead of fetching the list again; when it was
					// the last one, the empty view below is shown.
					invoices.remove(invoices.get(selectedPosition));
					adapter.notifyDataSetChanged();
					// 列表为空时显示空视图
					if (invoices.isEmpty()) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtil.showMessage(context20, root.getHead().getService().getReplyMsg());
				}
			}
		}
	}

	private void onListResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			Root root = parser.parseListRoot(result);
			if (root.getHead() != null && root.getHead().getService() != null) {
				if (root.getHead().getService().getReplyCode().equals("0000")) {
					emptyLayout.setVisibility(View.GONE);

					// A missing body or an empty item list gives an empty list; otherwise the rows
					// are the Item list held by the first Items entry of the body.
					List<Item> items = root.getBody() == null || root.getBody().getItems().size() == 0
							? new ArrayList<Item>() : ((Items) root.getBody().getItems().get(0)).getItem();
					List<InvoiceKaipiaoBean> invoices_ = new ArrayList<InvoiceKaipiaoBean>();
					for (int i = 0; i < items.size(); i++) {
						InvoiceKaipiaoBean invoice = new InvoiceKaipiaoBean();
						invoice.setId(items.get(i).get(""));
						invoice.setFkfMc(items.get(i).get(""));
						invoice.setFkfSbh(items.get(i).get(""));
						invoice.setFkflb(items.get(i).get(""));
						invoice.setFkfdz(items.get(i).get(""));
						invoice.setUuid(items.get(i).get("uuid"));
						invoice.setMobile(items.get(i).get("mobile"));
						invoice.setCjrq(items.get(i).get(""));
						invoice.setBankcount(items.get(i).get("bankcount"));
						invoice.setDefaults(items.get(i).get("default").trim());
						invoice.setBankname(items.get(i).get("bankname"));
						invoice.setTelephone(items.get(i).get("telephone"));
						invoices_.add(invoice);
					}

					// When the reply holds no entries, the screen is closed with finish() rather
					// than showing the empty view, and invoices keeps its old contents.
					if (invoices_ != null && invoices_.size() > 0) {
						invoices.clear();
						invoices.addAll(invoices_);
						adapter.notifyDataSetChanged();
					} else {
						finish();
					}
				} else {
					// A reply code other than the success code shows the empty view but leaves the
					// current rows in the adapter.
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

		} else {
			// An empty response body only shows a toast; the list and the empty view are left as
			// they were.
			ToastUtil.showMessageRes(context20, R.string.c0);
		}
	}

	/**
	 * 加载开票列表数据
	 */
	public void loadInvoices() {
		// With no network, a toast is shown and no request, dialog or refresh stop happens, so a
		// pull-down refresh header is not reset on this path.
		if (!NetworkUtils.isNetworkAvailable(context20)) {
			ToastUtil.showMessageRes(context20, R.string.dp);
			return;
		}
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "10004");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("token", userInfo.getToken());

		// The loading dialog is opened before sending and dismissed in both callbacks, so it
		// closes whether the request succeeds or fails.
		final Dialog dialog = DialogUtils2.showLoadingDialog(context20);

		http.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/api/interfaces.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				if (dialog.isShowing())
					dialog.dismiss();
				// Both callbacks stop the refresh and load-more indicators, so a pull-down ends
				// even when the request fails.
				listView.stopRefresh();
				listView.stopLoadMore();
				String result = responseInfo.result;
				onListResponse(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog.isShowing())
					dialog.dismiss();
				listView.stopRefresh();
				listView.stopLoadMore();
			}

		});
	}

	private void deleteInvoice(String id) {
		if (!NetworkUtils.isNetworkAvailable(context20)) {
			ToastUtil.showMessageRes(context20, R.string.dp);
			return;
		}
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "10002");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("token", userInfo.getToken());
		// Sends the id of the entry chosen in the swipe menu along with the session's member id
		// and token.
		params.addBodyParameter("", id);

		final Dialog dialog = DialogUtils2.showLoadingDialogWithMessage(context20, "");

		http.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/api/interfaces.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				if (dialog.isShowing())
					dialog.dismiss();

				String result = responseInfo.result;
				onDeleteResponse(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog.isShowing())
					dialog.dismiss();
			}

		});
	}

	@Override
	public void onRefresh() {

		// Posting through emptyLayout waits 1000 ms and then runs loadInvoices on the UI thread.
		emptyLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadInvoices();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Multiplies dp by the screen density and truncates to int; for example 90 dp at density 2.0
	 * gives 180 px, and at density 1.5 gives 135 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a98: // 添加开票信息
			// RESULT_FIRST_USER is used here as the request code; onActivityResult checks only the
			// result code.
			ActivityNavigator.startActivityForResult(context20, AddKaipiaoActivity.class, null, RESULT_FIRST_USER);
			break;
		case R.id.a1x: // 返回
			ActivityNavigator.finishActivity(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("resultCode---->" + resultCode);
		// Reloads whenever a started screen returns RESULT_FIRST_USER, whichever request code
		// started it.
		if (resultCode == RESULT_FIRST_USER) {
			loadInvoices();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
