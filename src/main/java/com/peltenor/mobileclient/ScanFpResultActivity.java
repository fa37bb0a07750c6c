/*
 * Shows the result of an invoice check whose data arrives in the launching Intent: an error panel,
 * a list of "key,value" rows built from the result bean's content map, or text taken from the li
 * elements of an HTML result. When the bean is present, a POST looks up the invoice's location and
 * rewrites the first row of the shared contentLines list that backs the list adapter. onResume
 * points the action button either at FpjActivity, whose reply arrives in onActivityResult, or at
 * login. Leaving by the back button or back key can ask whether to archive. Accepting opens a
 * bottom popup of categories taken from the Hawk cache or the server, and picking one posts the
 * archive request.
 */
package com.peltenor.mobileclient;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.FpjActivity;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.InvoiceLocation;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.InvoiceVerifyBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.GsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScanFpResultActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * These view fields are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.a1x)
	private ImageView backButton;
	@ViewInject(R.id.ea)
	private TextView titleView;
	@ViewInject(R.id.a98)
	private TextView actionButton;
	@ViewInject(R.id.tp)
	private ListView infoList;
	@ViewInject(R.id.tn)
	private LinearLayout bottomBar;
	@ViewInject(R.id.to)
	private TextView tipText;
	@ViewInject(R.id.ts)
	private FrameLayout errorLayout;
	@ViewInject(R.id.tq)
	private FrameLayout noteLayout;
	@ViewInject(R.id.tr)
	private TextView noteText;
	@ViewInject(R.id.tu)
	private TextView errorText;
	/**
	 * The value "yes" forces the error view even when result data is present.
	 */
	private String showErrorFlag;
	/**
	 * A non-null bean selects the list display; its content map also feeds the archive intent, and
	 * handleExit reads its pooling flag.
	 */
	private InvoiceResultBean resultBean;
	/**
	 * HTML result, used only when resultBean is null.
	 */
	private String resultHtml;
	private InvoiceItemAdapter listAdapter;
	private UserSession userInfo;
	private MainApplication app;
	private Context activityContext;
	private String invoiceCode;
	private String invoiceNumber;
	/**
	 * Each entry is "key,value". The adapter holds this same list, so the location callback's
	 * edits appear after notifyDataSetChanged.
	 */
	private ArrayList<String> contentLines;
	private InvoiceVerifyBean.DataBean invoiceData;
	/**
	 * Invoice code and number joined with no separator, e.g. "1100" + "0001" gives "11000001". It
	 * is sent when archiving.
	 */
	private String invoiceKey;
	/**
	 * Recreated each time the popup opens. It is filled synchronously from the cache or later by
	 * the server callback.
	 */
	private List<GuijiCategory> categories;
	private CategoryAdapter categoryAdapter;
	/**
	 * Stays null on the error path, so handleExit then finishes at once instead of prompting.
	 */
	private String scanJump;
	/**
	 * When non-empty, a popup with this value is shown after the location lookup returns.
	 */
	String score;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ca);
		ViewUtils.inject(this);
		app = MainApplication.getInstance();
		activityContext = this;
		showErrorFlag = getIntent().getExtras().getString("showError");
		userInfo = UserSession.newInstance();
		score = getIntent().getExtras().getString("score");

		resultBean = (InvoiceResultBean) getIntent().getSerializableExtra(
				"resultBean");
		invoiceData = (InvoiceVerifyBean.DataBean) getIntent()
				.getSerializableExtra("json");
		resultHtml = getIntent().getExtras().getString("result");
		showResult();
	}

	private void showResult() {
		try {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			actionButton.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			if ("yes".equals(showErrorFlag)) {
				showErrorView();
			} else {
				// With neither a bean nor HTML there is nothing to show, so the error view is
				// used.
				if (resultBean == null && resultHtml == null) {
					showErrorView();
				} else {

					scanJump = getIntent().getStringExtra("scan_jump");
					if (resultBean != null) {
						titleView.setText("验证通过");
						noteLayout.setVisibility(View.GONE);
						infoList.setVisibility(View.VISIBLE);
						invoiceCode = resultBean.getContentMap().get(
								"发票代码");
						invoiceNumber = resultBean.getContentMap().get(
								"发票号码");
						invoiceKey = invoiceCode + invoiceNumber;
						Map<String, String> map = resultBean.getContentMap();
						contentLines = new ArrayList<String>();
						// Rows follow the map's own iteration order, which the location callback
						// relies on when it edits index 0.
						Iterator it = map.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) it
									.next();
							String key = entry.getKey();
							String value = entry.getValue();
							LogUtil.log(key + " --- " + value);
							// The adapter splits on commas, so a value containing a comma shows
							// only its first part: "k,a,b" shows title "k" and value "a".
							contentLines.add(key + "," + value);
						}
						listAdapter = new InvoiceItemAdapter(contentLines);
						infoList.setAdapter(listAdapter);
						// 归属地信息
						queryInvoiceLocation(invoiceCode);
					} else {
						titleView.setText("验证通过");
						infoList.setVisibility(View.GONE);
						noteLayout.setVisibility(View.VISIBLE);
						if (resultHtml != null) {

							Document doc = Jsoup.parse(resultHtml);
							Elements liEles = doc.getElementsByTag("li");
							// Each li overwrites noteText, so only the last li's text remains.
							// With no li elements, noteText is left unchanged.
							for (Element ele : liEles) {
								String text = ele.text();
								noteText.setText(Html.fromHtml(text));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception during setup is only logged, which can leave the screen partly
			// configured.
			e.printStackTrace();
			LogUtil.log(e.getMessage());
		}
	}

	/**
	 * 处理错误提示
	 */
	private void showErrorView() {
		titleView.setText("发票查询失败");
		bottomBar.setVisibility(View.GONE);
		infoList.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		// The icon is looked up here rather than injected; it stays hidden unless a message is
		// present.
		ImageView errorViewIcon = (ImageView) findViewById(R.id.tv);
		Intent i = getIntent();
		String errorMsg = i.getStringExtra("errormsg");
		// A null or empty message leaves the error panel with no text and no animation.
		if (!TextUtils.isEmpty(errorMsg)) {
			// Each li becomes two line breaks, so Html.fromHtml renders the items as separate
			// paragraphs.
			errorMsg = errorMsg.replace("<li>", "<br /><br />");
			errorText.setText(Html.fromHtml(errorMsg));
			errorText.setMovementMethod(LinkMovementMethod.getInstance());
			errorViewIcon.setVisibility(View.VISIBLE);
			float currentX = errorViewIcon.getTranslationX();
			LogUtil.log(currentX + "");
			// Slides the icon from its current offset to -600 px and back over 5000 ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(errorViewIcon,
					"translationX", currentX, -600, currentX);
			animator.setDuration(5000);
			animator.start();
		}
	}

	private String replyMsg;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1111 is handled, and the request code is not checked.
		if (resultCode == 1111) {
			// Once stored, even an unrecognized message stops onResume from rewiring the action
			// button.
			replyMsg = data.getStringExtra("replyMsg");
			if (replyMsg != null) {
				// Both messages count as archived. The label changes and the button stops taking
				// clicks.
				if ("发票已经归集过了".equals(replyMsg) || "归集成功".equals(replyMsg)) {
					tipText.setText(replyMsg);
					actionButton.setText("已归集");
					// 如果归集成功,已归集，改按钮为不可用
					bottomBar.setVisibility(View.GONE);
					actionButton.setClickable(false);
				} else if ("添加失败".equals(replyMsg)) {
					tipText.setText(replyMsg);
					actionButton.setVisibility(View.INVISIBLE);
					bottomBar.setVisibility(View.GONE);
					actionButton.setClickable(false);
				}
			}
		}
	}

	/**
	 * Posts the invoice code with the session's member id and token. The reply can change only the
	 * first row of contentLines.
	 */
	private void queryInvoiceLocation(String fpdm) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0701");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("fpdm", fpdm);
		params.addBodyParameter("token", userInfo.getToken());

		http.send(HttpRequest.HttpMethod.POST, "https://www.server.example/app/interfaces.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String responseResult = responseInfo.result;
							LogUtil.log("页签详情页返回结果:" + responseResult);
							// An empty response changes nothing: no row edit, no notify and no
							// score popup.
							if (!TextUtils.isEmpty(responseResult)) {
								InvoiceLocation resultObject = new Gson()
										.fromJson(responseResult,
												InvoiceLocation.class);
								if (resultObject != null) {
									String replyCode = resultObject
											.getReplyCode();
									// With any other reply code, the rows stay as built, but the
									// list is still notified and the score popup can still show.
									if ("0000".equals(replyCode)) {
										String cityName = resultObject
												.getData().getCITYNAME();
										// An empty city drops the first row. Otherwise the first
										// row is replaced: ["k1,v1","k2,v2"] with city "C" becomes
										// ["发票归属地,C","k2,v2"].
										if (TextUtils.isEmpty(cityName)) {
											contentLines.remove(0);
										} else {

											contentLines.remove(0);
											contentLines.add(0, "发票归属地,"
													+ cityName);
										}
									}
								}
								listAdapter.notifyDataSetChanged();
								// 显示积分提示
								if(!TextUtils.isEmpty(score)){
									PopupHelper.getInstance().show(context, score, R.drawable.r9);
								}
							}
						} catch (JsonSyntaxException e) {
							// Only JSON syntax errors are caught here, and they produce a toast.
							e.printStackTrace();
							ToastUtil.show(ScanFpResultActivity.this, "服务器暂时无法查验");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A network failure is only printed, so the list keeps the rows built from
						// the map.
						e.printStackTrace();
					}
				});
	}

	/**
	 * Holds a reference to the caller's list, not a copy, so outside edits show on the next
	 * notify.
	 */
	class InvoiceItemAdapter extends BaseAdapter {
		private ArrayList<String> items;

		public InvoiceItemAdapter(ArrayList<String> items) {
			super();
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String str = items.get(position);
			// "发票代码,123" gives the title "发票代码 ：" and the value "123". A row with no comma gets an
			// empty value.
			String strings[] = str.split(",");
			// A new row is inflated on every call, and convertView is not reused.
			View v = View.inflate(activityContext, R.layout.gc, null);
			TextView titleView = (TextView) v.findViewById(R.id.a7r);
			titleView.setText(strings[0] + " ：");
			TextView markView = (TextView) v.findViewById(R.id.ef);
			LogUtil.log("strings.length:  " + strings.length);
			if (strings.length > 1) {
				markView.setText(strings[1]);
			} else {
				markView.setText("");
			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; the action button gets its own listeners in
		// onResume.
		switch (v.getId()) {
		case R.id.a1x:
			handleExit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume below so the statistics service sees matching pause and
		// resume calls.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// A non-empty member id is treated as logged in.
		if (!TextUtils.isEmpty(userInfo.getMember_id())) {
			// Only text and listener change here; visibility stays as showResult set it. After an
			// archive reply has been stored, the button is left alone.
			if (replyMsg == null) {
				actionButton.setText("发票归集");
				tipText.setText("小提示：此发票可手动归集");
				actionButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ScanFpResultActivity.this,
								FpjActivity.class);
						// The bean's own map is edited in place with fpdm and fphm keys before the
						// bean is passed on with request code 1001.
						Map<String, String> map = resultBean.getContentMap();
						map.put("fpdm", invoiceCode);
						map.put("fphm", invoiceNumber);
						resultBean.setContentMap(map);
						intent.putExtra("resultBean", resultBean);
						startActivityForResult(intent, 1001);
					}
				});
			}
		} else {
			actionButton.setText("登录");
			tipText.setText("小提示：登录后可对此发票进行分类管理");
			actionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ScanFpResultActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back key-down runs the same exit logic as the back button and consumes the event; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleExit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 扫描后退出验证是否需要归集
	 */
	private void handleExit() {
		// Prompts only when all four hold: the screen came from a scan, the bean's pooling flag is
		// "0", the user is logged in and the activity is not finishing.
		if (!TextUtils.isEmpty(scanJump)
				&& "0".equals(resultBean.getIsPooling())
				&& !TextUtils.isEmpty(userInfo.getMember_id())
				&& !isFinishing()) {
			String message = "是否归集到我的发票?";
			AlertDialogUtil.AlertDialogBuilder alertDialog = new AlertDialogUtil.AlertDialogBuilder(
					this);
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton("我要归集",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Accepting keeps the activity open and shows the category picker,
							// while cancelling finishes it.
							dialog.dismiss();
							showCategoryPopup();
						}
					});
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.create().show();
		} else {
			finish();
		}
	}

	/**
	 * 弹出发票分类选择框
	 */
	protected void showCategoryPopup() {
		// When offline, the method returns before any popup is built.
		if (!NetworkUtils.isNetworkConnected(context)) {
			ToastUtil.show(context, "无网络连接，请检查网络设置");
			return;
		} else {
			categories = new ArrayList<GuijiCategory>();
			loadCategories();
		}
		final PopupWindow popupWindow;
		// 设置popupWindow弹出窗体的高
		int h = DensityUtil.dp2px(context, 420);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.i0, null);
		// The content passed here is replaced by the inflated layout a few lines below.
		popupWindow = new PopupWindow(titleView, ViewGroup.LayoutParams.MATCH_PARENT, h);

		// 设置popupWindow焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable, lets touches outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(layout);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.7 dimming applied after showAtLocation. Every dismiss path goes
				// through here.
				restoreWindowAlpha(popupWindow);
			}
		});

		popupWindow.setAnimationStyle(R.style.d5);
		popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// 点击空白取消选择框
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 返回键隐藏框
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the back event unconsumed after the dismiss.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});

		GridView categotryView = (GridView) layout.findViewById(R.id.kd);
		categoryAdapter = new CategoryAdapter();
		categotryView.setAdapter(categoryAdapter);
		categotryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the archive request starts, and the chosen category's
				// type_id is sent.
				popupWindow.dismiss();
				LogUtil.log("type_id: "
						+ categories.get(position).type_id);
				archiveInvoice(categories.get(position).type_id);
			}
		});
	}

	/**
	 * Posts the invoice key, its KPRQ date, invoiceData as JSON and the chosen type id. On "0000"
	 * it finishes and toasts; other codes toast the server message, and a missing key or bad JSON
	 * shows the failure toast.
	 */
	private void archiveInvoice(String typeId) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0314");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("fpfm", invoiceKey);
		params.addBodyParameter("invoice_date", invoiceData.getKPRQ());
		params.addBodyParameter("invoice_json", new Gson().toJson(invoiceData));
		params.addBodyParameter("type_id", typeId);
		http.send(HttpRequest.HttpMethod.POST, "https://www.server.example/app/interfaces.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String responseResult = responseInfo.result;
							LogUtil.log("手动归集返回结果:" + responseResult);
							JSONObject resultObject = new JSONObject(
									responseResult);
							String replyCode = resultObject
									.getString("replyCode");
							// This local variable hides the replyMsg field, so the archive reply
							// does not affect onResume's button logic.
							String replyMsg = resultObject
									.getString("replyMsg");
							if ("0000".equals(replyCode)) {
								finish();
								ToastUtil.show(context, "归集成功!");
							}else{
								ToastUtil.show(context, replyMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(context, "归集失败!");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Transport failures are only logged, with no message to the user.
						LogUtil.log(s);
					}
				});
	}

	private void loadCategories() {
		List<GuijiCategory> cachedCategoryList = Hawk
				.get("invoice_type_data");
		// The cache is used only with more than one entry. A cache holding a single category, or
		// none, triggers a server fetch.
		if (cachedCategoryList != null && cachedCategoryList.size() > 1) {
			categories.clear();
			categories.addAll(cachedCategoryList);
		} else {
			fetchCategories();
		}
	}

	private void fetchCategories() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0305");
		params.addBodyParameter("token", userInfo.getToken());
		params.addBodyParameter("member_id", userInfo.getMember_id());
		http.send(HttpRequest.HttpMethod.POST, "https://www.server.example/app/interfaces.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseResult = responseInfo.result;
						LogUtil.log("发票用途返回结果:" + responseResult);
						Root root = GsonUtils.fromJson(responseResult);
						// Every level is null-checked before the reply code is compared, so a
						// partial response is ignored silently.
						if (root != null && root.getHead() != null
								&& root.getHead().getService() != null
								&& root.getBody() != null
								&& "0000".equals(root.getHead().getService()
										.getReplyCode())) {
							List<Items> itemsList = root.getBody().getItems();
							if (itemsList != null) {
								// Only the first Items group's item list becomes categories.
								List<Item> items = itemsList.get(0).getItem();
								List<GuijiCategory> invoiceUseList = new ArrayList<GuijiCategory>();
								for (Item item : items) {
									GuijiCategory invoiceUse = new GuijiCategory();
									String name = item.get("name");
									String picture_url = item
											.get("picture_url");
									String type_id = item.get("type_id");
									invoiceUse.name = name;
									invoiceUse.picture_url = picture_url;
									invoiceUse.type_id = type_id;
									invoiceUseList.add(invoiceUse);
								}
								// The list is refilled in place because the adapter reads the
								// categories field. The result is then cached so later popups skip
								// the fetch.
								categories.clear();
								categories.addAll(invoiceUseList);
								LogUtil.log("fpytList :" + categories.size());
								categoryAdapter.notifyDataSetChanged();
								Hawk.put("invoice_type_data",
										invoiceUseList);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						// Only exception code 0 produces the timeout toast; other failures are
						// silent.
						if (e.getExceptionCode() == 0) {
							ToastUtil.show(context, "请求超时！");
						}
					}
				});
	}

	/**
	 * 恢复窗口透明度
	 *
	 * @param popupWindow
	 */
	private void restoreWindowAlpha(PopupWindow popupWindow) {
		// Sets the activity window back to full opacity after the popup's 0.7 dimming.
		if (popupWindow != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1.0f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Reads the categories field on every call, so the list created for each popup opening is what
	 * the grid shows.
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GuijiCategory category = categories.get(position);
			CategoryViewHolder viewHolder;
			// A recycled row reuses the views cached in its tag, avoiding repeated findViewById
			// calls.
			if (convertView == null) {
				viewHolder = new CategoryViewHolder();
				convertView = View.inflate(context, R.layout.g3, null);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.a5y);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.a6c);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CategoryViewHolder) convertView.getTag();
			}
			// An empty URL or name leaves whatever image or text a recycled row already had. The
			// picture name is appended to a fixed image path.
			if (!TextUtils.isEmpty(category.picture_url)) {
				String url = "https://www.server.example/app/images/invoice_type/"
						+ category.picture_url;
				LogUtil.log(url);
				ImageLoader.getInstance().displayImage(url, viewHolder.iconView);
			}
			if (!TextUtils.isEmpty(category.name)) {
				viewHolder.nameView.setText(category.name);
			}
			return convertView;
		}
	}

	static class CategoryViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}
}
