/*
 * Lets a user join a company with an enterprise invite code: they enter the code, name and phone,
 * pick a department from a popup list fetched for that code, and submit through a button in the
 * host activity. When the page becomes visible, setUserVisibleHint posts message 2 to the handler,
 * which points the activity's submit button at this form's checks and at submitApply. Tapping the
 * department text or arrow either reuses the list cached for the same code or calls
 * loadDepartments, whose success path stores the list and opens showDeptPopup. showDeptPopup
 * writes the chosen name into deptText and its id into selectedDeptId, which the submit click
 * sends. A successful apply (mark 1201) then starts updateNickName (mark 0503) and leaves the
 * activity.
 */
package com.peltenor.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.peltenor.activity.AddMyCompanyChooseActivity;
import com.peltenor.activity.RelevanceMyCompanyActivity;
import com.peltenor.bean.CommpanyDepartmentBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 添加我的公司（通过企业邀请码加入）
 */
public class AddMyCompanyforGrantNoFragment extends Fragment implements View.OnClickListener {

	/** 输入码 */
	@ViewInject(R.id.fe)
	private EditText codeInput;
	/** 输入公司 */
	@ViewInject(R.id.fi)
	private EditText companyInput;
	/** 输入姓名 */
	@ViewInject(R.id.fp)
	private EditText nameInput;
	/** 输入电话 */
	@ViewInject(R.id.fs)
	private EditText phoneInput;
	/** 清除 */
	@ViewInject(R.id.ff)
	private ImageView codeClearIcon;
	@ViewInject(R.id.fj)
	private ImageView companyClearIcon;
	@ViewInject(R.id.fq)
	private ImageView nameClearIcon;
	@ViewInject(R.id.ft)
	private ImageView phoneClearIcon;

	/** 选择部门箭头 */
	@ViewInject(R.id.fn)
	private ImageView deptArrowView;
	/** 授权布局 */
	@ViewInject(R.id.fg)
	private RelativeLayout grantLayout;

	/** 部门 */
	@ViewInject(R.id.fm)
	private TextView deptText;

	/**
	 * Set to the host activity in onCreateView and used for toasts, the loading dialog and network
	 * checks, so it is null until the view exists.
	 */
	private Context context = null;
	private UserSession userInfo = null;
	private boolean isDeptLoaded = false;

	private String memberName;
	private String inviteCode;
	private String memberMobile;
	private String deptName;
	/**
	 * Id of the department whose name is shown in deptText; written by the popup's preselection
	 * and by its change listener, and sent as dept_id on submit.
	 */
	private String selectedDeptId;

	private Dialog loadingDialog = null;
	private Button submitButton = null;

	private InputMethodManager inputMethodManager = null;
	/**
	 * Created empty in onCreateView and replaced as a whole, not appended to, by each successful
	 * department reply.
	 */
	private List<CommpanyDepartmentBean> departments = null;
	/** The invite code the departments were loaded for. */
	private String departmentsCode;
	/**
	 * Index into departments to preselect when the popup opens; starts at 0 and is only
	 * recomputed, from deptText's current name, when a cached list is reused.
	 */
	private int selectedDeptIndex;
	/**
	 * Name of the radio button last checked in the popup; selectedDeptId is looked up by this
	 * name.
	 */
	private String chosenDeptName;
	/**
	 * Recreated on each showDeptPopup call; the radio listeners dismiss the latest instance.
	 */
	private PopupWindow deptPopup = null;

