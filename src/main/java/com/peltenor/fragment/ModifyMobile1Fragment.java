/*
 * Runs the first step of changing an account's mobile number: the user types a new number, an
 * image captcha and an SMS code, then submits. Getting a code chains three steps: onClick checks
 * the inputs, checkMobileRegistered asks the server about the number, and on success sendSmsCode
 * sends the number with the captcha text; only a success there starts the 60-second lockout of the
 * code button. Submitting posts the number and SMS code with the session's member ID and token. On
 * success it either clears the session and opens the login screen or updates the session mobile,
 * then finishes the host activity.
 */
package com.peltenor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.ModifyMobileActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.data.CacheCleaner;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.CharValidator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PhoneUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.Config;

import de.greenrobot.event.EventBus;

public class ModifyMobile1Fragment extends Fragment implements OnClickListener {
	/**
	 * Host activity, cast in onAttach; it is also the context for every toast and loading dialog.
	 */
	private ModifyMobileActivity activity;
	private FragmentManager fragmentManager;
	private EditText phoneInput;
	private EditText codeInput;
	private Button submitButton;
	/**
	 * Filled from the input fields in onClick and read later by the request methods, so each
	 * request uses the values from the click that started it.
	 */
	private String phone, code;
	private UserSession userSession;// 账户操作管理信息
	private JsonParser jsonParser;
	/**
	 * Read once when the view is created; after a successful submit it decides between the logout
	 * branch and the session-update branch.
	 */
	private String oldMobile;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a ModifyMobileActivity; any other
		// host throws ClassCastException here.
		this.activity = (ModifyMobileActivity) activity;
		fragmentManager = this.activity.getSavedFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With a null container nothing is inflated and null is returned, so initViews never runs
		// and the view fields stay null.
		if (container != null) {
			view = inflater.inflate(R.layout.er, null, false);
			app = MainApplication.getInstance();
			// Memory and disk caching are off, so each loadCaptcha call fetches the image again
			// instead of showing the previous captcha.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ki)
					.showImageForEmptyUri(R.drawable.u9)
					.showImageOnFail(R.drawable.u9).cacheInMemory(false)
					.cacheOnDisk(false).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片缩放方式
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.delayBeforeLoading(0)
					.resetViewBeforeLoading(true)
					.displayer(new SimpleBitmapDisplayer()).build();

			// Captured before any edit, so it reflects the stored number as it was when the screen
			// opened.
			oldMobile = (String) Hawk.get("mobile");
			initViews(view);
		}
		return view;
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
	private TextView codeButton;
	private EditText captchaInput;
	private ImageView captchaImage;
	/**
	 * Wires both clickable views to this fragment's onClick and loads the first captcha
	 * immediately. Tapping the captcha image loads a new one.
	 */
	private void initViews(View view) {
		phoneInput = (EditText) view.findViewById(R.id.a11);
		codeInput = (EditText) view.findViewById(R.id.a13);
		codeButton = (TextView) view.findViewById(R.id.a12);
		submitButton = (Button) view.findViewById(R.id.a14);

		captchaInput = (EditText) view.findViewById(R.id.ej);
		captchaImage = (ImageView) view.findViewById(R.id.ek);
		
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		captchaImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCaptcha();
			}
		});
		loadCaptcha();
	}
	private void loadCaptcha(){
		// The URL carries the push registration ID; sendSmsCode sends the same ID together with
		// the typed captcha text.
		String url = "https://www.invoice-portal.example/app/interfaces.do?"
				+ "registrationid="
				+ JPushInterface.getRegistrationID(getActivity()
						.getApplicationContext()) + "&mark=3058";
		ImageLoader.getInstance().displayImage(Config.serverUrl(url), captchaImage, displayOptions);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView, because the request callbacks read the session and
		// parse replies with this parser.
		userSession = UserSession.newInstance();
		jsonParser = new JsonParser();
	}

	/**
	 * Counter for the Handler below: each message with what == 0 shows the value with an "s"
	 * suffix and decrements it, so 60 shows "60s" and leaves 59. At zero it re-enables the code
	 * button and restores its label.
	 */
	private int countdownSeconds;
	private boolean counting;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (countdownSeconds == 0) {
					counting = false;
					codeButton.setClickable(true);
					codeButton.setAlpha(1.0f);
					codeButton.setText("获取验证码");
				} else {
					codeButton.setText(countdownSeconds + "s");
					countdownSeconds--;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a12:
			// Reset before validation, so even a click that fails the checks below restores the
			// counter to 60.
			countdownSeconds = 60;
			counting = true;
			phone = phoneInput.getText().toString();
			// Checks run in a fixed order: empty number, length not 11, empty captcha field, then
			// PhoneUtils.isMobileNumber. Only the first failure is toasted, and the server is
			// contacted only when all of them pass.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showText(activity, "电话号码不能为空");
			} else {
				if (phone.length() != 11) {
					ToastUtil.showText(activity, "电话号码位数不是11位，请检查");
				} else {
					if (TextUtils.isEmpty(captchaInput.getText().toString())) {
						ToastUtil.showText(activity, "请输入图形验证码");
					} else {
						if (!PhoneUtils.isMobileNumber(phone)) {
							ToastUtil
									.showText(getActivity(), "请输入正确的手机号段！");
						} else {
							checkMobileRegistered();
						}
					}
				}
			}
			break;
		case R.id.a14:
			// The submit path trims both inputs and requires a non-empty number and code, an
			// 11-digit number and a PhoneUtils-approved number. It does not look at the captcha
			// field.
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			if (phone.trim().length() > 0) {
				if (code.trim().length() > 0
						&& !"".equals(code.trim())) {

					if (phone.length() != 11) {
						ToastUtil.showText(activity, "手机号码位数不对，请检查后重新输入");
					} else {
						if (!PhoneUtils.isMobileNumber(phone)) {
							ToastUtil
									.showText(getActivity(), "请输入正确的手机号段！");
						} else {
							if (NetworkUtils.isNetworkAvailable(activity)) {
								submitMobileChange();
							} else
								ToastUtil.showResource(activity, R.string.dp);
						}
					}
				} else
					ToastUtil.showText(activity, "验证码不能为空");
			} else
				ToastUtil.showText(activity, "电话不能为空");
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the change request with the session credentials and the SMS code. The isnew flag is
	 * "1" when the typed number differs from the session's mobile and "0" when they match.
	 */
	private void submitMobileChange() {
		HttpUtils h = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0511");
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("member_id", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());
		params.addBodyParameter("mobile", phone);
		if (!userSession.getMobile().equals(phone)) {
			params.addBodyParameter("isnew", "1");
		} else {
			params.addBodyParameter("isnew", "0");
		}
		params.addBodyParameter("code", code);
		// The dialog is dismissed in both callbacks, and only if it is still showing.
		final Dialog dialog = DialogUtils2.createLoadingDialog(activity);
		dialog.show();
		h.send(HttpMethod.POST, "https://www.invoice-portal.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog.isShowing())
							dialog.dismiss();
						String result = arg0.result;

						// 有解析出来数据, 业务请求成功 , 再处理数据
						if (!TextUtils.isEmpty(result)) {
							Root root = jsonParser.parseRoot(result);
							if (root.getHead() != null
									&& root.getHead().getService() != null) {
								// Only a reply code of "0000" counts as success; any other code
								// shows the server's reply message unchanged.
								if (root.getHead().getService().getReplyCode()
										.equals("0000")) {
									ToastUtil.showText(activity, root.getHead()
											.getService().getReplyMsg());
									// When the stored number passes CharValidator.isValid, the new
									// number is saved, the member ID, token, name and avatar are
									// cleared, event 100 is posted, the cache is cleared and the
									// login screen opens. Otherwise event 99 is posted and only
									// the session mobile is updated.
									if (CharValidator.isValid(oldMobile)) {
										Hawk.put("mobile", phoneInput.getText()
												.toString());
										userSession.setMember_id("");
										userSession.setToken("");
										userSession.setName("");
										userSession.setHeadImg("");
										EventBus.getDefault().post(
												new MyIntegralActivity.Event(
														100));
										new CacheCleaner(getActivity()).clear();
										ActivityNavigator.startActivity(getActivity(),
												LoginActivity.class, null);

									} else {
										EventBus.getDefault().post(
												new MyIntegralActivity.Event(
														99));
										userSession.setMobile(phoneInput.getText()
												.toString());
									}
									// Runs after either success branch, so the host activity
									// closes whether or not the login screen was opened.
									ActivityNavigator.finishActivity(getActivity());
								} else {
									ToastUtil.showText(activity, root.getHead()
											.getService().getReplyMsg());
								}
							} else {
								ToastUtil.showResource(activity, R.string.bz);
							}
						} else {
							ToastUtil.showResource(activity, R.string.c0);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog.isShowing())
							dialog.dismiss();
						ToastUtil.showResource(activity, R.string.c0);
					}
				});
	}

	/**
	 * First stage of the code request. It is checked against the server before any SMS is asked
	 * for, and a "0000" reply hands off to sendSmsCode. Every other outcome shows a toast, and the
	 * branches that handle a parsed or empty reply also re-enable the code button.
	 */
	private void checkMobileRegistered() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			HttpUtils h = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "0115");
			params.addBodyParameter("mobile", phone);
			
			final Dialog dialog = DialogUtils2.createLoadingDialog(activity);
			dialog.show();
			
			h.send(HttpMethod.POST, "https://www.invoice-portal.example/app/interfaces.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							if (dialog.isShowing())
								dialog.dismiss();
							String result = arg0.result;
							if (result != null && !result.equals("")) {
								Root root = jsonParser.parseRoot(result);
								if (root.getHead() != null
										&& root.getHead().getService() != null) {
									if (root.getHead().getService()
											.getReplyCode().equals("0000")) {
										sendSmsCode();
									} else {
										ToastUtil.showText(getActivity(), "此手机号已经注册！");
										codeButton.setClickable(true);
										codeButton.setAlpha(1.0f);
									}
								} else {
									ToastUtil.showText(getActivity(),
											"网络异常，请稍后重试");
									codeButton.setClickable(true);
									codeButton.setAlpha(1.0f);
								}
							} else {
								ToastUtil.showText(getActivity(), "网络异常，请稍后重试");
								codeButton.setClickable(true);
								codeButton.setAlpha(1.0f);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (dialog.isShowing())
								dialog.dismiss();
							ToastUtil.showResource(activity, R.string.c0);
						}
					});
		} else {
			ToastUtil.showResource(activity, R.string.dp);
		}
	}
	/**
	 * Sixty one-second ticks. The label shows whole seconds remaining, so millisUntilFinished of
	 * 59000 gives "59秒". onFinish restores the full alpha, clickability and the original label.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			codeButton.setAlpha(1.0f);
			codeButton.setClickable(true);
			codeButton.setText("获取验证码");
		}
	};
	/**
	 * Disables and dims the button before starting the timer, so the user cannot ask for another
	 * code until onFinish re-enables it.
	 */
	private void startCountdown() {
		codeButton.setClickable(false);
		codeButton.setAlpha(0.5f);
		countDownTimer.start();
	}
	private MainApplication app;
	DisplayImageOptions displayOptions;
	/**
	 * Second stage of the code request: sends the number, the push registration ID and the typed
	 * captcha text. Only a "0000" reply starts the countdown.
	 */
	private void sendSmsCode() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			final Dialog dialog = DialogUtils2.createLoadingDialog(activity);
			dialog.show();
			HttpUtils h = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "3059");
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("registrationid", JPushInterface
					.getRegistrationID(getActivity().getApplicationContext()));
			params.addBodyParameter("imgCode", captchaInput.getText()
					.toString());
			h.send(HttpMethod.POST, "https://www.invoice-portal.example/app/interfaces.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							if (dialog.isShowing())
								dialog.dismiss();
							String result = arg0.result;
							if (!TextUtils.isEmpty(result)) {
								Root root = jsonParser.parseRoot(result);
								if (root.getHead() != null
										&& root.getHead().getService() != null) {
									if (root.getHead().getService()
											.getReplyCode().equals("0000")) {
										ToastUtil.showSuccess(activity, "验证码已发送");
										startCountdown();
									} else {
										// A rejected request clears the captcha field and loads a
										// new image, so the user must type the new captcha before
										// trying again.
										captchaInput.setText("");
										loadCaptcha();
										ToastUtil.showText(activity, root.getHead()
												.getService().getReplyMsg());
									}
								} else {
									ToastUtil.showResource(activity,
											R.string.bz);
								}
							} else {
								ToastUtil.showResource(activity, R.string.c0);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (dialog.isShowing())
								dialog.dismiss();
							ToastUtil.showResource(activity, R.string.c0);
						}
					});
		} else {
			ToastUtil.showResource(activity, R.string.dp);
		}
	}

	@Override
	public void onDestroy() {
		// Calls onFinish directly, which resets the code button's alpha, clickability and label.
		countDownTimer.onFinish();
		super.onDestroy();
	}
}
