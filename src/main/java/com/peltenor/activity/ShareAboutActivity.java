/*
 * Shows a share screen whose title-bar button opens a bottom popup of four share targets, hands
 * the chosen target to a OnekeyShare dialog and, when the share SDK reports completion, posts a
 * score request to the server. Views are injected by xUtils in onCreate, and a single onClick
 * routes both the title-bar buttons and the popup entries by view id. Showing the popup sets the
 * window alpha to 0.7, and every way of closing it goes through dismissSharePopup, which sets the
 * alpha back to 1. A successful score reply shows a points popup, posts an EventBus event and then
 * opens the screen for mark 1402.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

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
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 给用户分享，并且分享完成获取20积分。
 */
public class ShareAboutActivity extends BaseActivity implements
		View.OnClickListener {

	private MainApplication app;
	/**
	 * Holds this activity once onCreate runs; the network callbacks and the points popup use it as
	 * their Context.
	 */
	private Context context30;

	// title
	@ViewInject(R.id.a1x)
	private ImageView btnBack;
	@ViewInject(R.id.title_tv)
	private TextView tvTitle;

	/**
	 * Title-bar share button; it is also the anchor view for the share popup.
	 */
	@ViewInject(R.id.a97)
	private ImageButton btnShare;
	@ViewInject(R.id.nm)
	private RelativeLayout layoutTitle;
	@ViewInject(R.id.u8)
	private ImageView ivAction;

	private LinearLayout layoutWechatMoments, layoutWechat, layoutQQ,
			layoutQZone;
	/**
	 * Rebuilt on every showSharePopup call, so it always refers to the popup shown most recently;
	 * it is null until the share button is first tapped.
	 */
	private PopupWindow sharePopup;
	private ImageView ivClose;
	/**
	 * Filled in initData; addShareScore reads its token and member id when the share callback
	 * fires.
	 */
	private UserSession userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch);
		// Injection has to come after setContentView, because the @ViewInject fields are looked up
		// in the inflated layout; initView would otherwise hit null fields.
		ViewUtils.inject(this);
		this.setStatusBarColor(R.color.f1);
		context30 = this;
		
		// initView only touches the injected views, while initData loads the application and
		// session objects that addShareScore uses later.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		tvTitle.setText("分享");

		btnShare.setVisibility(View.VISIBLE);
		btnShare.setImageResource(R.drawable.tp);
		btnShare.setOnClickListener(this);
		layoutTitle.setBackgroundResource(R.color.f1);
		ivAction.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		app = (MainApplication) getApplication();
		userInfo = UserSession.newInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with StatService.onPause so the statistics SDK can time this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		LogUtil.debug("base页面 暂停 onPause" + this);
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onActivityResult(int id, int resultCode, Intent data) {
		super.onActivityResult(id, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Title-bar ids and popup ids share this switch; ab4 to ab8 exist only in the popup
		// layout, so those cases run only after showSharePopup has created sharePopup.
		switch (v.getId()) {
		case R.id.a1x:
			ActivityNavigator.goBack(this);
			break;
		case R.id.a97:
			showSharePopup(); // 分享
			break;
		case R.id.ab4:
			sharePopup.dismiss();
			break;
		case R.id.ab5:
			// 微信朋友圈
			shareToPlatform(getApplicationContext(), "WechatMoments", true,
					"理单宝，互联网时代个人理票好帮手。", "apple pay 绑卡难，我们“绑票”很容易");
			// Each platform entry starts the share and then closes the popup, which also restores
			// the window brightness.
			dismissSharePopup(sharePopup);
			break;
		case R.id.ab6:
			// 微信
			shareToPlatform(getApplicationContext(), "Wechat", true,
					"apple pay 绑卡难，我们“绑票”很容易", "理单宝，互联网时代个人理票好帮手。");
			dismissSharePopup(sharePopup);
			break;
		case R.id.ab7:
			// QQ
			shareToPlatform(getApplicationContext(), "QQ", true,
					"apple pay 绑卡难，我们“绑票”很容易", "理单宝，互联网时代个人理票好帮手。");
			dismissSharePopup(sharePopup);
			break;
		case R.id.ab8:
			// QZone
			shareToPlatform(getApplicationContext(), "QZone", true,
					"apple pay 绑卡难，我们“绑票”很容易", "理单宝，互联网时代个人理票好帮手。");
			dismissSharePopup(sharePopup);
			break;
		}
	}

	// 自定义的弹出框
	public void showSharePopup() {
		// Inflated with a null parent because the view becomes the popup's content rather than
		// part of the activity layout.
		View contentView = LayoutInflater.from(context30).inflate(
				R.layout.ig, null);
		layoutWechatMoments = (LinearLayout) contentView
				.findViewById(R.id.ab5);
		layoutWechatMoments.setOnClickListener(this);
		layoutWechat = (LinearLayout) contentView.findViewById(R.id.ab6);
		layoutWechat.setOnClickListener(this);
		layoutQQ = (LinearLayout) contentView.findViewById(R.id.ab7);
		layoutQQ.setOnClickListener(this);
		layoutQZone = (LinearLayout) contentView.findViewById(R.id.ab8);
		layoutQZone.setOnClickListener(this);
		ivClose = (ImageView) contentView.findViewById(R.id.ab4);
		ivClose.setOnClickListener(this);
		// 初始化PopupWindow控件
		sharePopup = new PopupWindow(btnShare,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow respond to outside touches and the back
		// key by dismissing itself.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setContentView(contentView);
		// Outside touches and the back key dismiss the popup without going through onClick, so
		// this listener restores the brightness on those paths too.
		sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissSharePopup(sharePopup);
			}
		});
		sharePopup.setAnimationStyle(R.style.d5);
		// Anchored at the bottom of the window with zero offsets; the animation style set just
		// before applies to this show.
		sharePopup.showAtLocation(btnShare, Gravity.BOTTOM, 0, 0);
		// popupWindow出现时降低背景亮度
		WindowManager.LayoutParams attributes = (ShareAboutActivity.this)
				.getWindow().getAttributes();
		attributes.alpha = 0.7f;
		(ShareAboutActivity.this).getWindow().setAttributes(attributes);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSharePopup(sharePopup);
			}
		});
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// Returning false for the back key passes the event on to normal handling after the popup
		// has been closed.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (sharePopup != null) {
						dismissSharePopup(sharePopup);
					}
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * Sets the window back to full opacity first and then dismisses the given popup; a null
	 * argument does nothing, so a call made before any popup exists has no effect.
	 */
	private void dismissSharePopup(PopupWindow sharePopup2) {
		if (sharePopup2 != null) {
			WindowManager.LayoutParams attributes = (ShareAboutActivity.this)
					.getWindow().getAttributes();
			attributes.alpha = 1f;
			(ShareAboutActivity.this).getWindow().setAttributes(attributes);
			if (sharePopup2 != null)
				sharePopup2.dismiss();
		}
	}

	/**
	 * Builds a new OnekeyShare on each call with fixed link, image, comment and site values plus
	 * the caller's title and text, then opens it with the given Context.
	 */
	public void shareToPlatform(Context context, String platform,
			boolean silent, String shareTitle, String shareText) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!silent);
		// A null platform skips setPlatform, leaving the OnekeyShare target unset.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 令编辑页面显示为Dialog模式
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(shareTitle);

		// text是分享文本
		oks.setText(shareText);

		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.share-app.example/app/share/index.html");
		oks.setImageUrl("http://www.share-app.example/app/images/mobileLogo.jpg");
		oks.setUrl("http://www.share-app.example/app/share/index.html");
		// comment是我对这条分享的评论
		oks.setComment("理单宝分享");
		// site是分享此内容的网站名称
		oks.setSite("'理单宝'");
		oks.setTitleUrl("http://www.share-app.example/app/share/index.html");
		// venueName是地址名称
		oks.setVenueName("ShareSDK");
		// venueDescription是对地址的描述
		oks.setVenueDescription("This is a beautiful place!");
		// 分享结果回调接口,操作回调处理分享结果
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.log("===========分享失败");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtil.log("===========分享成功");

				// The platform string passed to shareToPlatform decides the Share_type sent with
				// the score request; errors and cancels request no score.
				addShareScore(platform);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				LogUtil.log("===========分享取消");
			}
		});

		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.logo);
		BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
		oks.setCustomerLogo(enableLogo, "ShareSDK", new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

			}
		});

		// The share result is not returned here; it arrives later through the listener set above.
		oks.show(context);
	}

	/**
	 * 分享成功后获取分享积分
	 */
	public void addShareScore(final String platform) {
		// Checks run in order: no network gives only a toast; a missing token opens login and
		// shows a toast; only a logged-in user with a network connection gets the POST.
		if (NetworkUtils.isNetworkAvailable(context30)) {
			if (TextUtils.isEmpty(userInfo.getToken())) {
				ActivityNavigator.startActivity(context30, LoginActivity.class, null);
				ToastUtil.showToastRes(context30, R.string.r8);
			} else {
				final JsonParser jsonParser = new JsonParser();
				// 15000 is passed as the HttpUtils connection timeout in milliseconds.
				HttpUtils httpUtils = new HttpUtils(15000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "1402");
				params.addBodyParameter("member_id",
						userInfo.getMember_id());
				params.addBodyParameter("score", "20");// 自动增加20积分。
				// Share_type comes from the platform name: "QQ" sends 2, "QZone" sends 3, and
				// anything else, such as "Wechat" or "WechatMoments", sends 1.
				if (platform.equals("QQ"))
					params.addBodyParameter("Share_type", "2");
				else if (platform.equals("QZone"))
					params.addBodyParameter("Share_type", "3");
				else
					params.addBodyParameter("Share_type", "1");
				params.addBodyParameter("token", userInfo.getToken());
				// Logs the request parameters before the POST is sent.
				logRequestParams(params);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"https://www.share-app.example/app/interfaces.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								LogUtil.log("返回的结果" + json);
								// An empty body gives the generic failure toast; otherwise the
								// reply code under head.service decides the outcome, and a missing
								// head or service shows R.string.bz.
								if (!TextUtils.isEmpty(json)) {
									Root root = jsonParser.parseRoot(json);
									if (root.getHead() != null
											&& null != root.getHead()
													.getService()) {
										String replyCode = root.getHead()
												.getService().getReplyCode();
										String replyMsg = root.getHead()
												.getService().getReplyMsg();
										// "0000" is the success branch: the points popup shows the
										// same 20 sent as the score, other screens receive
										// MyIntegralActivity.Event(99) through EventBus, and the
										// mark 1402 screen opens after 2100 ms, leaving the points
										// popup on screen until then.
										if (replyCode.equals("0000")) {
											PopupHelper
													.getInstance()
													.showPointsPopupWithBackground(
															context30, "20",
															R.drawable.r8);
											EventBus.getDefault().post(
													new MyIntegralActivity.Event(99));

											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															// 跳转
															ActivityNavigator
																	.openByMark(context30,
																			null,
																			1402);
														}
													}, 2100);
										} else if (replyCode.equals("2222")) {
											// "2222" shows the server message and opens the mark
											// 1402 screen at once, with no points popup and no
											// event.
											ToastUtil.showToast(context30, replyMsg);
											// 跳转
											ActivityNavigator
													.openByMark(context30,
															null, 1402);
										} else
											ToastUtil.showToast(context30, replyMsg);
									} else {
										ToastUtil.showToastRes(context30, R.string.bz);
									}
								} else
									ToastUtil.showToast(context30, "请求失败！");
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								try {
									// Exception code 0 is reported as a timeout and 404 and 500
									// get their own messages; any other code is appended to a
									// generic message, so 403 shows "请求失败！403".
									if (error.getExceptionCode() == 0) {
										ToastUtil.showToast(context30, "请求超时！");
									} else if (404 == error.getExceptionCode()) {
										ToastUtil.showToast(context30, "服务器连接异常！");
									} else if (500 == error.getExceptionCode()) {
										ToastUtil.showToast(
												context30,
												"请求失败，服务器连接失败！"
														+ error.getExceptionCode());
									} else {

										ToastUtil.showToast(context30, "请求失败！"
												+ error.getExceptionCode());

									}
								} catch (Resources.NotFoundException e) {
									// Logs only when the resource exception's message equals the
									// HTTP error's message; any other NotFoundException is
									// swallowed without output.
									if (e.getMessage()
											.equals(error.getMessage()))
										LogUtil.log("获取404结果/"
												+ error.getExceptionCode() + "/"
												+ error.getMessage() + "/" + msg);
								}

							}
						});
			}
		} else {
			ToastUtil.showToast(context30, "无网络连接，请打开网络");
		}
	}

	@Override
	public void logRequestParams(RequestParams params) {
		// Only query-string parameters are listed; a null list logs nothing.
		List<NameValuePair> queryParams = params.getQueryStringParams();
		if (queryParams != null) {
			for (NameValuePair param : queryParams) {
				LogUtil.log("请求参数：" + param.getName() + "：" + param.getValue());
			}
		}
	}

}
