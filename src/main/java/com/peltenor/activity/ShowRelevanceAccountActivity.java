/*
 * Displays one linked account passed in the Intent extra "RelevanceAccountMsg" and lets the user
 * unbind it. initView looks up the views by id and initData fills them from the extra, so initView
 * has to run first. The unbind button posts mark 0412 with the session's member id and token plus
 * the account's mobile number. handleUnbindResult reads the reply code and closes the screen on
 * "0000".
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.peltenor.bean.RelevanceAccountMsg;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用于展示关联账号，这个界面展示一个账号的信息。
 */
public class ShowRelevanceAccountActivity extends BaseActivity implements
		View.OnClickListener {

	// View
	private ImageView btnBack;
	private TextView tvCount, tvMoney;
	private LinearLayout layoutEmail, layoutCompany;
	private View viewEmailDivider, viewCompanyDivider;
	private Button btnUnbind;// 只要不是主账号，都显示解绑按钮；
	private CircleImageView avatar;
	private TextView tvNick, tvName, tvMobile, tvEmail, tvCompany;

	/**
	 * Read from the Intent; when it is null, every field keeps its layout default and unbinding is
	 * disabled.
	 */
	private RelevanceAccountMsg accountMsg;

	// 数据
	private UserSession userInfo;
	private MainApplication app;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ci);

		// initData writes into the views found by initView, so this order must hold.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		View titleLayout = findViewById(R.id.ub);
		TextView tvTitle = (TextView) titleLayout
				.findViewById(R.id.title_tv);
		tvTitle.setText(R.string.fg);
		btnBack = (ImageView) findViewById(R.id.a1x);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		btnUnbind = (Button) findViewById(R.id.uo);
		btnUnbind.setOnClickListener(this);

		avatar = (CircleImageView) findViewById(R.id.uc);
		tvNick = (TextView) findViewById(R.id.ud);
		tvName = (TextView) findViewById(R.id.ue);
		tvMobile = (TextView) findViewById(R.id.uf);
		tvEmail = (TextView) findViewById(R.id.ui);
		tvCompany = (TextView) findViewById(R.id.ul);
		tvCount = (TextView) findViewById(R.id.um);
		tvMoney = (TextView) findViewById(R.id.un);
		layoutEmail = (LinearLayout) findViewById(R.id.uh);
		layoutCompany = (LinearLayout) findViewById(R.id.uk);
		viewEmailDivider = findViewById(R.id.ug);
		viewCompanyDivider = findViewById(R.id.uj);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		userInfo = UserSession.newInstance();
		app = (MainApplication) getApplication();
		// A missing extra gives null; then only the button is disabled and no text is set.
		accountMsg = (RelevanceAccountMsg) this.getIntent()
				.getSerializableExtra("RelevanceAccountMsg");
		// 展示要显示的内容
		if (null == accountMsg)
			btnUnbind.setEnabled(false);
		else {
			btnUnbind.setEnabled(true);
			avatar.setImageResource(R.drawable.mi);
			// An empty or null nick, name or mobile falls back to R.string.cb, while count and
			// money fall back to "0".
			if (!TextUtils.isEmpty(accountMsg.getNick())) {
				tvNick.setText(accountMsg.getNick());
			} else {
				tvNick.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(accountMsg.getName())) {
				tvName.setText(accountMsg.getName());
			} else {
				tvName.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(accountMsg.getMobile())) {
				tvMobile.setText(accountMsg.getMobile());
			} else {
				tvMobile.setText(R.string.cb);
			}
			// The email divider and row are shown only when an email exists and are hidden
			// otherwise.
			if (!TextUtils.isEmpty(accountMsg.getEmail())) {
				viewEmailDivider.setVisibility(View.VISIBLE);
				layoutEmail.setVisibility(View.VISIBLE);
				tvEmail.setText(accountMsg.getEmail());
			} else {
				viewEmailDivider.setVisibility(View.GONE);
				layoutEmail.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(accountMsg.getCompany())) {
				viewCompanyDivider.setVisibility(View.VISIBLE);
				layoutCompany.setVisibility(View.VISIBLE);
				tvCompany.setText(accountMsg.getCompany());
			} else {
				viewCompanyDivider.setVisibility(View.VISIBLE);
				layoutCompany.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(accountMsg.getCount())) {
				tvCount.setText(accountMsg.getCount());
			} else {
				tvCount.setText("0");
			}
			if (!TextUtils.isEmpty(accountMsg.getMoney())) {
				tvMoney.setText(accountMsg.getMoney());
			} else {
				tvMoney.setText("0");
			}

			// is_main "1" hides the unbind button; any other value shows it.
			if (accountMsg.getIs_main().equals("1")) {
				btnUnbind.setVisibility(View.GONE);
			} else
				btnUnbind.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.debug("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uo:
			unbindAccount();
			break;
		case R.id.a1x:
			ActivityNavigator.goBack(this);
			break;

		default:
			break;
		}
	}

	// 解绑关联账号。
	private void unbindAccount() {
		// With no network, the R.string.dp toast is shown and nothing is sent.
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "0412");
			params.addBodyParameter("member_id",
					userInfo.getMember_id());
			params.addBodyParameter("token", userInfo.getToken());
			params.addBodyParameter("mobile", accountMsg.getMobile());
			// The loading dialog is dismissed in both callbacks, each of which checks isShowing
			// first.
			final Dialog dialog = DialogUtils2.showLoadingDialog(context);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://www.share-app.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (dialog.isShowing())
								dialog.dismiss();
							String returnMsg = responseInfo.result;
							// The raw response string goes to handleUnbindResult, which parses it
							// and reports the result.
							handleUnbindResult(returnMsg);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing())
								dialog.dismiss();
						}
					});
		} else {
			ToastUtil.showToastRes(this, R.string.dp);
		}
	}

	// 解绑后的数据
	private void handleUnbindResult(String result) {
		// A null or empty result, or a reply with no head or service, shows R.string.c0; any code
		// other than "0000" shows the server's reply message.
		if (result != null && !result.equals("")) {
			JsonParser jsonParser = new JsonParser();
			// 把网络返回数据解析成Root对象
			Root root = jsonParser.parseRoot(result);
			if (root.getHead() != null && null != root.getHead().getService()) {
				String replyCode = root.getHead().getService().getReplyCode();
				if (replyCode.equals("0000")) {
					ToastUtil.showToastRes(this, R.string.d7);
					// After a successful unbind, finish closes this screen and returns to the one
					// that started it.
					finish();
				} else {
					ToastUtil.showToast(this, root.getHead().getService()
							.getReplyMsg());
				}
			} else {
				ToastUtil.showToastRes(this, R.string.c0);
			}
		} else {
			ToastUtil.showToastRes(this, R.string.c0);
		}
	}
}
