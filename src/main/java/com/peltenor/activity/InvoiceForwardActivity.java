/*
 * Forwards an invoice to a recipient typed as either a mobile number or an email address. onCreate
 * reads the invoice's format, type, record id and file type from the launching intent. The forward
 * button validates the input and only then calls submitForward, which posts those values together
 * with the member's id and token and the raw input text. A reply code of "0000" shows the server
 * message and closes the screen. Any other reply, an unparseable body or a network failure leaves
 * the screen open with a message so the user can retry.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvoiceForwardActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.a1x)
	private ImageView backView;
	@ViewInject(R.id.title_tv)
	private TextView titleView;
	@ViewInject(R.id.a98)
	private TextView submitView;

	/**
	 * Created anew for each submission and dismissed by whichever callback arrives. It is held in
	 * a field so the anonymous callbacks can reach it.
	 */
	private Dialog progressDialog;

	@ViewInject(R.id.os)
	private EditText nameInput;

	private String invoiceFormat;

	private String invoiceType;
	private String recordId;
	private String fileType;

	private UserSession userSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd);
		ViewUtils.inject(this);

		titleView.setText("发票转发");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		submitView.setVisibility(View.VISIBLE);
		submitView.setText("转发");
		submitView.setOnClickListener(this);

		// Extras missing from the intent come back null and are posted as they are; nothing here
		// checks them.
		Intent intent = getIntent();
		invoiceFormat = intent.getStringExtra("fpfm");
		invoiceType = intent.getStringExtra("invoice_type");
		recordId = intent.getStringExtra("record_id");
		fileType = intent.getStringExtra("file_type");
		userSession = UserSession.newInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.a1x:
			ActivityNavigator.back(this);
			break;

		case R.id.a98:
			// Empty input stops here, so the digit-only test below always sees at least one
			// character.
			if (TextUtils.isEmpty(nameInput.getText())) {
				ToastUtil.show(this, "您还未输入!");
			} else {
				String inputString = nameInput.getText().toString();
				// 判断输入是是号码还是邮箱
				if (Pattern.compile("[0-9]*").matcher(inputString).matches()) {
					// All-digit input is judged as a phone number. It must be exactly 11 digits
					// starting with 13, 15 (but not 154), 18, 17 or 14. For example, 13 followed
					// by nine digits passes, while 154 followed by eight digits, or any 10-digit
					// string, is refused.
					String phoneRegExp = "^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,0-9])|(14[0,0-9]))\\d{8}$";
					if (matchesPattern(inputString, phoneRegExp)) {
						submitForward();
					} else {
						ToastUtil.show(this, "您输入的不是手机号!");
					}
				} else {
					// Input containing any non-digit is judged as an email. The pattern wants a
					// word character first, optional dot-separated parts, an @, domain labels
					// joined by dots or hyphens, and a letters-only final label. It allows leading
					// and trailing whitespace, and the text is sent untrimmed.
					String emailRegExp = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
					if (matchesPattern(inputString, emailRegExp)) {
						submitForward();
					} else {
						ToastUtil.show(this, "您输入的不是邮箱号!");
					}
				}
			}
			break;
		}
	}

	// 验证模式
	private static boolean matchesPattern(String inputStr, String TelNumber) {
		// Compiles the pattern on every call and requires the whole input to match, not just a
		// substring.
		Pattern pattern = Pattern.compile(TelNumber);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	/**
	 * 网络请求，转发发票
	 */
	private void submitForward() {
		// Shown before the request is sent; it is the only feedback until a callback runs.
		progressDialog = DialogUtils2.createProgressDialog(this, "正在转发...请稍候");
		progressDialog.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// mark is the interface code this endpoint dispatches on; the same URL receives mark 10004
		// in KaipiaoActivity. membername carries the phone number or email exactly as typed.
		requestParams.addBodyParameter("mark", "0901");
		requestParams.addBodyParameter("member_id", userSession.getMember_id());
		requestParams.addBodyParameter("token", userSession.getToken());
		requestParams.addBodyParameter("membername", nameInput.getText().toString());
		requestParams.addBodyParameter("fpfm", invoiceFormat);
		requestParams.addBodyParameter("record_id", recordId);
		requestParams.addBodyParameter("invoice_type", invoiceType);
		requestParams.addBodyParameter("file_type", fileType);


		httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoices.example/app/interfaces.do", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultJson = responseInfo.result;
						LogUtil.log("返回结果:" + resultJson);
						JsonParser parser = new JsonParser();
						// Dismissed before parsing, so the dialog closes even when the reply is
						// unusable.
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Root root = parser.parseRoot(resultJson);
						if (root != null && root.getHead() != null && root.getHead().getService() != null) {
							String replyCode = root.getHead().getService().getReplyCode();
							String replyMsg = root.getHead().getService().getReplyMsg();
							// Both branches toast the server's replyMsg. Only success also
							// finishes, so a rejected forward keeps the typed recipient for
							// another try.
							if ("0000".equals(replyCode)) {
								ToastUtil.show(InvoiceForwardActivity.this, replyMsg);
								finish();
							} else {
								ToastUtil.show(InvoiceForwardActivity.this, replyMsg);
							}
						} else {
							ToastUtil.showRes(InvoiceForwardActivity.this, R.string.fo);
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						e.printStackTrace();
						if(progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtil.showRes(InvoiceForwardActivity.this, R.string.fo);
					}
				});
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
