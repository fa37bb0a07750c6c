/*
 * Shows one expense claim and lets the user act on it through a single action button. When the
 * intent carries a serialized BaoxiaoBean, the screen is a preview and the button submits it;
 * otherwise the claim is fetched by its bx_lsh number and then rendered. showBaoxiaoDetail fills
 * the header and status views and calls addInvoiceViews, which builds one card per invoice group
 * with one tappable row per invoice. onClick reads the button's current text to choose editing,
 * submitting (addBaoxiao) or emailing (EmailDialog, then sendBaoxiaoByEmail). The baoxiao, bxLsh,
 * loadingDialog, submitting and emailDialog fields are shared between these steps and the network
 * callbacks.
 */
package com.peltenor.activity;

import android.util.Base64;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.BaoxiaoBean;
import com.peltenor.bean.BaoxiaoInvoiceInfo;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.BaoxiaoXmlBuilder;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CharValidator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.BitmapCache;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 报销单详情
 */
public class BaoxiaoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, kept as a Context so the anonymous network callbacks, listeners and the
	 * inner dialog can toast, inflate views and navigate.
	 */
	private Context context9;
	private UserSession userSession;
	private CircleImageView avatarView;
	private TextView billNameText;// 报销单名称
	private TextView lshText;// 报销单编号
	private TextView memberText;// 提交人
	private TextView departmentText;// 部门
	private TextView amountText;// 金额
	private LinearLayout invoiceContainer;
	private TextView statusLabelText;
	private TextView statusText;
	private TextView submitStatusText;// 提交状态
	private TextView auditStatusText;// 审核状态
	private LinearLayout flowLayout;
	private TextView approveResultText;// 审批结果
	private TextView fhrText;// 审批人
	private TextView handleDateText;// 审批时间
	private TextView memberNameText;// 提交人
	private TextView dateText;// 提交时间
	private Button actionButton;

	/**
	 * Shared by loadBaoxiaoDetail and sendBaoxiaoByEmail: each call replaces it, and a callback
	 * dismisses whichever dialog is stored when it runs.
	 */
	private Dialog loadingDialog = null;
	/**
	 * Comes from the intent in preview mode, or is replaced by the parsed server reply in
	 * loadBaoxiaoDetail; onClick reads it for both editing and submitting.
	 */
	private BaoxiaoBean baoxiao;
	/**
	 * Taken only from the "bx_lsh" intent extra; if it is empty, the email dialog's confirm button
	 * does nothing.
	 */
	private String bxLsh;// 报销单编号
	/**
	 * Set by addBaoxiao before its request and cleared in both callbacks, so a second tap on
	 * submit while a post is pending only shows a toast.
	 */
	private boolean submitting = false;// 是否正在提交报销单
	/**
	 * Kept in a field so the email request's success callback can close the dialog that started
	 * it.
	 */
	private EmailDialog emailDialog = null;// 发送邮箱对话框

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ah);
		context9 = this;
		userSession = UserSession.newInstance();
		this.invoiceContainer = ((LinearLayout) findViewById(R.id.fa));

		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("报销单详情");
		ImageView backImage = ((ImageView) findViewById(R.id.a1x));
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);

		actionButton = (Button) findViewById(R.id.a96);
		actionButton.setText("发送报销单");
		// Starts hidden; showBaoxiaoDetail or the preview branch below decides whether it shows
		// and which text it carries, and that text is what onClick dispatches on.
		actionButton.setVisibility(View.INVISIBLE);
		actionButton.setOnClickListener(this);

		this.memberText = ((TextView) findViewById(R.id.f8));
		this.lshText = ((TextView) findViewById(R.id.io));
		this.statusLabelText = ((TextView) findViewById(R.id.iq));
		this.statusText = ((TextView) findViewById(R.id.ir));
		this.avatarView = ((CircleImageView) findViewById(R.id.il));
		// 设置头像
		String headImgName = userSession.getHeadImg();
		// The avatar is looked up in the bitmap cache by the session's head-image name; on a cache
		// miss the bundled drawable u3 is decoded and shown instead.
		Bitmap bitmap = BitmapCache.getInstance().get(headImgName);
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
		} else {
			Bitmap defaultBitmap = BitmapCache.getInstance().decode(context9,
					R.drawable.u3);
			avatarView.setImageBitmap(defaultBitmap);
		}

		auditStatusText = ((TextView) findViewById(R.id.im));
		amountText = ((TextView) findViewById(R.id.in));

		this.flowLayout = ((LinearLayout) findViewById(R.id.iw));
		this.approveResultText = ((TextView) findViewById(R.id.iz));
		this.fhrText = ((TextView) findViewById(R.id.ix));
		this.handleDateText = ((TextView) findViewById(R.id.iy));
		this.memberNameText = ((TextView) findViewById(R.id.it));
		this.dateText = ((TextView) findViewById(R.id.iu));
		this.submitStatusText = ((TextView) findViewById(R.id.iv));
		departmentText = ((TextView) findViewById(R.id.f9));
		billNameText = ((TextView) findViewById(R.id.f_));

		// Mode choice: without a "baoxiaobean" extra the claim is loaded from the server by this
		// number, otherwise the passed bean is previewed with a "提交" button and nothing is
		// fetched.
		bxLsh = getIntent().getStringExtra("bx_lsh");
		baoxiao = (BaoxiaoBean) getIntent().getSerializableExtra("baoxiaobean");
		if (baoxiao == null) {
			loadBaoxiaoDetail();
		} else {
			title.setText("报销单预览");
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("提交");
			findViewById(R.id.ip).setVisibility(View.GONE);

			showBaoxiaoDetail(baoxiao);
		}
	}

	/**
	 * 显示报销单详情
	 * 
	 * @param baoxiao
	 */
	private void showBaoxiaoDetail(BaoxiaoBean baoxiao) {
		// Any exception, such as a NumberFormatException from a non-numeric amount, is printed and
		// stops filling at that point, so the views after it keep their layout values.
		try {
			String bxLsh = baoxiao.getBX_LSH();
			if (TextUtils.isEmpty(bxLsh)) {
				lshText.setText("FPT201510000003");
			} else {
				lshText.setText(bxLsh);
			}
			String bxName = baoxiao.getBX_NAME();
			this.billNameText.setText(bxName);

			String bxMember = baoxiao.getBX_MEMBER_NAME();
			memberText.setText(bxMember);
			// 部门
			String bxDepartment = baoxiao.getBX_MEMBER_DEPARTMENT();
			departmentText.setText(bxDepartment);
			// 金额
			String amountStr = baoxiao.getBX_MONEY();
			// An empty or null amount leaves the amount view unchanged; otherwise, for example,
			// "1234.5" is shown as "1,234.50".
			if (!TextUtils.isEmpty(amountStr)) {
				String formatDouble = formatAmount(Float.parseFloat(amountStr));
				amountText.setText(formatDouble);
			}
			// 报销单状态状态（1-已提交；2-已通过；3-已退回；）
			String statusStr = baoxiao.getBX_STATUS();
			// Status values other than "1", "2" and "3", including null, touch none of the status
			// or flow views, and the button keeps the state onCreate gave it.
			if ("1".equals(statusStr)) {
				statusLabelText.setText("提交状态");
				statusLabelText.setTextColor(getResources().getColor(
						R.color.cn));
				statusText.setText("已提交");
				// Status 1 hides both the action button and the approval-flow block, since there
				// is no approver or handle date yet.
				actionButton.setVisibility(View.INVISIBLE);
				auditStatusText.setText("审核中");
				submitStatusText.setText("已提交");
				memberNameText.setText(baoxiao.getBX_MEMBER_NAME());
				dateText.setText(baoxiao.getBX_DATE());
				flowLayout.setVisibility(View.GONE);
				statusText.setTextColor(getResources().getColor(R.color.cn));
			} else if ("2".equals(statusStr)) {
				// Status 2 shows the button but does not change its text, so it keeps whatever
				// onCreate set; on the loaded path that is "发送报销单", which opens the email dialog.
				actionButton.setVisibility(View.VISIBLE);
				statusLabelText.setText("审批流程：");
				statusLabelText.setTextColor(getResources().getColor(
						R.color.dh));
				statusText.setText("已通过");
				statusText.setTextColor(getResources().getColor(R.color.dh));
				flowLayout.setVisibility(View.VISIBLE);
				submitStatusText.setText("已提交");
				memberNameText.setText(baoxiao.getBX_MEMBER_NAME());
				dateText.setText(baoxiao.getBX_DATE());
				fhrText.setText(baoxiao.getBX_FHR());
				handleDateText.setText(baoxiao.getBX_HANDLE_DATE());
				approveResultText.setText("已通过");
				auditStatusText.setText("已通过");
				auditStatusText.setTextColor(getResources().getColor(R.color.dh));
			} else if ("3".equals(statusStr)) {
				statusLabelText.setText("退回原因：");
				statusLabelText.setTextColor(getResources().getColor(R.color.ef));
				// The literal string "null" in the return remark is treated as no remark and
				// replaced with a fixed message.
				if (("null".equals(baoxiao.getBACK_REMARK()))) {
					statusText.setText("审核人未填退回原因");

				} else
					statusText.setText(baoxiao.getBACK_REMARK());
				statusText.setTextColor(getResources().getColor(R.color.ef));
				flowLayout.setVisibility(View.VISIBLE);
				submitStatusText.setText("已提交");
				memberNameText.setText(baoxiao.getBX_MEMBER_NAME());
				dateText.setText(baoxiao.getBX_DATE());
				fhrText.setText(baoxiao.getBX_FHR());
				handleDateText.setText(baoxiao.getBX_HANDLE_DATE());
				approveResultText.setText("已退回");
				auditStatusText.setText("已退回");
				auditStatusText.setTextColor(getResources().getColor(R.color.ef));
				actionButton.setVisibility(View.VISIBLE);
				// This label is the value onClick compares against to open the edit screen.
				actionButton.setText("修改");
			}
			// 添加发票
			List<BaoxiaoInvoiceInfo> invoiceInfoList = baoxiao
					.getBxInvoiceInfoList();
			// A null or empty invoice list skips the invoice section entirely.
			if (invoiceInfoList != null && invoiceInfoList.size() > 0) {
				addInvoiceViews(baoxiao.getBxInvoiceInfoList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 格式化金额
	public static String formatAmount(float amount) {
		// The pattern groups thousands and always prints two decimals, with no forced leading
		// zero: 1234.5 gives "1,234.50" and 0.5 gives ".50".
		DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
		return (decimalFormat.format(amount));
	}

	/**
	 * 添加发票
	 * 
	 * @param invoiceList
	 */
	private void addInvoiceViews(List<BaoxiaoInvoiceInfo> invoiceList) {
		// Each invoice group inflates one fx card, fills it, adds one g0 row per invoice record
		// inside it, and then appends the card to invoiceContainer in list order.
		for (int i = 0; i < invoiceList.size(); i++) {
			final BaoxiaoInvoiceInfo inoviceInfo = invoiceList.get(i);

			View view = View.inflate(context9, R.layout.fx, null);
			TextView amountText = (TextView) view.findViewById(R.id.a4h);
			amountText.setText("￥ " + inoviceInfo.getBx_money());
			// 发票图标
			ImageView invoiceIconImage = (ImageView) view
					.findViewById(R.id.a60);
			// Icons depend on the card's position: the first five cards get drawables nr to nv in
			// turn, and cards at index 5 or later get no icon set here.
			if (i == 0) {
				Bitmap bitmap = BitmapCache.getInstance().decode(
						context9, R.drawable.nr);
				invoiceIconImage.setImageBitmap(bitmap);
			} else if (i == 1) {
				Bitmap bitmap = BitmapCache.getInstance().decode(
						context9, R.drawable.ns);
				invoiceIconImage.setImageBitmap(bitmap);
			} else if (i == 2) {
				Bitmap bitmap = BitmapCache.getInstance().decode(
						context9, R.drawable.nt);
				invoiceIconImage.setImageBitmap(bitmap);
			} else if (i == 3) {
				Bitmap bitmap = BitmapCache.getInstance().decode(
						context9, R.drawable.nu);
				invoiceIconImage.setImageBitmap(bitmap);
			} else if (i == 4) {
				Bitmap bitmap = BitmapCache.getInstance().decode(
						context9, R.drawable.nv);
				invoiceIconImage.setImageBitmap(bitmap);
			}
			// 类型
			TextView typeText = (TextView) view.findViewById(R.id.a61);
			typeText.setText(inoviceInfo.getBx_yt());
			// 备注
			TextView remarkText = (TextView) view.findViewById(R.id.a62);
			// An empty remark or the literal "null" is shown as blank text.
			if (!TextUtils.isEmpty(inoviceInfo.getBx_bz())
					&& !("null".equals(inoviceInfo.getBx_bz()))) {
				remarkText.setText(inoviceInfo.getBx_bz());
			} else
				remarkText.setText("");

			// 发票列表
			LinearLayout invoiceListLayout = (LinearLayout) view
					.findViewById(R.id.a4c);
			// The inner invoice list is always made visible, so every record row shows without
			// expanding.
			invoiceListLayout.setVisibility(View.VISIBLE);
			LinearLayout invoiceListContainer = (LinearLayout) invoiceListLayout
					.findViewById(R.id.a4g);

			ImageButton expandButton = (ImageButton) view
					.findViewById(R.id.a4f);

			List<RecordMes> rList = inoviceInfo.getFpList();
			// One row per invoice record; each row shows the invoice code, number, date and
			// amount.
			for (final RecordMes record : rList) {
				View listView = View.inflate(context9, R.layout.g0, null);
				TextView invoiceCodeText = (TextView) listView
						.findViewById(R.id.qa);
				TextView invoiceIdText = (TextView) listView
						.findViewById(R.id.qd);
				TextView invoiceDateText = (TextView) listView
						.findViewById(R.id.ls);
				TextView invoiceAmountText = (TextView) listView
						.findViewById(R.id.q0);
				invoiceCodeText.setText(record.getFpdm());
				invoiceIdText.setText(record.getFphm());
				// Only the part before the first space of the invoice date is shown; a value
				// without a space is shown whole.
				invoiceDateText.setText(record.getInvoice_date().split(" ")[0]);
				invoiceAmountText.setText(record.getMoney());
				invoiceListContainer.addView(listView);

				// Tapping a row opens InvoiceDetailActivity with "invoice_fm" set to code followed
				// by number, e.g. code "123" and number "456" give "123456".
				listView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 查看详情
						Bundle bundle = new Bundle();
						bundle.putString("invoice_fm", record.getFpdm()
								+ record.getFphm());// 发票代码+号码
						ActivityNavigator.start(context9,
								InvoiceDetailActivity.class, bundle);
					}
				});
			}

			invoiceContainer.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image and the action button are handled; any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.a1x:
			ActivityNavigator.goBack(context9);
			break;
		case R.id.a96:
			// The button's text is the mode switch, so the labels set in onCreate and
			// showBaoxiaoDetail must match these literals exactly, or a tap does nothing.
			if ("修改".equals(actionButton.getText().toString())) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("baoxiaoBean", baoxiao);
				// Request code 2001; onActivityResult looks at the result code, not this request
				// code, to decide whether to close.
				ActivityNavigator.startForResult(context9, AddBaoxiaoActivity.class,
						bundle, 2001);// 修改报销单页面
			} else if ("提交".equals(actionButton.getText().toString())) {
				// Totals the invoice records across all groups for the XML builder; two groups
				// with 3 and 1 records give 4.
				int fpCount = 0;
				for (BaoxiaoInvoiceInfo bxInvoiceInfo : baoxiao
						.getBxInvoiceInfoList()) {
					fpCount += bxInvoiceInfo.getFpList().size();
				}
				// xml
				String xml = BaoxiaoXmlBuilder.build(
						userSession.getMember_id(), baoxiao, fpCount);
				LogUtil.info(xml);
				// The XML is built and logged on every tap, but only posted when no submission is
				// pending.
				if (!submitting) {
					addBaoxiao(xml);
				} else {
					ToastUtil.show(context9, "请勿重复添加");
				}
			} else if ("发送报销单".equals(actionButton.getText().toString())) {
				// 显示对话框
				emailDialog = new EmailDialog(context9, getWindowManager());
				emailDialog.show();
			}
			break;

		default:
			break;
		}

	}

	// 发送报销单到邮箱
	private void sendBaoxiaoByEmail(String email, String bxLsh) {
		// Requires both a connection and a non-empty session token; if either is missing, only a
		// toast is shown and no dialog or request is made.
		if (NetworkUtils.isConnected(context9)
				&& !(TextUtils.isEmpty(userSession.getToken()))) {// 有网络
			final JsonParser parser = new JsonParser();
			// 创建请求
			HttpUtils httpUtils = new HttpUtils(15000);
			// 请求参数
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mark", "1307");// 1307
			requestParams.addBodyParameter("email", email);// 邮箱
			requestParams.addBodyParameter("bxlsh", bxLsh);// 报销单编号
			requestParams.addBodyParameter("member_id", userSession.getMember_id());
			requestParams.addBodyParameter("token", userSession.getToken());
			logRequestParams(requestParams);
			loadingDialog = DialogUtils2.createLoading(context9);
			loadingDialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.example/app/interfaces.do", requestParams,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							LogUtil.debug("返回的结果" + result);
							if (!TextUtils.isEmpty(result)) {
								// A reply that does not parse into a root with head and service
								// shows string resource bz instead of a server message.
								Root baoxiaoRoot = parser.parseRoot(result);
								if (baoxiaoRoot == null
										|| baoxiaoRoot.getHead() == null
										|| baoxiaoRoot.getHead().getService() == null) {
									ToastUtil.showRes(context9, R.string.bz);
								} else {
									String replyCode = baoxiaoRoot.getHead()
											.getService().getReplyCode();
									String replyMsg = baoxiaoRoot.getHead()
											.getService().getReplyMsg();
									// Only reply code "0000" closes the email dialog; on any other
									// code the server message is shown and the dialog stays open
									// for another try.
									if (!replyCode.equals("0000")) {
										ToastUtil.show(context9, replyMsg);
									} else {
										if (emailDialog != null
												&& emailDialog.isShowing())
											emailDialog.dismiss();
										 ToastUtil.show(context9, replyMsg);
									}
								}
							} else {
								ToastUtil.show(context9, "请求失败！");
							}
							// The loading dialog is closed after every success path, including an
							// empty reply.
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							try {
								loadingDialog.dismiss();
								// Exception code 0 is reported as a timeout, 404 and 500 get their
								// own messages, and any other code is appended to a generic
								// failure, e.g. 503 gives "请求失败！503".
								if (error.getExceptionCode() == 0) {
									ToastUtil.show(context9,
											"请求超时！");
								} else {
									if (404 == error.getExceptionCode()) {
										ToastUtil.show(context9,
												"服务器连接异常！");
									} else if (500 == error.getExceptionCode()) {
										ToastUtil.show(context9,
												"请求失败，服务器连接失败！"
														+ error.getExceptionCode());
									} else {
										ToastUtil.show(context9,
												"请求失败！"
														+ error.getExceptionCode());
									}
								}
							} catch (Resources.NotFoundException e) {
								// A missing resource during the toasts is only logged when its
								// message equals the HTTP error's message; otherwise it is
								// silently dropped.
								if (e.getMessage().equals(
										error.getMessage())) {
									LogUtil.debug("获取404结果/"
											+ error.getExceptionCode() + "/"
											+ error.getMessage() + "/" + msg);
								}
							}

						}
					});
		} else {// 没网络
			ToastUtil.show(context9, "无网络连接，请打开网络");
		}
	}

	// 添加报销单
	private void addBaoxiao(String xml) {
		// Set before anything else so a tap arriving while this call is in progress is refused by
		// onClick.
		submitting = true;
		try {
			HttpUtils httpUtils = new HttpUtils();
			final Dialog loading = DialogUtils2.createLoading(context9);
			loading.show();

			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mark", "1301");
			requestParams.addBodyParameter("member_id", userSession.getMember_id());
			// The XML bytes are Base64-encoded with NO_WRAP, so the parameter is a single line
			// without line breaks.
			requestParams
					.addBodyParameter("xml", Base64.encodeToString(xml.getBytes(), Base64.NO_WRAP));
			requestParams.addBodyParameter("type", "1");
			requestParams.addBodyParameter("token", userSession.getToken());

			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.example/app/interfaces.do", requestParams,
					new RequestCallBack<String>() {
						private JsonParser parser;
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							submitting = false;

							String str = responseInfo.result;
							LogUtil.info("添加报销返回结果:" + str);
							if (loading != null) {
								loading.dismiss();
							}

							parser = new  JsonParser();
							Root item = parser.parseRoot(str);
							// Unlike the email reply, this reply also needs a body before its
							// reply code is trusted; otherwise string resource fo is shown.
							if (item == null || item.getHead() == null
									|| item.getHead().getService() == null
									|| item.getBody() == null) {
								ToastUtil.showRes(context9,
										R.string.fo);
							} else {
								String replyCode = item.getHead().getService().getReplyCode();
								String replyMsg = item.getHead().getService().getReplyMsg();
								// The server message is shown for every parsed reply, success or
								// not.
								ToastUtil.show(context9, replyMsg);
								// On "0000" the screen returns result 2010 to its caller and
								// closes; on any other code it stays open so the user can submit
								// again.
								if (replyCode.equals("0000")) {
									setResult(2010);
									finish();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							submitting = false;
							ToastUtil.showRes(context9, R.string.fo);
							if (loading != null) {
								loading.dismiss();
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.verbose("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.verbose("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	// 获取报销单详情
	private void loadBaoxiaoDetail() {
		// Posts the claim number with the session's member id and token, parses the reply into a
		// BaoxiaoBean and renders it; the parsed bean replaces the baoxiao field that later edit
		// taps pass on.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "1303");
		params.addBodyParameter("bx_lsh", bxLsh);
		params.addBodyParameter("member_id", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());

		loadingDialog = DialogUtils2.createLoading(context9);
		loadingDialog.show();

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/app/interfaces.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.info("获取报销详情:" + result);
						// Dismissed before parsing, so a failed parse still closes the dialog and
						// only the "服务器忙" toast remains.
						loadingDialog.dismiss();
						JsonParser listParser = new JsonParser();
						baoxiao = listParser.parseBaoxiao(result);
						if (baoxiao == null) {
							ToastUtil.show(context9, "服务器忙");
						} else {
							showBaoxiaoDetail(baoxiao);
						}
					}

					@Override
					public void onFailure(HttpException error, String str) {
						error.printStackTrace();
						try {
							loadingDialog.dismiss();
							// Same mapping as the email request: 0 means timeout, 404 and 500 have
							// fixed texts, and other codes are appended to a generic message.
							if (error.getExceptionCode() == 0) {
								ToastUtil.show(context9, "请求超时！");
							} else {
								if (404 == error.getExceptionCode()) {
									ToastUtil.show(context9, "服务器连接异常！");
								} else if (500 == error.getExceptionCode()) {
									ToastUtil.show(
											context9,
											"请求失败，服务器连接失败！"
													+ error.getExceptionCode());
								} else {
									ToastUtil.show(context9, "请求失败！"
											+ error.getExceptionCode());
								}
							}
						} catch (Resources.NotFoundException e) {
							if (e.getMessage().equals(error.getMessage())) {
								LogUtil.debug("获取404结果/" + error.getExceptionCode()
										+ "/" + error.getMessage() + "/" + str);
							}
						}
					}

				});
	}
	@Override
	public void logRequestParams(RequestParams requestParams) {
		// Logs each query-string parameter as name and value; a null list logs nothing.
		List<NameValuePair> list = requestParams.getQueryStringParams();
		if (list != null) {
			for (NameValuePair nameValuePair : list) {
				LogUtil.debug("请求参数：" + nameValuePair.getName() + "："
						+ nameValuePair.getValue());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("修改返回，" + requestCode + "," + resultCode);
		// Only result code 2001 from the edit screen is passed back to this screen's caller and
		// closes it; any other result leaves the screen open and unchanged.
		if (resultCode == 2001) {
			setResult(2001);
			finish();
		}
	}

	// 发送邮箱对话框
	private class EmailDialog extends Dialog {
		private LinearLayout cancelLayout;
		private Button confirmButton;
		private TextView titleText;
		private EditText emailEdit;
		private Context context;

		public EmailDialog(Context context, WindowManager windowManager) {
			super(context, R.style.et);
			this.context = context;
			setContentView(R.layout.jc);

			confirmButton = (Button) findViewById(R.id.a9t);// 发送
			emailEdit = (EditText) findViewById(R.id.ad5);// 邮箱
			cancelLayout = (LinearLayout) findViewById(R.id.ad4);// 取消

			titleText = (TextView) findViewById(R.id.title);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.debug("" + emailEdit.getText().toString());
					if (!CharValidator.isEmail(emailEdit.getText().toString())) {
						ToastUtil.show(context, "请输入正确的邮箱格式");
					} else {
						// 发送邮箱
						if(!TextUtils.isEmpty(bxLsh)){
							sendBaoxiaoByEmail(emailEdit.getText().toString(), bxLsh);
						}	
					}

				}
			});

			cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// 设置显示在底部
			Window dialogWindow = getWindow();
			// Gravity BOTTOM pins the window to the lower edge before its size is set below.
			dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			WindowManager m = windowManager;
			Display defaultDisplay = m.getDefaultDisplay(); // 获取屏幕宽、高

			// 设置显示宽高为屏幕宽高
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// Width and height are copied from the default display, so the dialog window covers
			// the full screen size.
			p.height = defaultDisplay.getHeight();
			p.width = defaultDisplay.getWidth();
			dialogWindow.setAttributes(p);

		}

	}
}
