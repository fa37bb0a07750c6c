/*
 * Collects a company name plus the member's name and mobile and sends them as an authorization
 * application. When the page becomes visible it queues message 2 on the handler, which relabels
 * the host's shared title button and attaches this page's validation to its click. onCreateView
 * must have run first, because the listener reads the input fields and the context. A valid submit
 * checks the network, shows the loading dialog, posts the form, and closes the host screen when
 * the server answers with reply code 0000.
 */
package com.peltenor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

/**
 * 添加我的公司（按公司名称申请，由企业审核）: the first page of AddMyCompanyChooseActivity. Like
 * the invitation-code page, it takes over the host's title button (a96) whenever it is shown.
 */
public class AddMyCompanyFragment extends Fragment {

	/** 公司名称 */
	@ViewInject(R.id.add_company_name_et)
	private EditText companyInput;
	/** 姓名 */
	@ViewInject(R.id.add_company_member_name_et)
	private EditText nameInput;
	/** 手机号 */
	@ViewInject(R.id.add_company_member_mobile_et)
	private EditText phoneInput;

	private Context context;
	private UserSession userInfo;
	private Dialog loadingDialog;

	/**
	 * Bound to the looper of the thread that creates the fragment; the button set-up waits here,
	 * so it runs after setUserVisibleHint returns and only while an activity is attached.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2 && getActivity() != null) {
				// The title button belongs to the host; setOnClickListener replaces whatever
				// listener it had, so a click submits for the page that last set it up.
				Button submitButton = (Button) getActivity().findViewById(R.id.a96);
				submitButton.setText("申请");
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Input is trimmed, so a field of only spaces counts as empty. The checks
						// run in order and only the first empty field is reported.
						String companyName = companyInput.getText().toString().trim();
						String memberName = nameInput.getText().toString().trim();
						String memberMobile = phoneInput.getText().toString().trim();
						if (TextUtils.isEmpty(companyName)) {
							ToastUtil.show(context, "请输入公司名称");
						} else if (TextUtils.isEmpty(memberName)) {
							ToastUtil.show(context, "请输入名称");
						} else if (TextUtils.isEmpty(memberMobile)) {
							ToastUtil.show(context, "请输入手机号");
						} else {
							submitApply(companyName, memberName, memberMobile);
						}
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_my_company, container, false);
		ViewUtils.inject(this, view);
		context = getActivity();
		// Name and mobile start with the signed-in member's values, which the user may edit; the
		// company name starts empty.
		userInfo = UserSession.newInstance();
		loadingDialog = DialogUtils2.createLoadingDialog(context);
		phoneInput.setText(userInfo.getMobile());
		nameInput.setText(userInfo.getNick_name());
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Only becoming visible does anything; being hidden leaves the button as it was set.
			handler.sendEmptyMessage(2);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the statistics service can time the page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/** 会员企业授权申请 (1201) by the company's name: the company reviews it. */
	private void submitApply(String companyName, String memberName, String memberMobile) {
		// Without a network nothing is sent and the loading dialog is never shown.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.show(context, "无网络连接，请打开网络");
			return;
		}
		// 10 * 1000 ms gives a ten-second timeout.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "1201");
		// The member id and token come from the session; the entered name, mobile and company go
		// as typed, and apply_type is always "2".
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("member_mobile", memberMobile);
		params.addBodyParameter("member_name", memberName);
		params.addBodyParameter("company_name", companyName);
		params.addBodyParameter("apply_type", "2");
		params.addBodyParameter("token", userInfo.getToken());
		loadingDialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed first in both callbacks, so the dialog never outlives the
						// request.
						loadingDialog.dismiss();
						Root root = new JsonParser().parseRoot(responseInfo.result);
						// If any level of the parsed reply is missing, the user sees the generic
						// R.string.bz message instead of the app crashing.
						if (root == null || root.getHead() == null || root.getHead().getService() == null) {
							ToastUtil.show(context, R.string.bz);
							return;
						}
						// The server's message is shown whatever the code; only 0000 closes the
						// host screen.
						ToastUtil.show(context, root.getHead().getService().getReplyMsg());
						if ("0000".equals(root.getHead().getService().getReplyCode())) {
							ActivityNavigator.finishActivity(context);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingDialog.dismiss();
						// The toast adds the exception code to the fixed failure text.
						ToastUtil.show(context, "请求失败！" + error.getExceptionCode());
					}
				});
	}
}
