/*
 * Loads the signed-in member's invoice titles from a remote service, turns each returned row into
 * an InvoiceKaipiaoBean, and shows them on a card stack in pages of six, with previous and next
 * buttons. Deletions and reloads arrive as EventMessage posts on the default EventBus: 666 deletes
 * one invoice on the server, and 999 reloads the whole list. invoices, currentPage, totalCount and
 * pageCount are shared state that refreshPaging rebuilds after every load or removal. Cards are
 * bound 200 ms after each page change, and the buttons stay disabled in between.
 */
package com.peltenor.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.AddKaipiaoActivity;
import com.peltenor.activity.GuideKaipiaoActivity;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.cardview.CardStackLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stays registered with the default EventBus from onCreate until onDestroy, so onEventMainThread
 * receives EventMessage posts while the activity exists.
 */
public class KaipiaoListActivity extends BaseActivity implements
		View.OnClickListener, InvoiceEventListener {

	private CardStackLayout cardStack;
	/**
	 * Null until the first successful load, then replaced as a whole on every reload and shrunk
	 * only by removeInvoice.
	 */
	private List<InvoiceKaipiaoBean> invoices;
	/**
	 * A subList view over invoices, so it is valid only until invoices is structurally changed;
	 * refreshPaging recomputes it after every such change.
	 */
	private List<InvoiceKaipiaoBean> pageItems;
	private ImageView prevButton, nextButton;
	private RelativeLayout emptyLayout;

	/**
	 * Pages are counted from one: page n covers indexes (n-1)*pageSize up to but not including
	 * n*pageSize.
	 */
	private int currentPage = 1;
	private int pageSize = 6;
	/**
	 * pageCount is set only by refreshPaging, as the ceiling of the list size over 6, and is zero
	 * for an empty list.
	 */
	private int totalCount, pageCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm);
		showDefaultTitle("开票抬头");
		EventBus.getDefault().register(this);

		cardStack = (CardStackLayout) findViewById(R.id.qy);
		emptyLayout = (RelativeLayout) findViewById(R.id.qz);
		prevButton = (ImageView) findViewById(R.id.r0);
		nextButton = (ImageView) findViewById(R.id.m8);

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		actionBar.addTextButton("添加", new ActionBarView.ActionBarClickListener() {
			
			@Override
			public void onActionClick(View v) {
				// The "firstAdd" extra with value "1" is passed only when no list has loaded yet
				// or the loaded list is empty.
				if (invoices == null|| invoices.size()==0) {
					Bundle extras=new Bundle();
					extras.putString("firstAdd", "1");
					ActivityNavigator.start(context, AddKaipiaoActivity.class, extras);
				} else {
					ActivityNavigator.start(context, AddKaipiaoActivity.class, null);
				}
			}
		});
		// 加载开票抬头列表
		loadInvoices();
	}

	/**
	 * 删除一条发票
	 * */
	public void removeInvoice(InvoiceKaipiaoBean invoice) {
		// List.remove(Object) finds the entry through InvoiceKaipiaoBean.equals; an emptied list
		// calls goBack, and paging is recomputed afterwards in every case, which returns to page
		// 1.
		invoices.remove(invoice);
		if (invoices == null || invoices.size() == 0) {
			goBack();
		}
		refreshPaging();
	}

	/**
	 * Rebuilds paging from scratch. Page count is a ceiling division by 6: 13 items give 13/6 = 2
	 * with remainder 1, so 3 pages, while 12 items give exactly 2.
	 */
	private void refreshPaging() {
		currentPage = 1;
		totalCount = invoices.size();
		
		if (invoices.size() % 6 == 0) {
			pageCount = invoices.size() / 6;
		} else {
			pageCount = (invoices.size() / 6) + 1;
		}
		
		// Up to six items (a single page) hide emptyLayout. From seven items on it is shown, and
		// GuideKaipiaoActivity starts whenever the stored KAIPIAO_GUIDE value is 0, which is also
		// its default when absent.
		if(totalCount < 7){
			emptyLayout.setVisibility(View.GONE);
		} else {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int kpGuide = pref.getInt("KAIPIAO_GUIDE", 0);
			if (kpGuide==0) {
				ActivityNavigator.start(KaipiaoListActivity.this, GuideKaipiaoActivity.class, null);
			}
			emptyLayout.setVisibility(View.VISIBLE);
		}
		updatePageItems();
	}

	/**
	 * 
	 * 根据 currentPage 和 pageSize 更新 pageItems
	 * 
	 * @see currentPage
	 * @see pageSize
	 * */
	private void updatePageItems() {
		// Both buttons stay disabled until bindCardStack runs after the delay, so taps during the
		// 200 ms gap have no effect.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		// The last page may be partial: with 13 items on page 3, 3*6 = 18 > 13, so the range is
		// 12..13 and holds one card.
		if(currentPage * pageSize > totalCount){
			pageItems = invoices.subList((currentPage-1)*pageSize, totalCount);
		} else {
			pageItems = invoices.subList((currentPage-1)*pageSize, currentPage*pageSize);
		}
		showCardsDelayed();
	}

	/**
	 * 显示前一页发票抬头
	 * */
	private void showPreviousPage() {
		// On page 1 the index stays at 1 and no rebind happens; only a real page change redraws
		// the cards.
		if (currentPage - 1 < 1) {
			currentPage = 1;
		} else {
			currentPage--;
			updatePageItems();
		}
	}

	/**
	 * 显示后一页发票内容
	 * */
	private void showNextPage() {
		// At the last page the index is pinned to pageCount with no redraw, mirroring
		// showPreviousPage.
		if (currentPage + 1 > pageCount) {
			currentPage = pageCount;
		} else {
			currentPage++;
			updatePageItems();
		}
	}

	private void bindCardStack() {
		// The CardStackSettings values are reapplied on every bind, and the gaps are converted
		// from dip to pixels through DensityUtil.
		cardStack.setShowInitAnimation(CardStackSettings.isShowInitAnimation());
		cardStack.setParallaxEnabled(CardStackSettings.isParallaxEnabled());
		cardStack.setParallaxScale(CardStackSettings.getParallaxScale(this));
		cardStack.setCardGap(DensityUtil.dip2px(this, CardStackSettings.getCardGap(this)));
		cardStack.setCardGapBottom(DensityUtil.dip2px(this, CardStackSettings.getCardGapBottom(this)));
		// Each bind gets a fresh adapter over the current pageItems, and only after that are the
		// buttons enabled again.
		cardStack.setAdapter(new InvoiceCardAdapter(this, pageItems));
		nextButton.setEnabled(true);
		prevButton.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Back first collapses a selected card and leaves the activity only when no card is
		// selected.
		if (cardStack.isCardSelected()) {
			cardStack.restoreCards();
			return;
		}
		super.onBackPressed();
	}

	public void showCardsDelayed() {
		// Runs on cardStack's message queue after 200 ms; removeAdapter clears the old page before
		// bindCardStack installs the new one.
		cardStack.postDelayed(new Runnable() {
			@Override
			public void run() {
				cardStack.removeAdapter();
				bindCardStack();
			}
		}, 200);
	}

	private void loadInvoices() {
		// With no network the method shows a toast and returns before any dialog is created.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.show(context, R.string.as);
			return;
		}
		UserSession session = UserSession.newInstance();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The request kind is set by the mark body parameter (10004 here, 10002 in deleteInvoice);
		// member_id and token come from UserSession.
		params.addBodyParameter("mark", "10004");
		params.addBodyParameter("member_id", session.getMember_id());
		params.addBodyParameter("token", session.getToken());
		final Dialog dialog = DialogUtils2.createLoadingDialog(context);
		dialog.show();
		http.send(HttpRequest.HttpMethod.POST, "https://api.billing-service.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null) {
							dialog.dismiss();
						}
						String jsonStr = responseInfo.result;
						LogUtil.info(jsonStr);
						if (!TextUtils.isEmpty(jsonStr)) {
							JsonParser parser = new JsonParser();
							Root root = parser.parseRoot(jsonStr);
							if (root != null && root.getHead() != null
									&& root.getHead().getService() != null) {
								// Reply "0000" builds the list. Reply "0010" shows the server
								// message and opens LoginActivity with request code 8. Any other
								// code takes no action.
								if ("0000".equals(root
										.getHead().getService().getReplyCode())) {
									// The count reads the item list of the first Items element in
									// the body; a null body counts as 0, and a count of zero calls
									// goBack instead of showing cards.
									int count = root.getBody() == null ? 0
											: ((Items) root.getBody().getItems()
											.get(0)).getItem().size();
									LogUtil.debug("======" + count);
									if (root.getBody() == null
											|| count < 1) {
										goBack();
									} else {
										List<Item> invoiceList = ((Items) root.getBody()
												.getItems().get(0)).getItem();
										List<InvoiceKaipiaoBean> invoices = new ArrayList<InvoiceKaipiaoBean>();
										for (int i = 0; i < invoiceList.size(); i++) {
											InvoiceKaipiaoBean invoice = new InvoiceKaipiaoBean();
											invoice.setId(invoiceList.get(i)
													.get("id"));
											invoice.setFkfMc(invoiceList.get(i)
													.get("fkfMc"));
											invoice.setFkfSbh(invoiceList.get(i)
													.get("fkfSbh"));
											invoice.setFkflb(invoiceList.get(i)
													.get("fkflb"));
											invoice.setFkfdz(invoiceList.get(i)
													.get("fkfdz"));
											invoice.setUuid(invoiceList.get(i)
													.get("uuid"));
											invoice.setMobile(invoiceList
													.get(i).get("mobile"));
											invoice.setCjrq(invoiceList.get(i)
													.get("cjrq"));
											invoice.setBankcount(invoiceList
													.get(i).get("bankcount"));
											// Only the "default" value is trimmed before it is
											// stored.
											invoice.setDefaults(invoiceList
													.get(i).get("default")
													.trim());
											invoice.setBankname(invoiceList
													.get(i).get("bankname"));
											invoice.setTelephone(invoiceList
													.get(i).get("telephone"));
											invoices.add(invoice);
										}
										// The local list shadows the field and is assigned only
										// after every row is converted, and refreshPaging then
										// runs.
										KaipiaoListActivity.this.invoices = invoices;
										refreshPaging();
									}
								} else if ("0010"
										.equals(root.getHead().getService()
												.getReplyCode())) {
									ToastUtil.show(context, root.getHead()
											.getService().getReplyMsg());
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivityForResult(intent, 8);
								}
							} else {
								ToastUtil.show(context, R.string.fo);
							}
						} else {
							ToastUtil.show(context, R.string.c0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load only dismisses the dialog, with no toast, and leaves the
						// cards unchanged.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r0:
			showPreviousPage();
			break;
		case R.id.m8:
			showNextPage();
			break;
		}
	}

	/**
	 * Asks the server to delete one invoice by its id; the local list changes only on reply
	 * "0000", through removeInvoice.
	 */
	private void deleteInvoice(final InvoiceKaipiaoBean item) {
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtil.show(context, R.string.as);
			return;
		}
		HttpUtils http = new HttpUtils();
		final Dialog dialog = DialogUtils2.createLoadingDialog(context);
		dialog.show();
		UserSession session = UserSession.newInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "10002");
		params.addBodyParameter("member_id", session.getMember_id());
		params.addBodyParameter("token", session.getToken());
		params.addBodyParameter("id", item.getId());
		logRequestParams(params);
		http.send(HttpRequest.HttpMethod.POST, "https://api.billing-service.example/app/interfaces.do", params,
				new RequestCallBack<String>() {

					private JsonParser parser;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						LogUtil.info("删除:" + jsonStr);
						if (dialog != null) {
							dialog.dismiss();
						}
						parser = new JsonParser();
						Root root = parser.parseRoot(jsonStr);
						if (root != null && root.getHead() != null
								&& root.getHead().getService() != null) {
							if (root.getHead() != null
									&& root.getHead().getService() != null) {
								if ("0010"
										.equals(root.getHead().getService()
												.getReplyCode())) {
									ToastUtil.show(context,root.getHead()
											.getService().getReplyMsg());
									Intent intent = new Intent(context,LoginActivity.class);
									startActivityForResult(intent, 8);
								} else if (!root.getHead().getService()
										.getReplyCode()
										.equals("0000")) {
									ToastUtil.show(context, root.getHead()
											.getService().getReplyMsg());
									LogUtil.error("root1.getHead().getService().getReplyMsg()");
								} else {
									removeInvoice(item);
								}
							} else {
								ToastUtil.show(context, R.string.fo);
							}
						} else {
							ToastUtil.show(context, R.string.fo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Unlike loadInvoices, a failed delete also shows the network toast.
						error.printStackTrace();
						ToastUtil.show(context, R.string.as);
						 if (dialog != null) {
							 dialog.dismiss();
						 }
					}
				});
	}

	/**
	 * 事件消息
	 * */
	public static class EventMessage {
		/**
		 * what selects the action in onEventMainThread: 666 deletes invoice and 999 reloads; other
		 * values are ignored.
		 */
		public int what;
		public InvoiceKaipiaoBean invoice;

		public EventMessage(int what, InvoiceKaipiaoBean invoice) {
			this.what = what;
			this.invoice = invoice;
		}
	}

	/**
	 * The onEventMainThread name makes EventBus deliver on the main thread, so the network
	 * requests and view updates start on the UI thread.
	 */
	public void onEventMainThread(EventMessage event) {
		switch (event.what) {
		case 666:
			deleteInvoice(event.invoice);
			break;
		case 999:
			loadInvoices();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
