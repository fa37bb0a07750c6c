/*
 * Runs the forgotten-password screen. The user enters a phone number or email, types the text from
 * a captcha image, asks for a verification code, then submits that code with a new password
 * entered twice. onClick drives the flow: the get-code button checks the account and captcha and
 * calls sendSmsCode or sendEmailCode, and the submit button checks every field and calls
 * resetPassword. All three requests POST to one endpoint, told apart by a mark parameter, and each
 * shows a loading dialog until its callback. A failed code request clears and reloads the captcha,
 * while a successful one starts a 60-second countdown that blocks resending.
 */
package com.peltenor.mobileclient;

import android.os.Handler;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.Root;
import com.peltenor.tool.Config;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PasswordEncoder;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The screen shares state between steps: onClick copies the field texts into account, code and
 * password, and resetPassword reads them afterwards. It never reads the views again, so those
 * fields must be filled first.
 */
public class FindPasswordActivity extends BaseActivity implements
                                                       View.OnClickListener,
		View.OnFocusChangeListener {
	/** Where tool.StringThread sends its replies for this screen; the screen makes its own requests, so none come. */
	public Handler myHandler;
	private ImageView backButton;
	private EditText accountEdit;
	private EditText passwordEdit;
	private JsonParser responseParser;
	private String account, code, password, confirmPassword;
	private EditText confirmPasswordEdit;
	private EditText codeEdit;
	private TextView getCodeButton;
	private MainApplication app;
	private UserSession userSession;
	private Context context;
	private EditText captchaEdit;
	private ImageView captchaImage;
	/**
	 * Set only once a code has been sent; it stays null until then, which is why cancelCountdown
	 * checks it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e7);
		setStatusBarColor(R.color.dh);

		responseParser = new JsonParser();
		app = MainApplication.getInstance();
		context = this;
		userSession = UserSession.newInstance();
		findViewById(R.id.yg).setBackgroundResource(R.color.dh);
		((TextView) findViewById(R.id.yg).findViewById(R.id.ea))
				.setText("找回密码");
		backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView queding = (TextView) findViewById(R.id.a98);
		queding.setVisibility(View.VISIBLE);
		queding.setText("提交");
		queding.setOnClickListener(this);

		codeEdit = (EditText) findViewById(R.id.yl);
		passwordEdit = (EditText) findViewById(R.id.ym);
		confirmPasswordEdit = (EditText) findViewById(R.id.yn);
		confirmPasswordEdit.setOnFocusChangeListener(this);
		trimOnTextChange(passwordEdit);
		trimOnTextChange(confirmPasswordEdit);
		getCodeButton = (TextView) findViewById(R.id.yk);
		getCodeButton.setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.yj);
		captchaImage = (ImageView) findViewById(R.id.yi);
		captchaImage.setOnClickListener(this);
		captchaEdit = (EditText) findViewById(R.id.yh);
		// The captcha is fetched as soon as the screen opens, so it is ready before the user asks
		// for a code.
		loadCaptcha();
	}

	/**
	 * Both the memory and disk caches are skipped, so each call downloads a fresh image instead of
	 * showing the old one. The same JPush registration ID is sent with imgCode in the code
	 * requests. If the download fails, the u9 drawable is shown.
	 */
	private void loadCaptcha() {
		String imgUrl = "https://invoice.example/app/interfaces.do?registrationid="
				+ JPushInterface.getRegistrationID(getApplicationContext())
				+ "&mark=3058";
		Glide.with(context).load(Config.serverUrl(imgUrl)).asBitmap().skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.error(R.drawable.u9).into(captchaImage);
	}

	/**
	 * Keeps the field free of leading and trailing whitespace while the user types; spaces inside
	 * the text stay. For example, typing "abc " makes the trimmed length 3 against 4, so the text
	 * becomes "abc" and the cursor moves to its end. The setText call fires this watcher again,
	 * but the lengths then match, so it stops.
	 */
	public void trimOnTextChange(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String src = editText.getText().toString();
				String dst = s.toString().trim();
				if (src.length() != dst.length()) {
					editText.setText(dst);
					editText.setSelection(dst.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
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

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yi:
			loadCaptcha();
			break;
		case R.id.yk:
			// A code request without captcha text is refused, because the captcha is sent as
			// imgCode with it.
			if (TextUtils.isEmpty(captchaEdit.getText())) {
				ToastUtil.showText(this, "请先输入图形验证码");
				return;
			}
			account = accountEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showText(this, "请输入手机号/邮箱");
			} else {
				// An account made only of digits is treated as a phone number, and anything else
				// as an email address.
				Pattern pattern = Pattern.compile("[0-9]*");
				Matcher isNum = pattern.matcher(account);
				if (isNum.matches()) {
					// Length is checked before the number range. For example, "1380013800" has 10
					// digits and is rejected here without any request.
					if (account.length() != 11) {
						ToastUtil.showText(this, "电话号码位数不是11位，请检查");
						return;
					}
					if (NetworkUtils.isConnected(FindPasswordActivity.this)) {
						if (!PhoneUtils.isMobileNumber(account)) {
							ToastUtil.showText(FindPasswordActivity.this, "请输入正确的手机号段！");
							return;
						}
						sendSmsCode(account);
					} else {
						ToastUtil.showTextRes(FindPasswordActivity.this,
								R.string.as);
						return;
					}
				} else {
					// The email pattern allows whitespace before and after the address, and the
					// address itself is sent unchanged.
					if (!matches(account,
							"^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
						ToastUtil.showText(FindPasswordActivity.this,
								"您输入的不是邮箱号!");
						return;
					}
					if (NetworkUtils.isConnected(FindPasswordActivity.this)) {
						sendEmailCode(account);
					} else {
						ToastUtil.showText(FindPasswordActivity.this, "请检查网络");
						return;
					}
				}

			}
			break;
		case R.id.a1x:
			ActivityNavigator.back(FindPasswordActivity.this);
			break;
		case R.id.a98:
			confirmPassword = confirmPasswordEdit.getText().toString();
			password = passwordEdit.getText().toString();
			account = accountEdit.getText().toString();
			code = codeEdit.getText().toString();
			// The submit checks run in a fixed order, and the first failure shows a toast and
			// stops: account, code, password presence and length, confirmation length and
			// presence, account format, and finally that the two passwords match.
			if (account.trim().equals("") || account.length() <= 0) {
				ToastUtil.showText(this,
						"电话/邮箱号码不能为空");
				return;
			}
			if (code.trim().equals("") || code.length() <= 0) {
				ToastUtil.showText(this, "验证码不能为空");
				return;
			}
			if (password.trim().equals("") || password.length() <= 0) {
				ToastUtil.showText(this, "密码不能为空");
				return;
			} else if (password.trim().length() > 0
					&& password.trim().length() < 6) {
				ToastUtil.showText(this, "密码低于6位");
				return;
			}
			// Length is tested before emptiness here. An empty confirmation fails the "> 0" test,
			// skips this message and reaches the "cannot be empty" check below.
			if (confirmPassword.trim().length() > 0
					&& confirmPassword.trim().length() < 6) {
				ToastUtil.showText(this, "确认密码低于6位");
				return;
			}
			if (confirmPassword.trim().equals("")
					|| confirmPassword.length() <= 0) {
				ToastUtil.showText(this,
						"确认密码不能为空");
				return;
			}
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(account);
			if (isNum.matches()) {
				// Accepts 11 digits that start with 13, 15 (but not 154), 17, 18 or 14. For
				// example, "15012345678" passes and "15412345678" fails. The account is all digits
				// in this branch.
				String pstr = "^((13[0-9])|(15[^4,\\D])|(18[0,0-9])|(17[0,0-9])|(14[0,0-9]))\\d{8}$";
				if (!matches(account, pstr)) {
					ToastUtil.showText(FindPasswordActivity.this,
							"您输入的不是手机号!");
					return;
				}
			} else {
				String pstr = "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
				if (!matches(account, pstr)) {
					ToastUtil.showText(FindPasswordActivity.this,
							"您输入的不是邮箱号!");
					return;
				}
			}
			// Compared untrimmed, but both fields are already trimmed as they are typed.
			if (!confirmPassword.equals(password)) {
				ToastUtil.showText(this,
						"两次输入的密码不一致，请检查");
				return;
			}
			// resetPassword checks the network again itself; this check only picks which message
			// appears.
			if (NetworkUtils.isConnected(context)) {
				resetPassword();
			} else {
				ToastUtil.showText(FindPasswordActivity.this,
						"无网络连接，请检查网络");
			}
			break;
		}
	}

	private void startCountdown() {
		// Runs for 60 seconds with a tick each second, and the button stays disabled throughout.
		// The label shows whole seconds left from integer division; for example, 59,980 ms left
		// shows 59.
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setEnabled(false);
				getCodeButton.setText(MessageFormat.format("{0}秒后可重发",
						millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
			}
		};
		countDownTimer.start();
	}

	/**
	 * Does nothing if no code was ever sent. Otherwise it stops the timer so no later tick touches
	 * the views, and puts the button back to its first state.
	 */
	private void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			getCodeButton.setEnabled(true);
			getCodeButton.setText("获取验证码");
		}
	}

	/**
	 * Requests an emailed code with mark 3060, sending the captcha text as imgCode. The session
	 * token and member ID go with it, even though the user is not logged in on this screen.
	 */
	private void sendEmailCode(String account) {
		final Dialog dialog = DialogUtils2.createLoadingDialog(context);
		dialog.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mark", "3060");
		requestParams.addBodyParameter("email", account);
		requestParams.addBodyParameter("token", userSession.getToken());
		requestParams.addBodyParameter("member_id", userSession.getMember_id());
		requestParams.addBodyParameter("registrationid",
				JPushInterface.getRegistrationID(getApplicationContext()));
		requestParams.addBodyParameter("imgCode", captchaEdit.getText()
				.toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do", requestParams,
				new RequestCallBack<String>() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						String resultStr = responseInfo.result;
						LogUtil.log(resultStr);
						JsonParser parser = new JsonParser();
						Root root = parser.parseRoot(resultStr);
						// A reply counts as success only when the head and service exist and the
						// reply code is "0000". Anything else clears the captcha and loads a new
						// image, so the next try uses fresh captcha text.
						if (root.getHead() != null
								&& root.getHead().getService() != null) {
							String respCode = root.getHead().getService()
									.getReplyCode();
							String respMsg = root.getHead().getService()
									.getReplyMsg();
							if (!"0000".equals(respCode)) {
								ToastUtil.showText(context,
										TextUtils.isEmpty(respMsg) ? "获取失败，请检查邮箱地址是否正确"
												: respMsg);
								captchaEdit.setText("");
								loadCaptcha();
							} else {
								ToastUtil.showInfo(context, "验证码已发送");
								startCountdown();
							}
						} else {
							ToastUtil.showText(context, "服务器忙！");
							captchaEdit.setText("");
							loadCaptcha();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// A transport failure is handled like a rejected reply: the dialog closes,
						// the captcha is reset and a message is shown.
						captchaEdit.setText("");
						loadCaptcha();
						ToastUtil.showText(context, "与服务器通讯失败");
					}
				});
	}

	/**
	 * The SMS version of sendEmailCode, using mark 3059 and the mobile parameter. Unlike the email
	 * path, it treats a null or empty reply body as a server error before parsing.
	 */
	private void sendSmsCode(String phone) {
		if (NetworkUtils.isConnected(context)) {
			HttpUtils httpHttpUtils = new HttpUtils();
			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("mark", "3059");
			mParams.addBodyParameter("token", userSession.getToken());
			mParams.addBodyParameter("member_id", userSession.getMember_id());
			mParams.addBodyParameter("registrationid",
					JPushInterface.getRegistrationID(getApplicationContext()));
			mParams.addBodyParameter("imgCode", captchaEdit.getText()
					.toString());
			mParams.addBodyParameter("mobile", phone);
			final Dialog dialog = DialogUtils2
					.createLoadingDialog(context);
			dialog.show();
			httpHttpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do",
					mParams, new RequestCallBack<String>() {
						@SuppressWarnings("static-access")
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							String resultStr = responseInfo.result;
							if (resultStr != null && !resultStr.equals("")) {
								Root root = responseParser.parseRoot(resultStr);
								if (root.getHead() != null
										&& root.getHead().getService() != null) {
									// Reads the reply code without a null check, unlike the
									// "0000".equals(...) form used in sendEmailCode.
									if (root.getHead().getService()
											.getReplyCode().equals("0000")) {
										ToastUtil.showInfo(context,
												"验证码已发送");
										startCountdown();
									} else {
										ToastUtil.showText(context,
												root.getHead().getService()
														.getReplyMsg());
										captchaEdit.setText("");
										loadCaptcha();
									}
								} else {
									ToastUtil.showTextRes(
											FindPasswordActivity.this,
											R.string.c0);
									captchaEdit.setText("");
									loadCaptcha();
								}
							} else {
								ToastUtil.showTextRes(
										FindPasswordActivity.this,
										R.string.c0);
								captchaEdit.setText("");
								loadCaptcha();
							}
						}

						// No toast on failure here; the user sees only the dialog close and a new
						// captcha image.
						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							captchaEdit.setText("");
							loadCaptcha();
						}
					});
		} else {
			ToastUtil.showText(this, "无网络连接，请检查网络");
		}
	}

	/**
	 * Sends mark 3035 with the account under the mobile parameter, even when it is an email
	 * address. The same encoded password goes as both password and repassword, since onClick
	 * already checked that the two entries match.
	 */
	private void resetPassword() {
		if (NetworkUtils.isConnected(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mark", "3035");
			requestParams.addBodyParameter("mobile", account);
			requestParams.addBodyParameter("code", code);
			requestParams.addBodyParameter("password",
					PasswordEncoder.encode(password));
			requestParams.addBodyParameter("repassword",
					PasswordEncoder.encode(password));
			final Dialog dialog = DialogUtils2
					.createLoadingDialog(context);
			dialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice.example/app/interfaces.do",
					requestParams, new RequestCallBack<String>() {
						@SuppressWarnings("static-access")
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							String resultStr = responseInfo.result;
							if (resultStr != null && !resultStr.equals("")) {
								Root root = responseParser.parseRoot(resultStr);
								if (root.getHead() != null
										&& root.getHead().getService() != null) {
									// On "0000" the account text is saved under the Hawk key
									// "mobile" and the screen closes with result code 5. Any other
									// reply only shows the server's message and leaves the screen
									// open.
									if (root.getHead().getService()
											.getReplyCode().equals("0000")) {
										ToastUtil.showText(
												FindPasswordActivity.this,
												"修改成功");
										Hawk.put("mobile",accountEdit.getText().toString()); //保存mobile
										ActivityNavigator
												.close(FindPasswordActivity.this,
														null, 5);
									} else {
										ToastUtil.showText(
												FindPasswordActivity.this,
												root.getHead().getService()
														.getReplyMsg());
									}
								} else {
									ToastUtil.showTextRes(
											FindPasswordActivity.this,
											R.string.c0);
								}
							} else {
								ToastUtil.showTextRes(
										FindPasswordActivity.this,
										R.string.c0);
							}
						}

						// On a transport failure only the dialog is dismissed, and no message is
						// shown.
						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		} else {
			ToastUtil.showText(FindPasswordActivity.this, "无网络连接，请检查网络");
		}
	}

	/**
	 * True only if the whole string matches the pattern. The pattern is compiled again on each
	 * call.
	 */
	private static boolean matches(String str, String pstr) {
		Pattern pattern = Pattern.compile(pstr);
		Matcher matcher = pattern.matcher(str);
		System.out.println(matcher.matches() + "---");
		return matcher.matches();
	}

	/**
	 * Registered only on the confirm-password field. When that field loses focus, a mismatch with
	 * the password field gives a warning; submission checks the match again.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		confirmPassword = confirmPasswordEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (!hasFocus) {
			if (!password.equals(confirmPassword)) {
				ToastUtil.showText(this, "两次输入密码不一致");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown is cancelled before the activity is torn down, so its callbacks no longer
		// change the button.
		cancelCountdown();
		super.onDestroy();
	}
}
