/*
 * Lets the user create or edit an expense claim made of up to five invoice blocks, each holding
 * electronic invoice records picked on another screen. onCreate finds the views, then
 * initIntentData either seeds one empty block for a new claim (preselecting the first company and
 * fetching its departments) or rebuilds every block and record row from a passed BaoxiaoBean when
 * editing, which also sets bxLsh. Block data in invoiceInfoList and block views in
 * invoiceContainer are kept in parallel, so entry i is always drawn by child i, and most methods
 * rely on that pairing. Records arrive through onActivityResult, tagged with the block they belong
 * to, and are deduplicated before being appended. The action popup leads to previewBaoxiao or
 * submitBaoxiao; both validate, copy the field text into the bean and round the total, and submit
 * then posts the claim as Base64 XML while the submitting flag blocks repeat taps.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.util.Base64;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.BaoxiaoBean;
import com.peltenor.bean.BaoxiaoInvoiceInfo;
import com.peltenor.bean.CompanyInfo;
import com.peltenor.bean.CommpanyDepartmentBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BaoxiaoXmlBuilder;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新建报销
 */
public class AddBaoxiaoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The activity itself, set in onCreate; it is used for toasts, inflation, dialogs and
	 * drawables throughout.
	 */
	private Context context4;
	private TextView departmentView;
	private TextView companyView;
	private TextView memberNameView;
	/**
	 * One entry per invoice block, in the same order as the children of invoiceContainer; when
	 * editing it is replaced by the bean's own list.
	 */
	private List<BaoxiaoInvoiceInfo> invoiceInfoList = new ArrayList<BaoxiaoInvoiceInfo>();
	private LinearLayout invoiceContainer;
	/**
	 * Hidden once the five-block limit is reached, and shown again when an unsaved block is
	 * deleted.
	 */
	private FrameLayout addInvoiceButton;
	/**
	 * Count of blocks as tracked by this screen: it starts at 1 for the block a new claim seeds,
	 * is set to the restored list size when editing, and is checked against 5 when adding.
	 */
	private int invoiceCount = 1;
	private String companyName;
	/**
	 * Taxpayer id of the selected company; it drives loadDepartments and is copied into the bean
	 * on preview or submit.
	 */
	private String taxpayerId;
	private String memberName;
	private Button actionButton;
	/**
	 * Null for a new claim until preview or submit creates one; when editing, it is the claim
	 * passed in by the caller.
	 */
	private BaoxiaoBean baoxiaoBean;
	private UserSession userSession;
	/**
	 * Set only when editing an existing claim; it switches the submit mark, the action button
	 * label, and disables company and department picking.
	 */
	private String bxLsh;
	/**
	 * Set true just before postBaoxiao sends its request and cleared in either callback; the
	 * submit button ignores taps while it is true.
	 */
	private boolean submitting;// 防重复提交
	/**
	 * Filled by loadDepartments on success and null before that; the department popup indexes it
	 * by list position.
	 */
	private List<CommpanyDepartmentBean> departments;
	/**
	 * Read from the "companylist" extra; its first entry is preselected for a new claim, and the
	 * company popup indexes it by position.
	 */
	private ArrayList<CompanyInfo> companyList;
	/**
	 * Rebuilt from companyList each time the company popup opens, so row positions match
	 * companyList indices.
	 */
	private List<String> companyNames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_baoxiao);
		context4 = this;
		userSession = UserSession.newInstance();
		// initViews must run first because initIntentData writes into the views it looks up.
		initViews();
		initIntentData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Looks up the fixed views and registers this activity as the click handler for back,
		// action, department, company and add-invoice.
		invoiceContainer = (LinearLayout) findViewById(R.id.invoice_container);
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText("电票报销");
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		actionButton = (Button) findViewById(R.id.action_btn);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("操作");
		actionButton.setOnClickListener(this);
		memberNameView = (TextView) findViewById(R.id.member_name_tv);
		departmentView = (TextView) findViewById(R.id.department_tv);
		departmentView.setOnClickListener(this);
		companyView = (TextView) findViewById(R.id.company_tv);
		companyView.setOnClickListener(this);
		addInvoiceButton = (FrameLayout) findViewById(R.id.add_invoice_layout);
		addInvoiceButton.setOnClickListener(this);
	}

	/**
	 * 初始化界面显示
	 */
	private void initIntentData() {
		// A present "baoxiaoBean" extra means an existing claim is being edited; its absence means
		// a new claim.
		baoxiaoBean = (BaoxiaoBean) getIntent().getSerializableExtra("baoxiaoBean");
		companyList = (ArrayList<CompanyInfo>) getIntent().getSerializableExtra("companylist"); // 公司名称
		if (baoxiaoBean == null) {
			if (companyList != null) {
				// New claim: the first company in the list is preselected, and its departments are
				// fetched so the department field gets a default.
				companyName = companyList.get(0).getCompany_name();
				companyView.setText(companyName);
				taxpayerId = companyList.get(0).getTaxpayer_id();
				memberName = companyList.get(0).getMember_name();
				memberNameView.setText(memberName);
				loadDepartments(taxpayerId);
			}
			// The same fplist object is stored in the info and captured by the block's listeners,
			// so records added later show up in both.
			BaoxiaoInvoiceInfo invoiceInfo = new BaoxiaoInvoiceInfo();
			List<RecordMes> fplist = new ArrayList<RecordMes>();
			invoiceInfo.setFpList(fplist);
			invoiceInfoList.add(invoiceInfo);
			addInvoiceBlock(invoiceInfo, fplist);
		} else {
			// Edit: the company and member are fixed, so both views are locked here and onClick
			// skips their pickers while bxLsh is set.
			companyName = baoxiaoBean.getBX_NAME();
			companyView.setText(companyName);
			companyView.setClickable(false);
			taxpayerId = baoxiaoBean.getTAXPAYER_ID();
			memberName = baoxiaoBean.getBX_MEMBER_NAME();
			memberNameView.setText(memberName);
			memberNameView.setEnabled(false);

			bxLsh = baoxiaoBean.getBX_LSH();
			memberNameView.setText(baoxiaoBean.getBX_MEMBER_NAME());
			departmentView.setText(baoxiaoBean.getBX_MEMBER_DEPARTMENT());
			companyView.setText(baoxiaoBean.getBX_NAME());
			companyName = baoxiaoBean.getBX_NAME();
			taxpayerId = baoxiaoBean.getTAXPAYER_ID();
			// Working on the bean's own list means the edits made below and during submit modify
			// the bean's entries directly.
			invoiceInfoList = baoxiaoBean.getBxInvoiceInfoList();
			if (invoiceInfoList != null) {
				// invoiceCount follows the restored block count so the five-block limit still
				// applies.
				invoiceCount = invoiceInfoList.size();
				for (int i = 0; i < invoiceInfoList.size(); i++) {
					BaoxiaoInvoiceInfo invoiceInfo = invoiceInfoList.get(i);
					List<RecordMes> fplist = invoiceInfo.getFpList();
					// A saved block without records gets an empty list, so later additions have a
					// list to append to.
					if (fplist == null) {
						fplist = new ArrayList<RecordMes>();
						invoiceInfo.setFpList(fplist);
					}
					addInvoiceBlock(invoiceInfoList.get(i), fplist);
					String bx_yt = invoiceInfo.getBx_yt();
					LogUtil.debug(bx_yt);
					// 报销用途
					View invoiceView = invoiceContainer.getChildAt(i);
					EditText bxUse = (EditText) invoiceView.findViewById(R.id.bx_purpose_et);
					bxUse.setText(bx_yt);
					EditText memo = (EditText) invoiceView.findViewById(R.id.bx_memo_et);
					if (!TextUtils.isEmpty(invoiceInfo.getBx_bz())) {
						memo.setText(invoiceInfo.getBx_bz());
					}
					// fplist already holds every saved record and addRecordFromFields only adds a
					// row, so each pass returns the sum of the whole list; with records 10.5 and
					// 4.25 each pass shows 14.75, and the labels end on that full total.
					for (int j = 0; j < fplist.size(); j++) {
						RecordMes recordMes = fplist.get(j);
						String fpdm = recordMes.getFpdm();
						String fphm = recordMes.getFphm();
						String money = recordMes.getMoney();
						String invoice_date = recordMes.getInvoice_date();

						// 添加发票记录
						LinearLayout recordscontainter = (LinearLayout) invoiceView.findViewById(R.id.records_container);
						LinearLayout recordslist = (LinearLayout) invoiceView.findViewById(R.id.records_list);
						// The restored total goes into both labels, the same way
						// addRecordToInvoice fills them for a newly picked record.
						double total = addRecordFromFields(fpdm, fphm, money, invoice_date, recordscontainter, fplist, recordslist);
						TextView totalmoney = (TextView) invoiceView.findViewById(R.id.total_money_tv);
						totalmoney.setText(total + "");
						TextView bxtotalmoney = (TextView) invoiceView.findViewById(R.id.bx_total_money_tv);
						bxtotalmoney.setText("(总金额：" + total + ")");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Single click handler for every view registered in initViews.
		switch (v.getId()) {
			case R.id.add_invoice_layout:
				// Before a block is added, every existing block's info section is collapsed and
				// its arrow set to the collapsed icon.
				int childCount = invoiceContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View viewAt = invoiceContainer.getChildAt(i);
					LinearLayout bxinfocontainter = (LinearLayout) viewAt.findViewById(R.id.bx_info_container);
					ImageButton tocontract = (ImageButton) viewAt.findViewById(R.id.bx_info_arrow);
					tocontract.setImageDrawable(ContextCompat.getDrawable(context4, R.drawable.ic_arrow_collapse));
					bxinfocontainter.setVisibility(View.GONE);
				}
				// 判断是否已经添加了5条
				if (invoiceCount >= 5) {
					ToastUtil.showToast(context4, "抱歉，最多只能添加5条");
					addInvoiceButton.setVisibility(View.GONE);
				} else {
					addInvoiceButton.setVisibility(View.VISIBLE);
					invoiceCount++;
					BaoxiaoInvoiceInfo invoiceInfo = new BaoxiaoInvoiceInfo();
					List<RecordMes> fplist = new ArrayList<RecordMes>();
					invoiceInfo.setFpList(fplist);
					// A block is added only when the list exists, which keeps the list and the
					// view children paired by index.
					if (invoiceInfoList != null) {
						invoiceInfoList.add(invoiceInfo);
						addInvoiceBlock(invoiceInfo, fplist);
					}
				}
				break;
			case R.id.back_iv:
				finish();
				break;

			case R.id.action_btn:
				showActionPopup();
				break;
			case R.id.department_tv:
				// While editing (bxLsh set) the department picker is not opened.
				if (bxLsh != null) {
					companyView.setClickable(false);
				} else {
					showDepartmentPopup();
				}
				break;
			case R.id.company_tv:
				// 是否是修改操作
				if (bxLsh != null) {
					companyView.setClickable(false);
				} else {
					showCompanyPopup();
				}
				break;
		}
	}

	/**
	 * 添加一个发票填写块
	 */
	private void addInvoiceBlock(final BaoxiaoInvoiceInfo invoiceInfo, final List<RecordMes> fplist) {
		final View blockView = View.inflate(context4, R.layout.item_baoxiao_invoice, null);
		final TextView bxtotalmoney = (TextView) blockView.findViewById(R.id.bx_total_money_tv);
		LinearLayout deletebtn = (LinearLayout) blockView.findViewById(R.id.delete_block_btn);
		// 删除发票信息本块
		deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds this block's current index by scanning up to five children. An unsaved
				// block (no BX_XM_ID) is removed locally from both the views and the list at that
				// index; a saved block must be deleted on the server through the confirm dialog.
				for (int i = 0; i < 5; i++) {
					if (blockView == invoiceContainer.getChildAt(i)) {
						String bx_XM_ID = invoiceInfoList.get(i).getBX_XM_ID();
						if (TextUtils.isEmpty(bx_XM_ID)) {
							LogUtil.debug("// 发票信息块所在的位置:" + i);
							addInvoiceButton.setVisibility(View.VISIBLE);
							invoiceContainer.removeViewAt(i);
							invoiceInfoList.remove(i);
							invoiceCount--;
						} else {
							showConfirmDialog("点击确定后，将彻底删除该发票信息，确定删除吗？", "确定", bx_XM_ID, i);
						}
					}
				}
			}
		});

		RelativeLayout toaddrecord = (RelativeLayout) blockView.findViewById(R.id.add_record_layout);
		// 跳转至发票夹选择电子发票
		toaddrecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is found by identity in invoiceInfoList, so it stays current after
				// earlier blocks are removed; the third block gives "add_bx3", which
				// onActivityResult maps back to index 2.
				int location = 0;
				for (int i = 0; i < invoiceInfoList.size(); i++) {
					if (invoiceInfo == invoiceInfoList.get(i)) {
						location = i;
					}
				}
				String jump = "add_bx" + (location + 1);
				LogUtil.info(jump + ",跳转位置");
				Intent intent = new Intent(context4, FpjActivity.class);
				intent.putExtra("jump", jump);
				// Request code 2005; onActivityResult matches the value 2005 on resultCode, not on
				// requestCode.
				startActivityForResult(intent, 2005);
			}
		});
		final TextView totalmoney = (TextView) blockView.findViewById(R.id.total_money_tv);
		// 发票列表容器
		final LinearLayout recordscontainter = (LinearLayout) blockView.findViewById(R.id.records_container);
		// The record list section stays hidden until the first record is added.
		recordscontainter.setVisibility(View.GONE);
		final LinearLayout recordslist = (LinearLayout) recordscontainter.findViewById(R.id.records_list);
		LinearLayout deleteall = (LinearLayout) recordscontainter.findViewById(R.id.delete_records_btn);
		// 删除当前的发票记录项
		deleteall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除选定的发票信息条目
				double total = removeCheckedRecords(fplist, recordslist, recordscontainter);
				if (total == 0) {
					totalmoney.setText("");
					bxtotalmoney.setText("");
				} else {
					totalmoney.setText(total + "");
					bxtotalmoney.setText("(总金额：" + total + ")");
				}
			}
		});
		LinearLayout bxinfocontainter = (LinearLayout) blockView.findViewById(R.id.bx_info_container);
		ImageButton tocontract = (ImageButton) blockView.findViewById(R.id.bx_info_arrow);
		LinearLayout consumerinfotitle = (LinearLayout) blockView.findViewById(R.id.bx_info_title);
		// Kind 0 uses the block-info arrow icons; kind 1, used below, uses the record-list arrow
		// icons.
		consumerinfotitle.setOnClickListener(new ExpandToggleListener(tocontract, bxinfocontainter, 0));

		LinearLayout recordsTitle = (LinearLayout) recordscontainter.findViewById(R.id.records_title);
		ImageButton recordsArrow = (ImageButton) recordscontainter.findViewById(R.id.records_arrow);
		// Tapping the records title shows or hides the list of record rows for this block.
		recordsTitle.setOnClickListener(new ExpandToggleListener(recordsArrow, recordslist, 1));
		invoiceContainer.addView(blockView);
	}

	/**
	 * 添加发票记录
	 */
	private double addRecordFromFields(String fpdm, String fphm, String money, String invoice_date, LinearLayout recordscontainter, List<RecordMes> fplist, LinearLayout recordslist) {
		recordscontainter.setVisibility(View.VISIBLE);
		// 添加发票记录
		View recordItem = View.inflate(context4, R.layout.item_invoice_record, null);
		LinearLayout detailedrecord = (LinearLayout) recordItem.findViewById(R.id.record_selected_mark);
		// Tapping a row shows or hides its selection mark; removeCheckedRecords treats a visible
		// mark as selected.
		recordItem.setOnClickListener(new ToggleVisibilityListener(detailedrecord));
		TextView fpdmView = (TextView) recordItem.findViewById(R.id.fpdm_tv);
		TextView recorditemfphm = (TextView) recordItem.findViewById(R.id.fphm_tv);
		TextView dateView = (TextView) recordItem.findViewById(R.id.invoice_date_tv);
		TextView moneyView = (TextView) recordItem.findViewById(R.id.money_tv);
		fpdmView.setText(fpdm);
		recorditemfphm.setText(fphm);
		dateView.setText(invoice_date);
		moneyView.setText(money);

		// 把新增view加到发票列表里面
		recordslist.addView(recordItem);
		// Money strings are parsed as doubles and summed; a value that does not parse makes
		// Double.parseDouble throw.
		double total = 0;
		for (int i = 0; i < fplist.size(); i++) {
			total += Double.parseDouble(fplist.get(i).getMoney());
		}
		// The double sum is rounded half-up to two places via BigDecimal, so 0.1 + 0.2, summed as
		// 0.30000000000000004, comes back as 0.3.
		BigDecimal b = new BigDecimal(total);
		total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return total;
	}

	// 是否删除该报销信息
	public void showConfirmDialog(String tip, String confirm, final String xm_id, final int kind) {
		final Dialog dialog = new Dialog(context4, R.style.confirm_dialog);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		// The dialog's content comes from dialog_confirm; the title is fixed, and the tip and
		// confirm label come from the caller.
		window.setContentView(R.layout.dialog_confirm);
		TextView confirmView = (TextView) window.findViewById(R.id.dialog_confirm_tv);
		confirmView.setText(confirm);
		TextView cancelbtn = (TextView) window.findViewById(R.id.dialog_cancel_tv);
		TextView titletv = (TextView) window.findViewById(R.id.dialog_title_tv);
		titletv.setText("提示");
		TextView tipstv = (TextView) window.findViewById(R.id.dialog_message_tv);
		tipstv.setText(tip);
		// 确定按钮的点击事件
		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The server delete runs first, then the dialog closes; the block is removed only
				// if the server reply succeeds.
				deleteInvoice(xm_id, kind);
				dialog.dismiss();
			}
		});
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 彻底删除发票信息
	 */
	private void deleteInvoice(final String xm_id, final int kind) {
		final HttpUtils httpUtils;
		try {
			httpUtils = new HttpUtils();
			final Dialog loading = DialogUtils2.createLoadingDialog(context4);
			loading.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "1305");
			params.addBodyParameter("bx_lsh", bxLsh);
			params.addBodyParameter("member_id", userSession.getMember_id());
			params.addBodyParameter("xm_id", xm_id);
			LogUtil.debug("xM_ID，" + xm_id + "," + bxLsh);
			params.addBodyParameter("token", userSession.getToken());
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
				private JsonParser jsonParser;

				@Override
				public void onSuccess(ResponseInfo<String> result2) {
					// Clears the flag the submit path uses, even though this request does not set
					// it.
					submitting = false;
					String results = result2.result;
					LogUtil.debug("添加报销返回结果:" + results);
					if (loading != null) {
						loading.dismiss();
					}
					jsonParser = new JsonParser();
					Root fromjson2 = jsonParser.parseRoot(results);
					// Only a reply with head, service and body present is treated as parsed;
					// anything else shows the generic failure toast.
					if (fromjson2 != null && fromjson2.getHead() != null && fromjson2.getHead().getService() != null && fromjson2.getBody() != null) {
						String replyCode = fromjson2.getHead().getService().getReplyCode();
						String replyMsg = fromjson2.getHead().getService().getReplyMsg();
						ToastUtil.showToast(context4, replyMsg);
						// Reply code "0000" is the only case that removes anything; the reply
						// message is shown either way.
						if (replyCode.equals("0000")) {
							// The data entry and the view at the same index are removed together
							// so the two stay paired.
							invoiceInfoList.remove(kind);
							invoiceContainer.removeViewAt(kind);
						}
					} else {
						ToastUtil.showToast(context4, R.string.request_failed);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					submitting = false;
					ToastUtil.showToast(context4, R.string.request_failed);
					if (loading != null) {
						loading.dismiss();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据所添加的公司获取部门信息
	 * 
	 * @param taxpayerId 纳税人识别号
	 */
	private void loadDepartments(String taxpayerId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "1205");
		params.addBodyParameter("member_id", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());
		params.addBodyParameter("taxpayer_id", taxpayerId);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result2) {
				String results = result2.result;
				LogUtil.debug("报销部门：" + results);
				JsonParser parser = new JsonParser();
				Root fromjson2 = parser.parseRoot(results);
				// A parsed reply without head or service shows the load-failed toast; any other
				// reply code than "0000" changes nothing.
				if (fromjson2.getHead() != null && fromjson2.getHead().getService() != null) {
					String replyCode = fromjson2.getHead().getService().getReplyCode();
					if (replyCode.equals("0000")) {
						List<Items> items = fromjson2.getBody().getItems();
						if (items != null && !items.isEmpty()) {
							List<Item> item = items.get(0).getItem();
							departments = new ArrayList<CommpanyDepartmentBean>();
							for (Item deptitem : item) {
								CommpanyDepartmentBean department = new CommpanyDepartmentBean();
								department.setDept_id(deptitem.get("dept_id"));
								department.setDept_name(deptitem.get("dept_name"));
								departments.add(department);
							}
							if (!departments.isEmpty()) {
								departmentView.setText(departments.get(0).getDept_name());
							}
						}
					}
				} else {
					ToastUtil.showToast(context4, R.string.load_failed);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/**
	 * 提交报销单
	 */
	private void submitBaoxiao() {
		boolean validate = this.validateForm();
		if (validate) {
			if (TextUtils.isEmpty(taxpayerId) || TextUtils.isEmpty(companyName)) {
				ToastUtil.showToast(context4, "您还未选择报销公司");
			}
			if (baoxiaoBean == null) {
				baoxiaoBean = new BaoxiaoBean();
			}
			if (!TextUtils.isEmpty(bxLsh)) {
				baoxiaoBean.setBX_LSH(bxLsh);
			}
			baoxiaoBean.setBX_NAME(companyName);
			baoxiaoBean.setBX_MEMBER_NAME(memberNameView.getText().toString());
			baoxiaoBean.setBX_MEMBER_DEPARTMENT(departmentView.getText().toString());
			baoxiaoBean.setTAXPAYER_ID(taxpayerId);
			// The bean gets the same list object, so the per-block updates in the loop below land
			// in the bean.
			baoxiaoBean.setBxInvoiceInfoList(invoiceInfoList);
			int totalrecords = 0;
			int childCount = invoiceContainer.getChildCount();
			double total = 0;
			// 遍历每张发票：发票信息的校验
			for (int i = 0; i < childCount; i++) {
				View viewAt = invoiceContainer.getChildAt(i);
				EditText purpose = (EditText) viewAt.findViewById(R.id.bx_purpose_et);
				TextView tvTotalMoney = (TextView) viewAt.findViewById(R.id.total_money_tv);
				EditText memo = (EditText) viewAt.findViewById(R.id.bx_memo_et);
				String stringpurpose = purpose.getText().toString();
				// The block total is read back from its label, which always holds a rounded sum of
				// that block's records, or is empty.
				String money = tvTotalMoney.getText().toString();
				String strbeizhu = memo.getText().toString();
				if (TextUtils.isEmpty(stringpurpose)) {
					// The error text is shown in black through a span on the message passed to
					// setError.
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
					SpannableStringBuilder builder = new SpannableStringBuilder("请输入报销用途");
					builder.setSpan(foregroundColorSpan, 0, "请输入报销用途".length(), 0);
					// The info section is expanded first so the field carrying the error is
					// visible when it takes focus.
					viewAt.findViewById(R.id.bx_info_container).setVisibility(View.VISIBLE);
					purpose.setError(builder);
					purpose.setFocusable(true);
					purpose.setFocusableInTouchMode(true);
					purpose.requestFocus();
					return;
				} else if (TextUtils.isEmpty(money)) {
					ToastUtil.showToast(context4, "您还没有添加电子发票");
					return;
				} else {
					total += Double.parseDouble(money);// 当此不能保留两位小数，解决办法，用java.math.BigDecimal这个类来处理
					// 保存报销信息-->重组报销单体
					BaoxiaoInvoiceInfo invoiceInfo = invoiceInfoList.get(i);
					invoiceInfo.setBx_yt(stringpurpose);
					invoiceInfo.setBx_money(money);
					if (!TextUtils.isEmpty(baoxiaoBean.getBxInvoiceInfoList().get(i).getBX_XM_ID())) {
						invoiceInfo.setBX_XM_ID(baoxiaoBean.getBxInvoiceInfoList().get(i).getBX_XM_ID());
					}
					// Memo text equal to the placeholder string is stored as an empty memo.
					if ("请输入票据备注".equals(memo.getText().toString())) {
						invoiceInfo.setBx_bz("");
					} else {
						invoiceInfo.setBx_bz(strbeizhu);
					}
					// 累加总的记录数
					totalrecords += invoiceInfo.getFpList().size();
				}
			}
			// The block totals are rounded again after summing; for example 14.75 + 3.1 becomes
			// 17.85 rather than a long binary fraction.
			BigDecimal b = new BigDecimal(total);
			total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			baoxiaoBean.setBX_MONEY(total + "");
			// 拼接成字符串
			String xml = BaoxiaoXmlBuilder.buildXml(userSession.getMember_id(), baoxiaoBean, totalrecords);
			LogUtil.debug("报销XML：" + xml);
			postBaoxiao(xml);
		}
	}

	/**
	 * 预览报销单
	 */
	private void previewBaoxiao() {
		// 遍历录入信息,首先验证界面数据
		boolean validate2 = this.validateForm();
		if (validate2) {
			if (TextUtils.isEmpty(taxpayerId) || TextUtils.isEmpty(companyName)) {
				ToastUtil.showToast(context4, "您还未选择报销公司");
			}
			if (baoxiaoBean == null) {
				baoxiaoBean = new BaoxiaoBean();
			}
			if (!TextUtils.isEmpty(bxLsh)) {
				baoxiaoBean.setBX_LSH(bxLsh);
			}
			baoxiaoBean.setBX_NAME(companyName);
			baoxiaoBean.setBX_MEMBER_NAME(memberNameView.getText().toString());
			baoxiaoBean.setBX_MEMBER_DEPARTMENT(departmentView.getText().toString());
			baoxiaoBean.setTAXPAYER_ID(taxpayerId);
			baoxiaoBean.setBxInvoiceInfoList(invoiceInfoList);
			int childCount = invoiceContainer.getChildCount();
			double total = 0;
			for (int i = 0; i < childCount; i++) {
				View viewAt = invoiceContainer.getChildAt(i);
				EditText purpose = (EditText) viewAt.findViewById(R.id.bx_purpose_et);
				TextView tvTotalMoney = (TextView) viewAt.findViewById(R.id.total_money_tv);
				EditText memo = (EditText) viewAt.findViewById(R.id.bx_memo_et);
				String stringpurpose = purpose.getText().toString();
				String money = tvTotalMoney.getText().toString();
				String strbeizhu = memo.getText().toString();
				if (TextUtils.isEmpty(stringpurpose)) {
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
					SpannableStringBuilder builder = new SpannableStringBuilder("请输入报销用途");
					builder.setSpan(foregroundColorSpan, 0, "请输入报销用途".length(), 0);
					viewAt.findViewById(R.id.bx_info_container).setVisibility(View.VISIBLE);
					purpose.setError(builder);
					purpose.setFocusable(true);
					purpose.setFocusableInTouchMode(true);
					purpose.requestFocus();
					return;
				} else if (TextUtils.isEmpty(money)) {
					ToastUtil.showToast(context4, "您还没有添加电子发票");
					return;
				} else {
					total += Double.parseDouble(money);// 当此不能保留两位小数，解决办法，用java.math.BigDecimal这个类来处理
					// 保存报销信息
					BaoxiaoInvoiceInfo invoiceInfo = invoiceInfoList.get(i);
					invoiceInfo.setBx_yt(stringpurpose);
					invoiceInfo.setBx_money(money);
					if (!TextUtils.isEmpty(baoxiaoBean.getBxInvoiceInfoList().get(i).getBX_XM_ID())) {
						invoiceInfo.setBX_XM_ID(baoxiaoBean.getBxInvoiceInfoList().get(i).getBX_XM_ID());
					}
					if ("请输入票据备注".equals(memo.getText().toString())) {
						invoiceInfo.setBx_bz("");
					} else {
						invoiceInfo.setBx_bz(strbeizhu);
					}
				}
			}
			BigDecimal b = new BigDecimal(total);
			total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			baoxiaoBean.setBX_MONEY(total + "");
			// 跳转至报销详情
			Bundle intentBundle = new Bundle();
			intentBundle.putSerializable("baoxiaobean", baoxiaoBean);
			// The bean travels as a Serializable extra, so the detail screen works on its own
			// deserialized copy.
			ActivityNavigator.startForResult(context4, BaoxiaoDetailActivity.class, intentBundle, 2010);
		}
	}

	/**
	 * 显示操作弹出框
	 */
	private void showActionPopup() {
		// Opens the preview/submit menu. For a new claim both buttons show with "提交"; when
		// editing, preview is hidden and submit reads "修改".
		final PopupWindow popup = new PopupWindow(actionButton, 200, 500);
		popup.setWindowLayoutMode(200, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_baoxiao_action, null, false);
		Button preview = (Button) view.findViewById(R.id.preview_btn);
		preview.setText("预览");
		Button submit = (Button) view.findViewById(R.id.submit_btn);
		if (TextUtils.isEmpty(bxLsh)) { // 新建报销操作
			submit.setText("提交");
		} else {
			preview.setVisibility(View.GONE); // 修改报销操作
			submit.setText("修改");
		}
		// 预览
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				previewBaoxiao();
			}
		});
		// 提交
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a post is in flight does nothing and leaves the popup open.
				if (!submitting) {
					popup.dismiss();
					submitBaoxiao();
				}
			}
		});
		popup.setContentView(view);
		// A background drawable is set together with outside-touchable and focusable, so a tap
		// outside closes the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		int dip = DensityUtil.dip2px(context4, 16.0F);
		int width = popup.getWidth();
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// Right-aligns the popup with a 16dp margin: for a screen width of 1080, popup width 200
		// and a 48 px margin, offsetX is 832.
		int offsetX = screenWidth - width - dip;
		// 显示在屏幕右侧
		popup.showAsDropDown(findViewById(R.id.title_bar), offsetX, 0);
	}

	/**
	 * 显示报销公司弹出框
	 */
	private void showCompanyPopup() {
		// Company picker: it dims the window to alpha 0.7 while open, and dismissPopup restores
		// full opacity on any dismissal.
		final PopupWindow popup = new PopupWindow(companyView, companyView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWindowLayoutMode(200, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_dropdown_list, null, false);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				LogUtil.debug("pop关闭了");
				dismissPopup(popup);
			}
		});

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		ListView listview = (ListView) view.findViewById(R.id.popup_list);
		companyNames.clear();
		if (companyList != null) {
			for (CompanyInfo companyInfo : companyList) {
				companyNames.add(companyInfo.getCompany_name());
			}
		}
		StringListAdapter adapter = new StringListAdapter(companyNames);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissPopup(popup);
				String company_name = companyList.get(position).getCompany_name();
				taxpayerId = companyList.get(position).getTaxpayer_id();
				companyName = company_name;
				companyView.setText(companyName);
				memberName = companyList.get(position).getMember_name();
				memberNameView.setText(memberName);
				loadDepartments(taxpayerId);
			}
		});
		popup.setContentView(view);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAsDropDown(companyView, 0, 0);
	}

	/**
	 * 部门信息弹出框
	 */
	private void showDepartmentPopup() {
		// Department picker: it is built with companyView in the constructor, but it is shown as a
		// dropdown under departmentView.
		final PopupWindow popup = new PopupWindow(companyView, departmentView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWindowLayoutMode(200, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_dropdown_list, null, false);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissPopup(popup);
			}
		});

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		ListView listview = (ListView) view.findViewById(R.id.popup_list);
		List<String> mData = new ArrayList<String>();
		// With no departments loaded yet, the list is shown empty.
		if (departments != null) {
			for (CommpanyDepartmentBean department : departments) {
				mData.add(department.getDept_name());
			}
		}
		StringListAdapter adapter = new StringListAdapter(mData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissPopup(popup);
				String dept_name = departments.get(position).getDept_name();
				departmentView.setText(dept_name);
			}
		});
		popup.setContentView(view);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAsDropDown(departmentView, 0, 0);
	}

	/**
	 * Restores full window opacity and closes the popup. It runs from both the item click and the
	 * popup's own dismiss listener.
	 */
	private void dismissPopup(final PopupWindow popup) {
		if (popup != null) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
			popup.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("报销返回：" + requestCode + "," + resultCode);
		// 去重复发票
		if (resultCode == 2005) {

			RecordMes recordMes = (RecordMes) data.getSerializableExtra("fp_info");
			String jump = data.getStringExtra("jump");
			String fpdm = recordMes.getFpdm();
			String fphm = recordMes.getFphm();
			String money = recordMes.getMoney();
			String invoice_date = recordMes.getInvoice_date();
			LogUtil.debug("发票代码：" + fpdm + ",jump" + jump + "，record_id：" + recordMes.getRecord_id());
			// 根据跳转标识确定发票块的位置
			int location = 0;
			if ("add_bx1".equals(jump)) {
				location = 0;
			} else if ("add_bx2".equals(jump)) {
				location = 1;
			} else if ("add_bx3".equals(jump)) {
				location = 2;
			} else if ("add_bx4".equals(jump)) {
				location = 3;
			} else if ("add_bx5".equals(jump)) {
				location = 4;
			}
			BaoxiaoInvoiceInfo BaoxiaoInfo = invoiceInfoList.get(location);
			// A record counts as a duplicate only when code, number, date and money all match a
			// record in any block; the break exits the inner loop only, but isexist stays true.
			boolean isexist = false;
			for (BaoxiaoInvoiceInfo bx : invoiceInfoList) {
				for (RecordMes recordmes : bx.getFpList()) {
					String invoiceCode = recordmes.getFpdm();
					String fphmm = recordmes.getFphm();
					String invoiceDate = recordmes.getInvoice_date();
					String money1 = recordmes.getMoney();
					if (fpdm.equals(invoiceCode) && fphmm.equals(fphm) && invoiceDate.equals(invoice_date) && money.equals(money1)) {
						isexist = true;
						break;
					}
				}
			}
			// 添加
			if (isexist) { // 已经添加过
				ToastUtil.showToast(context4, "您已经添加过该发票");
				return;
			} else {
				addRecordToInvoice(recordMes, BaoxiaoInfo, location);
			}

		} else if (resultCode == 2010) { // 报销提交后
			this.setResult(2001);
			finish();
		}
	}

	/**
	 * 添加一条发票
	 */
	private void addRecordToInvoice(RecordMes recordMes, BaoxiaoInvoiceInfo invoiceInfo, int location) {
		List<RecordMes> fplist = invoiceInfo.getFpList();
		if (fplist == null) {
			fplist = new ArrayList<RecordMes>();
			invoiceInfo.setFpList(fplist);
		}
		// 发票列表容器
		View invoiceView = invoiceContainer.getChildAt(location);
		LinearLayout recordscontainter = (LinearLayout) invoiceView.findViewById(R.id.records_container);
		LinearLayout recordslist = (LinearLayout) invoiceView.findViewById(R.id.records_list);

		// 添加发票记录
		double total = addRecordView(recordMes, recordscontainter, fplist, recordslist);
		TextView totalmoney = (TextView) invoiceView.findViewById(R.id.total_money_tv);
		totalmoney.setText(total + "");
		TextView bxtotalmoney = (TextView) invoiceView.findViewById(R.id.bx_total_money_tv);
		bxtotalmoney.setText("(总金额：" + total + ")");
	}

	/**
	 * 添加一条记录.
	 * 
	 * @return 返回总金额
	 */
	private double addRecordView(RecordMes recordMes, LinearLayout recordscontainter, List<RecordMes> fplist, LinearLayout recordslist) {
		recordscontainter.setVisibility(View.VISIBLE);
		// 添加发票记录
		fplist.add(recordMes);
		View recordItem = View.inflate(context4, R.layout.item_invoice_record, null);
		LinearLayout detailedrecord = (LinearLayout) recordItem.findViewById(R.id.record_selected_mark);
		// Each new row starts unselected; tapping it toggles the mark that removeCheckedRecords
		// reads.
		recordItem.setOnClickListener(new ToggleVisibilityListener(detailedrecord));
		TextView fpdmView = (TextView) recordItem.findViewById(R.id.fpdm_tv);
		TextView recorditemfphm = (TextView) recordItem.findViewById(R.id.fphm_tv);
		TextView dateView = (TextView) recordItem.findViewById(R.id.invoice_date_tv);
		TextView moneyView = (TextView) recordItem.findViewById(R.id.money_tv);
		fpdmView.setText(recordMes.getFpdm());
		recorditemfphm.setText(recordMes.getFphm());
		dateView.setText(recordMes.getInvoice_date());
		moneyView.setText(recordMes.getMoney());

		// 把新增view加到发票列表里面
		recordslist.addView(recordItem);
		double total = 0;
		for (int i = 0; i < fplist.size(); i++) {
			total += Double.parseDouble(fplist.get(i).getMoney());
		}
		BigDecimal b = new BigDecimal(total);
		total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return total;
	}

	/**
	 * 根据选中状态删除一条或多条发票记录
	 * 
	 * @return 更新后的总金额
	 */
	private double removeCheckedRecords(List<RecordMes> fpList, LinearLayout recordsList, LinearLayout recordsContainer) {
		int batch = fpList.size() - 1;
		LogUtil.debug("点击删除了" + batch);
		int checkedCount = 0;// 选中的数目

		List<View> removedRecordItems = new ArrayList<View>();
		List<RecordMes> removedRecords = new ArrayList<RecordMes>();
		for (int i = 0; i <= batch; i++) {
			View viewAt = recordsList.getChildAt(i);
			RecordMes recordAt = fpList.get(i);
			LinearLayout detailedrecord = (LinearLayout) viewAt.findViewById(R.id.record_selected_mark);
			if (detailedrecord.getVisibility() == View.VISIBLE) {// 选中

				removedRecordItems.add(viewAt);
				removedRecords.add(recordAt);
				checkedCount++;
			}
		}
		for (Iterator iterator2 = removedRecordItems.iterator(); iterator2.hasNext();) {
			View recordtoremove = (View) iterator2.next();
			recordsList.removeView(recordtoremove);
		}
		if (removedRecords.size() > 0) {
			fpList.removeAll(removedRecords);
		}
		LogUtil.debug("checkedCount:" + checkedCount);
		// A tap with nothing selected removes nothing and prompts the user to select rows first.
		if (checkedCount == 0) {
			ToastUtil.showToast(context4, "请点击选择电子发票，然后删除");
		}
		// When the last record is gone the whole records section is hidden again, matching a fresh
		// block.
		if (fpList.size() == 0) {
			recordsContainer.setVisibility(View.GONE);
		}
		double total = 0;
		for (int i = 0; i < fpList.size(); i++) {
			total += Double.parseDouble(fpList.get(i).getMoney());
		}
		BigDecimal b = new BigDecimal(total);
		total = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return total;
	}

	/**
	 * 检查输入信息是否完整（如果不完整则进行失败提示）
	 */
	public boolean validateForm() {
		boolean validate = false;
		if (TextUtils.isEmpty(departmentView.getText().toString())) {
			ToastUtil.showToast(context4, "暂未获取到报销部门");
		} else if (TextUtils.isEmpty(companyView.getText().toString())) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
			SpannableStringBuilder builder = new SpannableStringBuilder("请输入报销公司");
			builder.setSpan(foregroundColorSpan, 0, "请输入报销公司".length(), 0);
			companyView.setError(builder);
		} else if (invoiceInfoList == null) {
			invoiceInfoList = new ArrayList<BaoxiaoInvoiceInfo>();
			ToastUtil.showToast(context4, "您至少需要添加一项发票信息");
		} else {
			if (invoiceInfoList.size() < 1) {
				ToastUtil.showToast(context4, "您至少需要添加一项发票信息");
			} else {
				validate = true;
			}
		}
		return validate;
	}

	/**
	 * 提交报销
	 */
	private void postBaoxiao(final String xml) {
		submitting = true;
		final HttpUtils httpUtils;
		try {
			httpUtils = new HttpUtils();
			final Dialog loading = DialogUtils2.createLoadingDialog(context4);
			loading.show();
			RequestParams params = new RequestParams();
			if (TextUtils.isEmpty(bxLsh)) {
				params.addBodyParameter("mark", "1301");
			} else {
				params.addBodyParameter("mark", "1306");
			}

			params.addBodyParameter("member_id", userSession.getMember_id());
			// The XML bytes come from getBytes with Android's default charset (UTF-8) and are
			// Base64-encoded with NO_WRAP, so the parameter contains no line breaks.
			params.addBodyParameter("xml", Base64.encodeToString(xml.getBytes(), Base64.NO_WRAP));
			params.addBodyParameter("type", "1");
			params.addBodyParameter("token", userSession.getToken());
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
				private JsonParser jsonParser;

				@Override
				public void onSuccess(ResponseInfo<String> result2) {
					submitting = false;
					String results = result2.result;
					LogUtil.debug("添加报销返回结果:" + results);
					if (loading != null) {
						loading.dismiss();
					}
					jsonParser = new JsonParser();
					Root fromjson2 = jsonParser.parseRoot(results);
					// A reply missing head, service or body gets the add-failed toast instead of
					// the server message.
					if (fromjson2 != null && fromjson2.getHead() != null && fromjson2.getHead().getService() != null && fromjson2.getBody() != null) {
						String replyCode = fromjson2.getHead().getService().getReplyCode();
						String replyMsg = fromjson2.getHead().getService().getReplyMsg();
						ToastUtil.showToast(context4, replyMsg);
						if (replyCode.equals("0000")) {
							setResult(2001);
							finish();
						}
					} else {
						ToastUtil.showToast(context4, "添加报销单失败，请稍候重试");
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					submitting = false;
					ToastUtil.showToast(context4, R.string.request_failed);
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			View view2 = this.getCurrentFocus();
			if (isTouchOutsideEditText(view2, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
				}
			}
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			dispatchTouchEvent = this.getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}

		return dispatchTouchEvent;

	}

	/**
	 * Returns true only when v is an EditText and the event lies outside its bounds in window
	 * coordinates; the inequalities are strict, so an edge pixel counts as outside. For a field at
	 * (40, 300) of size 600x100, a touch at (700, 350) is past right = 640, so the result is true.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean ishidekeybordSoft = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				ishidekeybordSoft = false;
			} else {
				ishidekeybordSoft = true;
			}
		}
		return ishidekeybordSoft;
	}

	/**
	 * 切换视图的可视性.
	 */
	class ToggleVisibilityListener implements View.OnClickListener {
		private LinearLayout layout;

		public ToggleVisibilityListener(LinearLayout view) {
			this.layout = view;
		}

		@Override
		public void onClick(View v) {
			toggle();
		}

		private void toggle() {
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 折叠和展开信息内容.
	 */
	class ExpandToggleListener implements View.OnClickListener {
		private LinearLayout contentLayout;
		private ImageButton arrowButton;
		private int kind;

		// kind 为 0 时为发票信息块的展开收缩，否则为发票记录列表的展开收缩
		public ExpandToggleListener(ImageButton arrowButton, LinearLayout contentLayout, int kind) {
			this.contentLayout = contentLayout;
			this.arrowButton = arrowButton;
			this.kind = kind;
		}

		@Override
		public void onClick(View v) {
			toggle();
		}

		private void toggle() {
			// 当前展开则收缩
			if (contentLayout.getVisibility() == View.VISIBLE) {
				if (kind == 0) {
					arrowButton.setImageDrawable(context4.getResources().getDrawable(R.drawable.ic_arrow_collapse));
				} else {
					arrowButton.setImageDrawable(context4.getResources().getDrawable(R.drawable.ic_list_arrow_collapse));
				}
				contentLayout.setVisibility(View.GONE);
			} else {
				// 当前收缩则展开
				if (kind == 0) {
					arrowButton.setImageDrawable(context4.getResources().getDrawable(R.drawable.ic_arrow_expand));
				} else {
					arrowButton.setImageDrawable(context4.getResources().getDrawable(R.drawable.ic_list_arrow_expand));
				}
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Backs both dropdown popups with a list of strings; the item id is the position, which the
	 * click handlers use to index their source lists.
	 */
	class StringListAdapter extends BaseAdapter {
		private List<String> items;

		public StringListAdapter(List<String> items) {
			this.items = items;
		}

		@Override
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
			String string = items.get(position);
			// A fresh row is inflated on every call; convertView is not reused.
			View view = View.inflate(context4, R.layout.item_dropdown_text, null);
			TextView viewById = (TextView) view.findViewById(R.id.item_text_tv);
			viewById.setText(string);
			return view;
		}

	}

	/**
	 * activity resume/pause时调用统计方法
	 */
	@Override
	public void onResume() {
		// The statistics service gets a resume/pause call with each matching lifecycle callback,
		// after the superclass call.
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
