/*
 * Builds the "more" settings screen: it shows the app version and checks for updates on a worker
 * thread, and it turns row taps into a phone dial, the about page, a dialog that copies a WeChat
 * id, a manual update check, a logout request, or a share popup. Worker threads never touch views
 * directly; they post numbered messages to the handler, which updates labels, re-enables the
 * update row or opens the popup on the UI thread. Choosing a platform in the popup configures
 * OnekeyShare through showShare, and a completed share calls addShareScore to request points from
 * the server. The popup dims the whole window while it is open, and dismissPopup is the single
 * place where that dimming is undone. The static userInfo session is read by every request and is
 * cleared by logout.
 */
package com.peltenor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.event.RefreshEvent;
import com.peltenor.event.UserEvents;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.UpdateVersion;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The activity is its own click listener for every row, the title bar icons and the popup items,
 * so onClick tells them apart only by view id.
 */
public class PersonalActivityMore extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Stays null unless initViews finds a stored QQ token or WeChat id; logout only removes the
	 * account from it when it is non-null and its authorization is still valid.
	 */
	private Platform sharePlatform = null;
	private TextView invoiceLink, versionText, versionStatusText;
	private SharedPreferences prefs = null;
	private RelativeLayout callLayout, aboutLayout, followLayout, updateLayout;
	/**
	 * Static, so one session reference is shared by all instances of this screen; it is reassigned
	 * in onCreate and again in initViews.
	 */
	private static UserSession userInfo;
	private PopupWindow sharePopup;

	/**
	 * Filled from the launching intent's "shareBundle" extra; any non-empty value opens the share
	 * popup as soon as the screen is built.
	 */
	private String shareBundle = "";
	/**
	 * Written on the manual update worker thread, with each "|" replaced by a newline, and read by
	 * handler case 0 to fill the dialog.
	 */
	private String updateNotice;
	private Context context25;
	private ImageButton shareButton;
	private LinearLayout wechatMomentsItem, wechatItem, qqItem, qzoneItem;
	private ImageView closeButton, infoButton;
	private JsonParser sessionHelper;

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ev);
		setStatusBarColor(R.color.dh);
		// newInstance is called through the static field, so it runs even while the field is still
		// null; the static-access suppression above hides the warning about this.
		userInfo = userInfo.newInstance();
		// Must be set before initViews, which reads the version name through this context.
		context25 = this;
		initViews();
		final UpdateVersion syncTask = new UpdateVersion(context25);
		// The update check runs off the UI thread; its result reaches the screen only as message 3
		// or 4 to the handler.
		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {

				// Reads the "state" entry from the map returned for string bc plus VERSIONFILE;
				// "0" shows the up-to-date label (message 3), any other value shows the upgrade
				// label (message 4).
				String state = (String) syncTask.isNeedUpdateInstructions(context25.getResources().
						getString(R.string.bc) + syncTask.VERSIONFILE).get("state");
				if (state.equals("0")) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Closing a leftover popup here also resets the window alpha to 1, so the screen is not
		// left dimmed after returning from another screen.
		if (sharePopup != null) {
			dismissPopup(sharePopup);
		}
		// Re-checked on every resume: the logout link is hidden whenever the session has no token.
		if (TextUtils.isEmpty(userInfo.getToken())) {
			invoiceLink.setVisibility(View.GONE);
		} else {
			invoiceLink.setVisibility(View.VISIBLE);
		}

		StatService.onResume(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		StatService.onPause(this);
	}

	private void initViews() {

		findViewById(R.id.a1n).setBackgroundResource(R.color.dh);
		((TextView) findViewById(R.id.title_tv)).setText("更多");
		infoButton = (ImageView) findViewById(R.id.a1x);
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.a97);
		// The share button stays hidden but is still used, because showSharePopup builds and
		// anchors the popup on it.
		shareButton.setVisibility(View.GONE);
		shareButton.setImageResource(R.drawable.tp);
		shareButton.setOnClickListener(this);
		callLayout = (RelativeLayout) findViewById(R.id.a1o);
		aboutLayout = (RelativeLayout) findViewById(R.id.a1q);
		followLayout = (RelativeLayout) findViewById(R.id.a1r);
		versionText = (TextView) findViewById(R.id.a1i);
		updateLayout = (RelativeLayout) findViewById(R.id.a1s);
		invoiceLink = (TextView) findViewById(R.id.a1v);
		invoiceLink.setOnClickListener(this);
		versionStatusText = (TextView) findViewById(R.id.a1t);
		versionText.setText("发票通v" + AppUtils2.getVersionName(context25));
		String qqToken = (String) Hawk.get("QQ");
		String weChatToken = (String) Hawk.get("wx_uuid");
		// A stored QQ token wins over a WeChat id; when neither is present, no platform account is
		// removed on logout.
		if (!TextUtils.isEmpty(qqToken)) {
			sharePlatform = ShareSDK.getPlatform(QQ.NAME);
		} else if (!TextUtils.isEmpty(weChatToken)) {
			sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
		}
		// Without a member id the logout link is disabled and given the ak background; onResume
		// may still make it visible.
		if (TextUtils.isEmpty(userInfo.getMember_id())) {
			invoiceLink.setEnabled(false);
			invoiceLink.setBackgroundResource(R.drawable.ak);
		}
		callLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		userInfo = UserSession.newInstance();
		sessionHelper = new JsonParser();
		// getStringExtra may return null, and TextUtils.isEmpty treats null like an empty string,
		// so a missing extra opens nothing.
		shareBundle = getIntent().getStringExtra("shareBundle");
		if (!TextUtils.isEmpty(shareBundle)) {
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onClick(View view) {

		Intent intent = null;
		switch (view.getId()) {
		case R.id.a1o:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "4000-000000"));
			startActivity(intent);
			break;
		case R.id.a1q:
			ActivityNavigator.open(PersonalActivityMore.this, AboutUsActivity.class, null);
			break;
		case R.id.a1r:
			
			// The true flag turns the positive button into a copy-WeChat-id button.
			showConfirmDialog("提示",
					"实时掌握发票信息，关注我们的微信公众号：sample_official", true);
			break;
		case R.id.a1s:
			// Disables the row and dims its background to alpha 80 of 255; only handler message 1,
			// sent when isAutoUpdate returns true, restores it to 255 and makes it clickable
			// again.
			updateLayout.setClickable(false);
			updateLayout.getBackground().setAlpha(80);

			final UpdateVersion syncTask = new UpdateVersion(context25);
			new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					if (syncTask.isAutoUpdate()) {
						handler.sendEmptyMessage(1);
					} else {
						updateNotice = syncTask.getReturnStr();
						// A null return from getReturnStr sends no message, so no dialog is shown.
						if (updateNotice != null) {
							updateNotice = updateNotice.replace("|", "\n");
							handler.sendEmptyMessage(0);
						}
					}
				}
			}).start();
			break;
		case R.id.a1v:
			try {
				// POSTs mark 0103 with the member id and token, using a 15 second timeout; both
				// callbacks close the loading dialog and run logout, so the local session is
				// cleared whether the server answers or not.
				HttpUtils httpUtils = new HttpUtils(15 * 1000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "0103");
				params.addBodyParameter("member_id", userInfo.getMember_id());
				params.addBodyParameter("token", userInfo.getToken());
				final Dialog loading = DialogUtils2.showLoading(context25);
				httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/mobile-app/interfaces.do", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (loading.isShowing()) {
							loading.dismiss();
						}
						logout();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (loading.isShowing()) {
							loading.dismiss();
						}
						logout();
					}
				});
			} catch (Exception e) {
				// An exception thrown before send is only logged, and in that case logout does not
				// run.
				LogUtil.error(e.getMessage());
			}
			break;
		case com.peltenor.mobileclient.R.id.a1x:
			ActivityNavigator.back(PersonalActivityMore.this);
			break;
		case com.peltenor.mobileclient.R.id.a97:
			showSharePopup();
			break;
		case com.peltenor.mobileclient.R.id.ab4:
			// Close icon inside the popup; sharePopup is set by then because this view exists only
			// once the popup has been built.
			sharePopup.dismiss();
			break;
		case com.peltenor.mobileclient.R.id.ab5:
			// The platform string passed here decides the Share_type in addShareScore: "QQ" gives
			// 2, "QZone" gives 3, and both Wechat names give 1.
			showShare(getApplicationContext(), "WechatMoments", true,
					"让我来做你的发票夹，报销小秘书。", "发票通");
			dismissPopup(sharePopup);
			break;
		case com.peltenor.mobileclient.R.id.ab6:
			showShare(getApplicationContext(), "Wechat", true, "发票通",
					"让我来做你的发票夹，报销小秘书。");
			dismissPopup(sharePopup);
			break;
		case com.peltenor.mobileclient.R.id.ab7:
			showShare(getApplicationContext(), "QQ", true, "发票通",
					"点我，带你体验不一样的发票玩法。");
			dismissPopup(sharePopup);
			break;
		case com.peltenor.mobileclient.R.id.ab8:
			showShare(getApplicationContext(), "QZone", true, "发票通",
					"点我，带你体验不一样的发票玩法。");
			dismissPopup(sharePopup);
			break;
		default:
			break;
		}
	}

	private void logout() {
		// Removes the stored password and invoice type data and blanks the session fields; the
		// "signin" preference and WeChat keys are reset only when a WeChat id was stored.
		Hawk.delete("password");
		Hawk.delete("invoice_type_data");
		userInfo.setMember_id("");
		userInfo.setName("");
		userInfo.setToken("");
		userInfo.setHeadImg("");
		if (!TextUtils.isEmpty((String) Hawk.get("wx_uuid"))) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("signin", "0").commit();;
			Hawk.delete("wx_uuid");
			Hawk.delete("wxHeadUrl");
		}
		new MessageDao(this).clear();
		// Sticky posts keep the cleared token, name, avatar and member, so subscribers that
		// register later still receive the logged-out state.
		EventBus.getDefault().postSticky(new UserEvents.TokenEvent(""));
		EventBus.getDefault().postSticky(new UserEvents.NameEvent(""));
		EventBus.getDefault().postSticky(new UserEvents.HeadImgEvent(""));
		EventBus.getDefault().postSticky(new UserEvents.MemberEvent(null));
		EventBus.getDefault().post(new RefreshEvent(99));

		if (sharePlatform != null && sharePlatform.isAuthValid()) {
			sharePlatform.removeAccount(true);
		}
		// Result code 203 tells the calling screen that a logout happened before this screen
		// finishes.
		setResult(203);
		finish();
	}

	/**
	 * Message codes used here are 0 (notice dialog), 1 (re-enable update row), 3 and 4 (version
	 * status text) and 5 (open share popup); any other code is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showConfirmDialog("已经是最新版本了", updateNotice, false);
				break;
			case 1:
				updateLayout.setClickable(true);
				updateLayout.getBackground().setAlpha(255);
				break;
			case 3:
				versionStatusText.setText("已经是最新版本");
				break;
			case 4:
				versionStatusText.setText("发现新版本，请升级");
				break;
			case 5:
				showSharePopup();
				break;
			}
		}
	};

	private void showConfirmDialog(String title, String content,
			final boolean copyWechat) {
		// Messages can arrive after the screen has started finishing, so no dialog is built in
		// that case.
		if (this.isFinishing()) {
			return;
		}
		AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(context25);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(copyWechat ? "复制微信号" : "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				if (copyWechat) {
					// 复制
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setPrimaryClip(ClipData.newPlainText("sample_official", "sample_official"));
					} else {
						android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText("sample_official");
					}
					ToastUtil.showShort(context25, "已复制");
				}
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Inflates a fresh content view and popup on every call, replacing the previous sharePopup
	 * reference; the shareButton passed to the constructor is swapped out by setContentView below.
	 */
	private void showSharePopup() {
		View contentView = LayoutInflater.from(context25).inflate(R.layout.ig,
				null);
		wechatMomentsItem = (LinearLayout) contentView.findViewById(R.id.ab5);
		wechatMomentsItem.setOnClickListener(this);
		wechatItem = (LinearLayout) contentView.findViewById(R.id.ab6);
		wechatItem.setOnClickListener(this);
		qqItem = (LinearLayout) contentView.findViewById(R.id.ab7);
		qqItem.setOnClickListener(this);
		qzoneItem = (LinearLayout) contentView.findViewById(R.id.ab8);
		qzoneItem.setOnClickListener(this);
		closeButton = (ImageView) contentView.findViewById(R.id.ab4);
		closeButton.setOnClickListener(this);

		sharePopup = new PopupWindow(shareButton, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		// A non-null background lets outside touches close the popup, and setOutsideTouchable
		// allows those touches.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setContentView(contentView);
		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Routing every dismissal through dismissPopup resets the 0.7 window dimming no
				// matter how the popup closes.
				dismissPopup(sharePopup);
			}
		});
		sharePopup.setAnimationStyle(R.style.d5);
		sharePopup.showAtLocation(shareButton, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window behind the popup; only dismissPopup sets it back to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup(sharePopup);
			}
		});
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (sharePopup != null) {
						dismissPopup(sharePopup);
					}
				}
				// Returning false leaves the back key event unconsumed, so other handlers still
				// receive it after the popup closes.
				return false;
			}
		});
	}

	/**
	 * Resets the window alpha before dismissing; a null popup leaves both the alpha and the window
	 * unchanged.
	 */
	private void dismissPopup(PopupWindow popupWindow) {
		if (popupWindow != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 通用分享
	 */
	public void showShare(Context context, final String platform, boolean silent,
			String title, String content) {
		OnekeyShare oks = new OnekeyShare();
		// setSilent receives the negation of silent; every caller here passes true, so setSilent
		// always gets false.
		oks.setSilent(!silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.peltenor.mobileclient");
		oks.setText(content);
		oks.setImageUrl("http://www.service-host.example/web/images/mobileLogo.jpg");
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.peltenor.mobileclient");
		oks.setComment("发票通分享");
		oks.setSite("'发票通'");
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.peltenor.mobileclient");

		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");

		// Only onComplete awards points, using the platform string captured from the caller;
		// errors and cancels are only logged.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform sharedPlatform, int i, HashMap<String, Object> hashMap) {
				LogUtil.info("===========分享成功");
				// 增加积分
				addShareScore(platform);
			}
			@Override
			public void onError(Platform sharedPlatform, int i, Throwable throwable) {
				LogUtil.info("===========分享失败");
			}
			@Override
			public void onCancel(Platform sharedPlatform, int i) {
				LogUtil.info("===========分享取消");
			}
		});

		// The decoded logo and its do-nothing listener add one custom entry to the share dialog.
		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.logo);
		BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.logo);
		String label = "ShareSDK";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);
		oks.show(context);
	}

	/**
	 * 增加分享积分
	 */
	private void addShareScore(final String sharePlatform) {
		// Without a network the request is skipped; without a token the login screen opens and the
		// string resource 2131296418 is shown instead.
		if (!NetworkUtils.isNetworkAvailable(context25)) {
			ToastUtil.show(context25, "无网络连接，请打开网络");
			return;
		}

		if (TextUtils.isEmpty(userInfo.getToken())) {
			ActivityNavigator.open(this.context25, LoginActivity.class, null);
			ToastUtil.show(context25, 2131296418);
			return;
		}
		final JsonParser jsonParser = new JsonParser();
		HttpUtils httpUtils = new HttpUtils(15 * 1000);
		RequestParams params = new RequestParams();
		// Requests mark 1402 with a fixed score of 20, e.g. a share to "QZone" sends Share_type 3
		// alongside the member id and token.
		params.addBodyParameter("mark", "1402");
		params.addBodyParameter("member_id", userInfo.getMember_id());
		params.addBodyParameter("score", "20");
		if(sharePlatform.equals("QQ")){
			params.addBodyParameter("Share_type","2");// 2为QQ
		}else if(sharePlatform.equals("QZone")){
			params.addBodyParameter("Share_type","3");// 3为QQ空间
		}else{
			params.addBodyParameter("Share_type","1");// 1为Wechat
		}
		params.addBodyParameter("token", userInfo.getToken());
		logRequestParams(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/mobile-app/interfaces.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtil.info("返回的结果" + result);
				if (!TextUtils.isEmpty(result)) {
					// Replies 0000 and 2222 both show the server message and open code 1402; any
					// other reply code shows only the message, and a reply without head or service
					// shows string bz.
					Root root = jsonParser.parse(result);
					if (root.getHead() != null
							&& root.getHead().getService() != null) {
						String replyCode = root.getHead().getService()
								.getReplyCode();
						String replyMsg = root.getHead().getService()
								.getReplyMsg();
						if (replyCode.equals("0000")) {
							ToastUtil.show(context25, replyMsg);
							ActivityNavigator.openWithCode(context25, null, 1402);
						} else if ((replyCode).equals("2222")) {
							ToastUtil.show(context25, replyMsg);
							ActivityNavigator.openWithCode(context25, null, 1402);
						} else {
							ToastUtil.show(context25, replyMsg);
						}
						return;
					}
					ToastUtil.show(context25, R.string.bz);
				} else {
					ToastUtil.show(context25, "请求失败！");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				try{
					// Exception code 0 is reported as a timeout, and 404 and 500 each get their
					// own message; any other code is appended to a generic failure message.
					if (error.getExceptionCode() == 0) {
						ToastUtil.show(context25, "请求超时！");
					} else if (404 == error.getExceptionCode()) {
						ToastUtil.show(context25, "服务器连接异常！");
					} else if (500 == error.getExceptionCode()) {
						ToastUtil.show(context25, "请求失败，服务器连接失败！" + error.getExceptionCode());
					} else {
						ToastUtil.show(context25, "请求失败！" + error.getExceptionCode());
					}
				}catch(Resources.NotFoundException e){
					if(e.getMessage().equals(error.getMessage())){
						LogUtil.info("获取404结果/" + error.getExceptionCode() + "/" + error.getMessage() + "/" + msg);
					}
				}
			}
		});
	}

	/**
	 * 打印请求参数
	 */
	@Override
	public void logRequestParams(RequestParams params) {
		// Logs each query-string pair as name and value; a null list logs nothing.
		List<NameValuePair> queryStringParams = params.getQueryStringParams();
		if (queryStringParams != null) {
			for (NameValuePair pair : queryStringParams) {
				LogUtil.info("请求参数：" + pair.getName() + "：" + pair.getValue());
			}
		}
	}
}
