/*
 * Lets a signed-in user merge another registered phone or email account into the current one. The
 * user types the account, solves an image captcha and asks for a code: onClick checks the input
 * locally, checkMobileRegistered or checkEmailRegistered asks the server whether the account
 * exists, and only then do sendMobileCode or sendEmailCode request the verification code and start
 * a countdown on the send button. submit checks the input again and calls mergeAccount to post the
 * merge, after a confirmation dialog for phone numbers. The loading dialog, the countdown fields
 * and the captcha text are shared across these asynchronous callbacks, so each code request runs
 * inside the dialog opened by its registration check.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.bean.MergeBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil.AlertDialogBuilder;
import com.peltenor.util.CharValidator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The activity is its own click listener, so one switch in onClick handles back, switch-account,
 * send-code and submit; the captcha image has a separate listener.
 */
public class AccountMergeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.a1x)
	private ImageView backButton;
	@ViewInject(R.id.a98)
	private TextView switchAccountText;
	@ViewInject(R.id.em)
	private TextView sendCodeText;
	@ViewInject(R.id.el)
	private EditText accountInput;
	@ViewInject(R.id.eo)
	private EditText codeInput;
	@ViewInject(R.id.en)
	private EditText passwordInput;
	@ViewInject(R.id.ep)
	private Button submitButton;
	@ViewInject(R.id.ek)
	private ImageView captchaImage;
	@ViewInject(R.id.ej)
	private EditText captchaInput;
	/**
	 * Holds this activity, used as the context for toasts, dialogs and navigation inside anonymous
	 * callbacks, where this refers to the callback object.
	 */
	private Context context2;
	/**
	 * Shared by each registration check and the code request it chains to: the check opens the
	 * dialog and, on its success path, leaves it open for sendMobileCode or sendEmailCode to
	 * dismiss.
	 */
	private Dialog progressDialog;
	private InputMethodManager inputMethodManager = null;
	/**
	 * Overwritten in onCreate with the intent extra, which is null when the caller did not set it;
	 * mergeAccount tests it with TextUtils.isEmpty, which treats null and empty alike.
	 */
	private String firstAddAccount = "";
	/**
	 * Replaced in onCreate by the serialized list from the intent and can become null there, which
	 * isMerged allows for.
	 */
	private List<MergeBean> mergedAccounts = new ArrayList<>();
	private UserSession userInfo;
	DisplayImageOptions displayOptions;

	/**
	 * Seconds left on the send-code button; set to 60 when a code is sent and decremented once per
	 * handler tick.
	 */
	private int countdown;
	/**
	 * Keeps the background ticker loop alive; only countdownHandler clears it, when countdown has
	 * reached zero.
	 */
	private boolean counting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a5);
		setStatusBarColor(R.color.dh);
		// Must come before any use of the annotated views below.
		ViewUtils.inject(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		firstAddAccount = getIntent().getStringExtra("firstAdd_Account");
		findViewById(R.id.ei).setBackgroundResource(R.color.dh);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.b7);
		// Memory and disk caching are off so each updateCaptcha call fetches a new image instead
		// of showing a cached one; these options must exist before the first updateCaptcha call
		// below.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ki)
				.showImageForEmptyUri(R.drawable.u9)
				.showImageOnFail(R.drawable.u9).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		context2 = this;
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(AccountMergeActivity.this);
		switchAccountText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		userInfo = UserSession.newInstance();
		// Loads the first captcha as soon as the screen opens; tapping the image reloads it.
		updateCaptcha();
		captchaImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateCaptcha();
			}
		});
		mergedAccounts = (List<MergeBean>) getIntent().getSerializableExtra(
				"mergeList");
	}

	/**
	 * 更新验证码
	 */
	private void updateCaptcha() {
		// The captcha request carries this device's push registration ID, the same value that
		// sendMobileCode and sendEmailCode send along with the typed captcha text.
		String captchaUrl = "https://api.service-host.example/app/interfaces.do?registrationid="
				+ JPushInterface
						.getRegistrationID(getApplicationContext()) + "&mark=3058";
		ImageLoader.getInstance().displayImage(Config.serverUrl(captchaUrl), captchaImage,
				displayOptions);
	}

	/**
	 * 当前输入账户是否合并
	 */
	public boolean isMerged(String account) {
		// Compares exact strings against every entry, without stopping at the first match; a null
		// or empty list gives false. Example: with two phone entries, typing the second returns
		// true after both comparisons.
		boolean merged = false;
		if (null != mergedAccounts && !mergedAccounts.isEmpty()) {
			for (int i = 0; i < mergedAccounts.size(); i++) {
				LogUtil.debug("比对是否合并过的账号："
						+ mergedAccounts.get(i).getAccount());
				if (account.equals(mergedAccounts.get(i).getAccount())) {
					merged = true;
				}
			}
		}
		return merged;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送验证码
		case R.id.em: {
			// Send-code path: the account and captcha must both be filled before any format or
			// network check.
			String mobileOremail = accountInput.getText().toString();
			if (TextUtils.isEmpty(mobileOremail)) {
				ToastUtil.show(this, "您还未输入手机/邮箱号");
				return;
			}
			if (TextUtils.isEmpty(captchaInput.getText().toString())) {
				ToastUtil.show(this, "您还未输入图形验证码");
				return;
			}
			// All-digit input is treated as a phone number and must have exactly 11 digits, so a
			// 10-digit entry only gets the digit-count toast; other input must pass the email
			// check.
			if (CharValidator.isDigits(mobileOremail)) {
				if (mobileOremail.length() == 11) {
					if (!PhoneUtils.isValidMobile(mobileOremail)) {
						ToastUtil.show(context2, "请输入正确的手机号段！");
						return;
					}
					LogUtil.debug("当前账号;;"+isMerged(mobileOremail));
					// A phone already in the merged list, or equal to the logged-in user's mobile,
					// is refused locally without contacting the server.
					if (isMerged(mobileOremail)) {
						ToastUtil.show(context2, "当前账号,您已经合并，不可重复合并!");
						return;
					}
					if(mobileOremail.equals(userInfo.getMobile())){
						ToastUtil.show(context2, "不允许合并当前登录账号!");
						return;
					}
					// Reached only when every local check passes; the registration check chains on
					// to sendMobileCode.
					checkMobileRegistered(mobileOremail);
				} else {
					ToastUtil.show(this, "请输入正确的手机位数");
				}
			} else if (CharValidator.isEmail(mobileOremail)) {
				// The email branch checks the logged-in email before the merged list, the reverse
				// of the phone branch, with the same toasts.
				if(mobileOremail.equals(userInfo.getEmail())){
					ToastUtil.show(context2, "不允许合并当前登录账号!");
					return;
				}
				if (isMerged(mobileOremail)) {
					ToastUtil.show(context2, "当前账号,您已经合并，不可重复合并!");
					return;
				}
				checkEmailRegistered(mobileOremail);
			} else{
				ToastUtil.show(this, "您输入的不是邮箱号");
			}
			break;
			}
		case R.id.ep: {
			// Hides the soft keyboard with the button's window token before validating and
			// submitting.
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			submit();
			break;
			}
		case R.id.a1x:
			ActivityNavigator.finish(this);
			break;
		case R.id.a98: {
			// Opens a fresh instance of this screen without extras, so that instance has no
			// firstAdd_Account value and no merged list.
			ActivityNavigator.startActivity(context2, AccountMergeActivity.class, null);
			break;
		}
		}
	}

	/**
	 * Repeats the phone and email format checks of the send-code path but not the merged or
	 * current-account checks. Empty fields are reported one at a time in the order account, code,
	 * password; phone numbers go through a confirmation dialog, emails go straight to
	 * mergeAccount.
	 */
	public void submit() {
		String mobileOremail = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(mobileOremail)) {
			ToastUtil.show(this, "您还未输入手机/邮箱号");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, "您还未输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, "您还未输入密码");
		} else {
			if (CharValidator.isDigits(mobileOremail)) {
				if (mobileOremail.length() == 11) {
					if (PhoneUtils.isValidMobile(mobileOremail)) {
						showConfirmDialog(
								null,
								"账户一经合并无法解除，关联手机、发票抬头、报销数据、我的公司、建议反馈将合并！您确定要合并？",
								mobileOremail, password, code);
					} else {
						ToastUtil.show(context2, "请输入正确的手机号段！");
					}
				} else {
					ToastUtil.show(this, "请输入正确的手机位数");
				}
			} else if (CharValidator.isEmail(mobileOremail)) {
				mergeAccount(mobileOremail, password, code);
			} else{
				ToastUtil.show(this, "请输入正确的邮箱格式");
			}
		}
	}

	public void showConfirmDialog(String title, String message,
			final String account, final String password, final String code) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context2);
		// A null or empty message becomes an empty string before it is set on the builder.
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		} else {
			builder.setMessage("");
		}
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The merge starts only from the positive button; the negative button just
						// closes the dialog.
						mergeAccount(account, password, code);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 合并转入账号
	 */
	private void mergeAccount(String name, String password, String code) {
		// A new loading dialog replaces the field's reference; both callbacks dismiss it before
		// handling the reply.
		progressDialog = DialogUtils2.createLoadingDialog(context2);
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The mark value selects the server operation; member ID and token come from the logged-in
		// session, while name, password and code describe the account being merged in.
		params.addBodyParameter("mark", "1501");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("password", password);
		params.addBodyParameter("code", code);
		params.addBodyParameter("name", name);
		params.addBodyParameter("token", userInfo.getToken());
		logRequestParams(params);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://api.service-host.example/app/interfaces.do",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String result = responseInfo.result;
						LogUtil.info(result);
						JsonParser jsonParser = new JsonParser();
						Root json = jsonParser.parseRoot(result);
						// A reply without head or service counts as a busy server; otherwise the
						// server's own message is shown whatever the reply code.
						if (json.getHead() != null
								&& json.getHead().getService() != null) {
							String replyCode = json.getHead().getService()
									.getReplyCode();
							String replyMsg = json.getHead().getService()
									.getReplyMsg();
							if ("0000".equals(replyCode)) {
								ToastUtil.show(context2, replyMsg);
								StatService.onEvent(context2, "0014", "账号合并", 1);
								ToastUtil.show(context2, replyMsg);

								// With no firstAdd_Account extra the screen closes and returns
								// result code 1600 to its caller; otherwise it opens the
								// merged-account list and closes itself.
								if (TextUtils.isEmpty(firstAddAccount)) {
									ActivityNavigator.finishWithResult(context2, null,
											1600);
								} else {
									ActivityNavigator.startActivity(context2,
											AccountMergeListActivity.class, null);
									ActivityNavigator.finish(context2);
								}
							} else if ("1113".equals(replyCode)) {
								ToastUtil.show(context2, replyMsg);
							} else {
								ToastUtil.show(context2, replyMsg);
							}
						} else {
							ToastUtil.show(context2, "服务器忙！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ToastUtil.show(context2, "与服务器通讯失败");
					}
				});
	}

	@Override
	public void logRequestParams(RequestParams params) {
		// Logs each query-string name and value; a null list logs nothing.
		List<NameValuePair> paramsStr = params.getQueryStringParams();
		if (paramsStr != null) {
			for (NameValuePair nameValuePair : paramsStr) {
				LogUtil.debug("请求参数：" + nameValuePair.getName() + "："
						+ nameValuePair.getValue());
			}
		}
	}

	/**
	 * Called only after checkEmailRegistered accepts the address, so it dismisses the loading
	 * dialog that the check left open.
	 */
	private void sendEmailCode(final String email) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "3060");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("email", email);
		params.addBodyParameter("registrationid", JPushInterface
				.getRegistrationID(getApplicationContext()));
		params.addBodyParameter("imgCode", captchaInput.getText().toString());
		params.addBodyParameter("token", userInfo.getToken());
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.service-host.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String info = responseInfo.result;
						LogUtil.info("获取邮箱验证码：" + info);
						JsonParser jsonParser = new JsonParser();
						Root json = jsonParser.parseRoot(info);
						if (json.getHead() != null
								&& json.getHead().getService() != null) {
							String replyCode = json.getHead().getService()
									.getReplyCode();
							String replyMsg = json.getHead().getService()
									.getReplyMsg();
							if ("0000".equals(replyCode)) {
								// On success the button is disabled and dimmed, and a background
								// thread posts a tick to countdownHandler every second while
								// counting stays true; the label changes happen in the handler,
								// which runs on the thread that created the activity.
								countdown = 60;
								counting = true;
								sendCodeText.setClickable(false);
								sendCodeText.setAlpha(0.5f);
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												while (counting) {
													try {
														Thread.sleep(1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													countdownHandler
															.sendEmptyMessage(0);
												}
											}
										}).start();
								ToastUtil.showNotice(context2, "验证码已发送");
							} else {
								// A rejected request clears the typed captcha and loads a new
								// image, so the next attempt needs a fresh captcha; an empty
								// server message is replaced by a default hint.
								captchaInput.setText("");
								updateCaptcha();
								if (TextUtils.isEmpty(replyMsg)) {
									replyMsg = "获取失败，请检查邮箱地址是否正确";
								}
								ToastUtil.show(context2, replyMsg);
								countdown = 0;
							}
						} else {
							ToastUtil.show(context2, "服务器忙！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Zeroing countdown here means any running ticker restores the button on
						// its next tick.
						countdown = 0;
						ToastUtil.show(context2, "与服务器通讯失败");
					}
				});
	}

	/**
	 * 检查手机号是否已注册，已注册则发送手机验证码
	 */
	public void checkMobileRegistered(final String mobile) {

		// Without a network connection only a toast is shown; no dialog opens and no request is
		// sent.
		if (NetworkUtils.isNetworkAvailable(this)) {
			progressDialog = DialogUtils2.createLoadingDialog(context2);
			progressDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "0105");
			params.addBodyParameter("mobile", mobile);
			logRequestParams(params);// 写入日志

			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							"https://api.service-host.example/app/interfaces.do",
							params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									LogUtil.info(result);
									JsonParser jsonParser = new JsonParser();
									Root json = jsonParser.parseRoot(result);
									if (json.getHead() != null
											&& json.getHead().getService() != null) {

										String replyCode = json.getHead()
												.getService().getReplyCode();
										String replyMsg = json.getHead()
												.getService().getReplyMsg();
										// Any reply code other than 0000 is taken to mean the
										// phone is registered, so the dialog stays open and
										// sendMobileCode continues; 0000 ends the flow with a
										// not-registered toast.
										if (!"0000".equals(replyCode)) {
											// 发送手机验证码
											sendMobileCode(mobile);
										} else {
											if (progressDialog != null
													&& progressDialog
															.isShowing()) {
												progressDialog.dismiss();
											}
											ToastUtil.show(context2,
													"手机用户未注册，不可合并！");
										}

									} else {
										if (progressDialog != null
												&& progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										ToastUtil.show(context2, "服务器忙！");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									countdown = 0;
									ToastUtil.show(context2, "与服务器通讯失败");
								}
							});

		} else {
			ToastUtil.show(this, "请检查网络");
		}

	}

	/**
	 * 检查邮箱是否已注册，已注册则发送邮箱验证码
	 */
	public void checkEmailRegistered(final String email) {

		if (NetworkUtils.isNetworkAvailable(this)) {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "0110");
			params.addBodyParameter("email", email);
			logRequestParams(params);// 写入日志
			// Unlike the phone check, the dialog opens here after the parameters are built, just
			// before sending.
			progressDialog = DialogUtils2.createLoadingDialog(context2);
			progressDialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.service-host.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							LogUtil.info(result);
							JsonParser jsonParser = new JsonParser();
							Root json = jsonParser.parseRoot(result);
							if (json.getHead() != null
									&& json.getHead().getService() != null) {

								String replyCode = json.getHead().getService()
										.getReplyCode();
								String replyMsg = json.getHead().getService()
										.getReplyMsg();
								// Same reading as the phone check: a code other than 0000
								// continues to sendEmailCode, 0000 means the email is not
								// registered.
								if (!"0000".equals(replyCode)) {
									sendEmailCode(email);
								} else {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									ToastUtil.show(context2, "邮箱用户未注册，不可合并！");
								}

							} else {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								ToastUtil.show(context2, "服务器忙！");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							countdown = 0;
							ToastUtil.show(context2, "与服务器通讯失败");
						}
					});

		} else {
			ToastUtil.show(this, "请检查网络");
		}

	}

	/**
	 * Phone counterpart of sendEmailCode with the same countdown on success; it sends no token,
	 * and a rejected reply shows the server message as is, with no default text.
	 */
	private void sendMobileCode(final String mobile) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "3059");
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("registrationid", JPushInterface
				.getRegistrationID(getApplicationContext()));
		params.addBodyParameter("imgCode", captchaInput.getText().toString());// 图形验证码
		params.addBodyParameter("member_id", userInfo.getMember_id());
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.service-host.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String result = responseInfo.result;
						LogUtil.info(result);
						JsonParser jsonParser = new JsonParser();
						Root json = jsonParser.parseRoot(result);
						if (json.getHead() != null
								&& json.getHead().getService() != null) {

							String replyCode = json.getHead().getService()
									.getReplyCode();
							String replyMsg = json.getHead().getService()
									.getReplyMsg();
							// Same countdown start as in sendEmailCode: 60 seconds, button
							// disabled, and a one-second ticker thread.
							if ("0000".equals(replyCode)) {
								countdown = 60;
								counting = true;
								sendCodeText.setClickable(false);
								sendCodeText.setAlpha(0.5f);
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												while (counting) {
													try {
														Thread.sleep(1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													countdownHandler
															.sendEmptyMessage(0);
												}
											}
										}).start();
								ToastUtil.showNotice(context2, "验证码已发送");
							} else {
								// A failed send invalidates the typed captcha and shows a new
								// image before the server message.
								captchaInput.setText("");
								updateCaptcha();
								ToastUtil.show(context2, replyMsg);
								countdown = 0;
							}
						} else {
							ToastUtil.show(context2, "服务器忙！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						countdown = 0;
						ToastUtil.show(context2, "与服务器通讯失败");
					}
				});
	}

	// 验证码倒计时
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the remaining seconds, then decrements; the tick that finds zero
			// stops the ticker and restores the button. Example: starting from 60, ticks show 60s
			// down to 1s, and the 61st tick resets the label about 61 seconds after sending. The
			// nonzero branch falls through to default.
			switch (msg.what) {
			case 0:
				if (countdown == 0) {
					counting = false;
					sendCodeText.setClickable(true);
					sendCodeText.setAlpha(1.0f);
					sendCodeText.setText("获取验证码");
					break;
				} else {
					sendCodeText.setText(countdown + "s");
					countdown--;
				}
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reports screen resume and pause to the statistics service; the calls are paired across
		// onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