	/**
	 * 接收消息
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 2 is handled; it is posted from setUserVisibleHint.
			switch (msg.what) {

			// The submit button sits in the host activity's layout, so it is found through
			// getActivity() and its text and listener are set again each time this page becomes
			// visible, replacing any listener set before.
			case 2:
				submitButton = (Button) getActivity().findViewById(R.id.a96);
				submitButton.setText("加入");
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						inviteCode = codeInput.getText().toString().trim();
						deptName = deptText.getText().toString().trim();
						memberName = nameInput.getText().toString().trim();
						memberMobile = phoneInput.getText().toString().trim();
						deptName = deptText.getText().toString().trim();
						LogUtil.log("click_事件handler grantno");
						// Checks stop at the first empty field, so at most one toast shows; the
						// company field is not checked.
						if (TextUtils.isEmpty(inviteCode)) {
							ToastUtil.show(context, "请输入邀请码");
						} else if (TextUtils.isEmpty(memberName)) {
							ToastUtil.show(context, "请输入名称");
						} else if (TextUtils.isEmpty(deptName)) {
							ToastUtil.show(context, "请选择部门名称");
						} else if (TextUtils.isEmpty(memberMobile)) {
							ToastUtil.show(context, "请输入手机号");
						} else {
							// An empty company name is passed, so submitApply leaves out
							// company_name; the code is known to be non-empty here, so this path
							// always sends apply_type 1.
							submitApply(inviteCode, "", memberName,
									memberMobile, selectedDeptId);
						}
					}
				});
				break;

			default:
				break;
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a8, container, false);
		// Inject fills the @ViewInject fields from this view, so initViews must run after it.
		ViewUtils.inject(this, view);

		context = getActivity();
		userInfo = UserSession.newInstance();
		loadingDialog = DialogUtils2.createLoadingDialog(context);

		initViews();

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Starts empty so the first department tap fails the size check and fetches from the
		// server.
		departments = new ArrayList<CommpanyDepartmentBean>();

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser == true) {
			LogUtil.log("right_show" + isVisibleToUser);
			// Posting defers the button setup to the handler's looper instead of running it inside
			// this callback.
			handler.sendEmptyMessage(2);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		codeClearIcon.setOnClickListener(this);
		companyClearIcon.setOnClickListener(this);
		nameClearIcon.setOnClickListener(this);
		phoneClearIcon.setOnClickListener(this);
		deptArrowView.setOnClickListener(this);

		// Watchers are attached before the name and phone fields are prefilled, so the setText
		// calls below already show their clear icons when the session has values.
		bindClearButton(codeInput, codeClearIcon);
		bindClearButton(companyInput, companyClearIcon);
		bindClearButton(nameInput, nameClearIcon);
		bindClearButton(phoneInput, phoneClearIcon);

		phoneInput.setText(userInfo.getMobile());
		nameInput.setText(userInfo.getNick_name());
		// The grant layout starts hidden and nothing in this class shows it again.
		grantLayout.setVisibility(View.GONE);

		// The department text and its arrow reach the same case in onClick.
		deptText.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService counts page visits from this paired onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff:
			// setText fires the watcher, which makes the icon INVISIBLE; the next line then makes
			// it GONE so it stops taking space.
			codeInput.setText("");
			codeClearIcon.setVisibility(View.GONE);
			break;
		case R.id.fj:
			companyInput.setText("");
			companyClearIcon.setVisibility(View.GONE);
			break;
		// The keyboard is hidden first so it does not cover the department popup.
		case R.id.fm:
		case R.id.fn:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			String enteredCode = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(enteredCode)) {
				ToastUtil.show(context, "请输入企业邀请码！");
			} else {
				LogUtil.log("commpanyDepartmentBeans 大小：======"
						+ departments.size());
				// The cached departments are reused only for the invite code they were loaded for;
				// for another code they are fetched again.
				if (departments.size() > 0 && enteredCode.equals(departmentsCode)) {
					for (int i = 0; i < departments.size(); i++) {
						LogUtil.log("返回的结果：" + departments.get(i).toString());

					}
					// Finds the index of the shown department name; with duplicate names the last
					// match wins, and with no match the previous index stays. For a list A, B, C
					// with B shown, the index becomes 1.
					String currentDeptName = deptText.getText().toString();
					for (int i = 0; i < departments.size(); i++) {
						if(currentDeptName.equals(departments.get(i).getDept_name())){
							selectedDeptIndex = i;
						}
					}
					showDeptPopup(context, selectedDeptIndex, deptText,
							departments);
				} else {
					// Both an empty cache and a different code go to the server; the popup then
					// opens from the reply.
					loadDepartments(enteredCode);
				}
			}
			break;
		case R.id.fq:
			nameInput.setText("");
			nameClearIcon.setVisibility(View.GONE);
			break;
		case R.id.ft:
			phoneInput.setText("");
			phoneClearIcon.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * 加载部门
	 * 
	 * @param inviteCode
	 */
	private void loadDepartments(String inviteCode) {
		// Without a network nothing is requested and the cached list is unchanged.
		if (NetworkUtils.isNetworkAvailable(context)) {
			final JsonParser jsonParser = new JsonParser();
			// Timeout in milliseconds: 15 * 1000 is 15 seconds.
			HttpUtils httpUtils = new HttpUtils(15 * 1000);
			RequestParams params = new RequestParams();
			// 查询部门的接口
			params.addBodyParameter("mark", "1205");
			params.addBodyParameter("entcode", inviteCode);
			params.addBodyParameter("token", userInfo.getToken());
			logParams(params);

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String data = arg0.result;
							LogUtil.log("返回的结果" + data);
							if (!TextUtils.isEmpty(data)) {
								Root roots = jsonParser.parseRoot(data);
								// A reply without head or service shows the generic string
								// resource instead.
								if (roots.getHead() != null
										&& roots.getHead().getService() != null) {
									String replyCode = roots.getHead()
											.getService().getReplyCode();
									String replyMsg = roots.getHead()
											.getService().getReplyMsg();
									// Any reply code other than "0000" is shown as a wrong invite
									// code. In that case the cached list is left as it was, so the
									// next tap with this code requests it again.
									if (!replyCode.equals("0000")) {
										ToastUtil.show(context,
												"您输入的企业邀请码有误！");
										return;
									} else {
										// Departments are read from the item list of the first
										// Items entry in the body.
										List<Item> items = ((Items) roots.getBody()
												.getItems().get(0)).getItem();
										List<CommpanyDepartmentBean> commpanyDepartmentBeans = new ArrayList<CommpanyDepartmentBean>();
										for (int i = 0; i < items.size(); i++) {
											Item item = items.get(i);
											// 返回的部门实体类
											CommpanyDepartmentBean bean = new CommpanyDepartmentBean();
											bean.setDept_id(item.get("dept_id"));// 部门ID
											bean.setDept_name(item
													.get("dept_name"));// 部门名称
											bean.setTaxpayer_id(item
													.get("taxpayer_id"));// 纳税人ID
											commpanyDepartmentBeans.add(bean);

										}

										// List and code are stored together; the reuse check in
										// onClick compares against this pair.
										departments = commpanyDepartmentBeans;
										departmentsCode = inviteCode;
										// The user has left the screen; a detached fragment cannot show the popup.
										if (!isAdded()) {
											return;
										}
										// 展示部门列表
										showDeptPopup(context,
												selectedDeptIndex, deptText,
												departments);

									}

								} else {
									ToastUtil.show(context, R.string.bz);
								}
							} else {
								ToastUtil.show(context, "请求失败！");
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							try {
								// Exception code 0 is reported as a timeout, 404 and 500 get their
								// own messages, and any other code is appended to a generic
								// failure text.
								if (arg0.getExceptionCode() == 0) {
									ToastUtil.show(context, "请求超时！");
								} else if (404 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "服务器连接异常！");
								} else if (500 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "请求失败，服务器连接失败！"
											+ arg0.getExceptionCode());
								} else {
									ToastUtil.show(context, "请求失败！"
											+ arg0.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								// A Resources.NotFoundException from the toast calls is swallowed,
								// and logged only when its message equals the HTTP exception's
								// message.
								if (e.getMessage().equals(arg0.getMessage())) {
									LogUtil.log("获取404结果/" + arg0.getExceptionCode()
											+ "/" + arg0.getMessage() + "/"
											+ arg1);
								}
							}
						}
					});
		} else {
			ToastUtil.show(context, "无网络连接，请打开网络");
		}
	}

	/**
	 * 显示所有部门信息
	 * 
	 * @param context
	 * @param deptIndex
	 * @param deptTextView
	 * @param deptList
	 */
	@SuppressLint("NewApi")
	private void showDeptPopup(Context context, int deptIndex,
			final TextView deptTextView,
			final List<CommpanyDepartmentBean> deptList) {
		final View popView = LayoutInflater.from(context).inflate(
				R.layout.hy, null, false);
		// MATCH_PARENT both ways makes the popup cover the window; taps on its empty area reach
		// popView's click listener below.
		deptPopup = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 部门
		final RadioGroup deptRadioGroup = (RadioGroup) popView
				.findViewById(R.id.aa2);
		// Entries with an empty name get no radio button or divider but keep their position, so
		// deptIndex still counts positions in deptList.
		for (int i = 0; i < deptList.size(); i++) {
			if (deptList.get(i).getDept_name().equals("")) {
				continue;
			}
			final RadioButton deptRadio = new RadioButton(context);
			deptRadio.setTextSize(14);// 设置字体的大小
			// An empty BitmapDrawable hides the default radio circle; drawable b8 is shown on the
			// row's right instead.
			deptRadio.setButtonDrawable(new BitmapDrawable());
			deptRadio.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.b8),
					null);// 设置radioButton的drawable
			// The height of 60 is in raw pixels, since LayoutParams takes pixels, while the text
			// size of 14 is in sp.
			deptRadio.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 60));
			deptRadio.setTextColor(getResources().getColor(R.color.n));
			deptRadio.setGravity(Gravity.CENTER_VERTICAL);
			deptRadioGroup.setPadding(40, 0, 15, 0);
			deptRadio.setText(deptList.get(i).getDept_name());
			deptRadio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the already checked button fires no checked-change event, so this
					// listener closes the popup in that case.
					if (deptRadio.isChecked()) {
						deptPopup.dismiss();
					}
				}
			});
			// Adding the button lets the RadioGroup give it an id, which the check() call below
			// needs.
			deptRadioGroup.addView(deptRadio);

			// 分割线
			View splitView = new View(context);
			splitView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			splitView.setBackgroundColor(getResources().getColor(R.color.cg));
			deptRadioGroup.addView(splitView);

			// 选中当前部门
			if (deptIndex == i) {
				deptTextView.setText(deptList.get(i).getDept_name());
				selectedDeptId = deptList.get(i).getDept_id();
				deptRadioGroup.check(deptRadio.getId());
				LogUtil.log("curr choose----" + selectedDeptId + "---");
			}
		}

		deptRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group
								.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						RadioButton rb = (RadioButton) popView
								.findViewById(radioButtonId);
						// The id is found by matching names, so with duplicate names the last
						// entry's id is used.
						chosenDeptName = rb.getText().toString();
						deptTextView.setText(chosenDeptName);
						for (int i = 0; i < deptList.size(); i++) {
							if(chosenDeptName.equals(deptList.get(i).getDept_name())){
								selectedDeptId = deptList.get(i).getDept_id();
							}
						}
						LogUtil.log("choose----" + selectedDeptId
								+ rb.getText().toString() + "---" + chosenDeptName);
						deptPopup.dismiss();
					}
				});

		deptPopup.setContentView(popView);
		deptPopup.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.ft));
		// Dims the activity window to 80% while the popup is open; the dismiss listener restores
		// full opacity for every kind of dismissal.
		setWindowAlpha(0.8f);
		// Outside touch plus focus lets a tap outside the content or the back key close the popup.
		deptPopup.setOutsideTouchable(true);
		deptPopup.setFocusable(true);
		deptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		popView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deptPopup.dismiss();
			}
		});

		int padding = DensityUtil.dip2px(getActivity(), 16);
		int width = deptPopup.getWidth();
		int paddingLeft = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth()
				- width - padding;
		// Centered in the window holding deptTextView, with zero offsets.
		deptPopup.showAtLocation(deptTextView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Changes the alpha of the whole activity window, not of the popup; 1.0f is fully opaque.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();

		lp.alpha = alpha;

		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 加入（申请授权）
	 * 
	 * @param inviteCode
	 * @param companyName
	 * @param memberName
	 * @param memberMobile
	 * @param selectedDeptId
	 */
	private void submitApply(String inviteCode, String companyName,
			final String memberName, final String memberMobile,
			String selectedDeptId) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			final JsonParser jsonParser = new JsonParser();
			// Timeout of 10 seconds, shorter than the 15 seconds of the other two requests.
			HttpUtils httpUtils = new HttpUtils(10 * 1000);
			RequestParams params = new RequestParams();
			// 会员企业授权申请
			params.addBodyParameter("mark", "1201");
			params.addBodyParameter("member_id", userInfo.getMember_id());// 会员ID
			params.addBodyParameter("member_mobile", memberMobile);// 授权申请人（员工）号码
			params.addBodyParameter("member_name", memberName);// 授权申请人（员工）姓名
			params.addBodyParameter("dept_id", selectedDeptId);// 会员的部门ID
			if (!TextUtils.isEmpty(companyName)) {
				params.addBodyParameter("company_name", companyName);// 企业名称
			}

			// 有企业邀请码时申请类型传“1”，否则传“2”
			if (!TextUtils.isEmpty(inviteCode)) {
				params.addBodyParameter("ent_code", inviteCode);// 企业邀请码
				params.addBodyParameter("apply_type", "1");
			} else {
				params.addBodyParameter("apply_type", "2");
			}

			params.addBodyParameter("token", userInfo.getToken());
			logParams(params);

			// Shown only on the network branch and dismissed in both callbacks.
			loadingDialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String data = arg0.result;
							LogUtil.log("返回的结果" + data);
							if (!TextUtils.isEmpty(data)) {
								Root roots = jsonParser.parseRoot(data);
								if (roots.getHead() != null
										&& roots.getHead().getService() != null) {
									String replyCode = roots.getHead()
											.getService().getReplyCode();
									String replyMsg = roots.getHead()
											.getService().getReplyMsg();
									if (!replyCode.equals("0000")) {// 申请授权失败
										ToastUtil.show(context, replyMsg);
									} else {
										// 授权申请成功
										ToastUtil.show(context, replyMsg);

										// 更新会员的昵称
										updateNickName(memberName);
										// updateNickName only starts its request; the activity is
										// left right after without waiting for that reply. The
										// host must be AddMyCompanyChooseActivity for this cast;
										// an empty company bundle just finishes it, otherwise
										// RelevanceMyCompanyActivity is started first.
										if (TextUtils
												.isEmpty(((AddMyCompanyChooseActivity) getActivity())
														.getCompanyBundle())) {
											ActivityNavigator
													.finishActivity(context);
										} else {
											ActivityNavigator
													.startActivity(context,
															RelevanceMyCompanyActivity.class,
															null);
											ActivityNavigator
													.finishActivity(context);
										}

									}
								} else {
									ToastUtil.show(context, R.string.bz);
								}
							} else {
								ToastUtil.show(context, "请求失败！");
							}
							// This runs after updateNickName has shown the same dialog, so on
							// success it also closes that one.
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							try {
								loadingDialog.dismiss();
								if (arg0.getExceptionCode() == 0) {
									ToastUtil.show(context, "请求超时！");
								} else if (404 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "服务器连接异常！");
								} else if (500 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "请求失败，服务器连接失败！"
											+ arg0.getExceptionCode());
								} else {
									ToastUtil.show(context, "请求失败！"
											+ arg0.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								if (e.getMessage().equals(arg0.getMessage())) {
									LogUtil.log("获取404结果/" + arg0.getExceptionCode()
											+ "/" + arg0.getMessage() + "/"
											+ arg1);
								}
							}
						}
					});
		} else {
			ToastUtil.show(context, "无网络连接，请打开网络");
		}
	}

	/**
	 * 申请授权（更新会员的名字）
	 * 
	 * @param nick_name
	 */
	private void updateNickName(final String nick_name) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			final JsonParser jsonParser = new JsonParser();
			HttpUtils httpUtils = new HttpUtils(15 * 1000);
			RequestParams params = new RequestParams();
			// Mark 0503 updates the nickname; only a 0000 reply copies it into the session, and
			// other codes show nothing.
			params.addBodyParameter("mark", "0503");
			params.addBodyParameter("member_id", userInfo.getMember_id());
			params.addBodyParameter("nick_name", nick_name);
			params.addBodyParameter("token", userInfo.getToken());
			logParams(params);

			loadingDialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String data = arg0.result;
							LogUtil.log("返回的结果" + data);
							if (!TextUtils.isEmpty(data)) {
								Root roots = jsonParser.parseRoot(data);
								if (roots.getHead() != null
										&& roots.getHead().getService() != null) {
									String replyCode = roots.getHead()
											.getService().getReplyCode();
									String replyMsg = roots.getHead()
											.getService().getReplyMsg();
									if (replyCode.equals("0000")) {
										userInfo.setNick_name(nick_name);
									}

								} else {
									ToastUtil.show(context, R.string.bz);
								}
							} else {
								ToastUtil.show(context, "请求失败！");
							}
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							try {
								loadingDialog.dismiss();
								if (arg0.getExceptionCode() == 0) {
									ToastUtil.show(context, "请求超时！");
								} else if (404 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "服务器连接异常！");
								} else if (500 == arg0.getExceptionCode()) {
									ToastUtil.show(context, "请求失败，服务器连接失败！"
											+ arg0.getExceptionCode());
								} else {
									ToastUtil.show(context, "请求失败！"
											+ arg0.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								if (e.getMessage().equals(arg0.getMessage())) {
									LogUtil.log("获取404结果/" + arg0.getExceptionCode()
											+ "/" + arg0.getMessage() + "/"
											+ arg1);
								}
							}
						}
					});
		} else {
			ToastUtil.show(context, "无网络连接，请打开网络");
		}
	}

	/**
	 * 输入框显示清除按钮
	 * 
	 * @param regEditText
	 *            输入框
	 * @param clearBtn
	 *            清除按钮
	 */
	public void bindClearButton(EditText regEditText, final View clearBtn) {
		regEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// INVISIBLE keeps the icon's space, so the field does not shift while typing.
				if (!TextUtils.isEmpty(s)) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 打印参数
	 * 
	 * @param params
	 */
	public void logParams(RequestParams params) {
		// Logs each pair from getQueryStringParams; a null list logs nothing.
		List<NameValuePair> paramsList = params.getQueryStringParams();
		if (paramsList != null) {
			for (NameValuePair nameValuePair : paramsList) {
				LogUtil.log("请求参数：" + nameValuePair.getName() + "："
						+ nameValuePair.getValue());
			}
		}
	}

}
