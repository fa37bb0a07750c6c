/*
 * Displays the signed-in member's billing details as a QR code. Each onResume re-reads the token
 * and posts mark 10004 to fetch the member's list. parseResponse3 takes the first item of the
 * first group, stores it in invoiceInfo for the edit screen, prints its name and mobile, and draws
 * a QR code from Base64-encoded JSON of its fields. An empty first group switches to the empty
 * layout, and a successful reply with no body or no groups closes the screen. The edit button
 * hands invoiceInfo on, and "更多" opens the list or the login screen depending on the token read at
 * the last resume.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BarcodeUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import android.util.Base64;

/**
 * 开票二维码界面
 *
 */
public class KaipiaoActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView editButton;
	/** The signed-in member's token: "更多" opens the list when there is one, else the login screen. */
	private String loginToken;
	private TextView titleView;
	private ImageView backButton;
	private TextView invoiceHeaderView;
	private ImageView qrCodeView;
	private FrameLayout emptyLayout;
	private FrameLayout contentLayout;
	private UserSession userSession;
	/**
	 * Stays null until a successful reply carries at least one item; while it is null the edit
	 * button does nothing. A later empty reply does not clear it.
	 */
	private InvoiceKaipiaoBean invoiceInfo = null;

	private TextView moreButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj);
		context = this;
		userSession = UserSession.newInstance();
		loginToken = userSession.getToken();
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("开票码");
		moreButton = (TextView) findViewById(R.id.a98);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		moreButton.setText("更多");

		emptyLayout = (FrameLayout) findViewById(R.id.nt);
		contentLayout = (FrameLayout) findViewById(R.id.qr);
		qrCodeView = (ImageView) findViewById(R.id.qu);
		invoiceHeaderView = (TextView) findViewById(R.id.l8);
		editButton = (TextView) findViewById(R.id.qt);
		editButton.setOnClickListener(this);
	}

	/**
	 * 请求开票码列表
	 */
	private void requestKaipiaoList() {
		// Without a network only a toast is shown, and the current layouts stay as they were.
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mark", "10004");//接口标识码
			requestParams.addBodyParameter("member_id", userSession.getMember_id());//登录信息存储返回的用户id
			requestParams.addBodyParameter("token", userSession.getToken());//登录信息存储返回的token
			final Dialog dialog = DialogUtils2.createLoadingDialog(context);

			httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoices.example/app/interfaces.do", requestParams,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if(dialog.isShowing()) {
								dialog.dismiss();
							}
							String resultJson = responseInfo.result;
							parseResponse3(resultJson);
						}
						@Override
						public void onFailure(HttpException e, String s) {
							if(dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		} else {
			ToastUtil.showRes(this, R.string.dp);
		}
	}

	private void parseResponse3(String resultJson) {
		// An empty response and one without head or service both end with toast c0 and leave the
		// layouts unchanged.
		if (!TextUtils.isEmpty(resultJson)) {
			JsonParser parser = new JsonParser();
			Root root = parser.parseRoot(resultJson);
			if (root.getHead() != null && root.getHead().getService() != null) {
				String replyCode = root.getHead().getService().getReplyCode();
				if (replyCode.equals("0000")) {
					// Success with no body or an empty group list closes the screen. A first group
					// that is present but has no items keeps the screen open on the empty layout.
					if (root.getBody() == null || root.getBody().getItems().size() == 0) {
						finish();
					} else {
						if (root.getBody().getItems().get(0) == null || root.getBody().getItems().get(0).getItem().size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							contentLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							contentLayout.setVisibility(View.VISIBLE);
							Item item = root.getBody().getItems().get(0).getItem().get(0);
							invoiceInfo = new InvoiceKaipiaoBean();
							// Copies the fields into a bean that travels to the edit screen as a
							// Serializable extra. The "default" key is stored through setDefaults.
							invoiceInfo.setId(item.get("id"));
							invoiceInfo.setFkfMc(item.get("fkfMc"));
							invoiceInfo.setFkfSbh(item.get("fkfSbh"));
							invoiceInfo.setFkflb(item.get("fkflb"));
							invoiceInfo.setFkfdz(item.get("fkfdz"));
							invoiceInfo.setUuid(item.get("uuid"));
							invoiceInfo.setMobile(item.get("mobile"));
							invoiceInfo.setBankcount(item.get("bankcount"));
							invoiceInfo.setDefaults(item.get("default"));
							invoiceInfo.setTelephone(item.get("telephone"));
							invoiceInfo.setBankname(item.get("bankname"));

							invoiceHeaderView.setText("发票抬头：" + item.get("fkfMc") +"\n" + "手机号码：" + item.get("mobile"));
							//生成二维码
							try {
								String strencode = item.get("fkfMc") + "&" + item.get("mobile") + "&" + item.get("") + "&" + item.get("") + "&" + item.get("fkfdz")
									+ "&" + item.get("fkfSbh") + "&" + item.get("bankcount") + "&" + item.get("telephone") + "&" + item.get("bankname");
								// generateQrCode reads the item directly, not invoiceInfo.
								generateQrCode(item);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// Any other reply code reveals the empty layout.
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.showRes(context, R.string.c0);
			}
		} else {
			ToastUtil.showRes(context, R.string.c0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so returning from the login screen makes "更多" open the list.
		loginToken = userSession.getToken();
		// Fetching here rather than in onCreate refreshes the code whenever the screen returns,
		// including from the edit screen, whose result this class does not handle.
		requestKaipiaoList();//在onResume()中做异步任务
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void generateQrCode(Item item) {
		try {
			// Nine fields go into one JSON object, including email and payunit, which the header
			// text does not show.
			JsonObject Jobstr = new JsonObject();
			Jobstr.addProperty("fkfMc", item.get("fkfMc"));
			Jobstr.addProperty("mobile", item.get("mobile"));
			Jobstr.addProperty("email", item.get("email"));
			Jobstr.addProperty("payunit", item.get("payunit"));
			Jobstr.addProperty("fkfdz", item.get("fkfdz"));
			Jobstr.addProperty("fkfSbh", item.get("fkfSbh"));
			Jobstr.addProperty("bankcount", item.get("bankcount"));
			Jobstr.addProperty("telephone", item.get("telephone"));
			Jobstr.addProperty("bankname", item.get("bankname"));
			//生成二维码
			String encodeStr = Base64.encodeToString(Jobstr.toString().getBytes(), Base64.NO_WRAP);
			// The code is sized to 70% of the screen width, truncated to an int; for example, 1080
			// px gives 756 px.
			int with= (int) (0.7*DensityUtil.getScreenWidth(context));
			LogUtil.info("本机宽度："+with+"//"+Jobstr.toString());
			Bitmap qrCode = BarcodeUtil.createQrCode(encodeStr, with);
			qrCodeView.setImageBitmap(qrCode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qt://编辑
			// Before the first successful load the tap is ignored. Request code 0 is passed, but
			// this class has no onActivityResult, so the refresh comes from onResume.
			if (invoiceInfo != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("kaipiaoBean", invoiceInfo);
				ActivityNavigator.startForResult(context, AddKaipiaoActivity.class, bundle, 0);
			}
			break;

		case R.id.a1x:
			ActivityNavigator.back(context);
			break;

		case R.id.a98:
			// Decided by the token captured at the last onResume, not by a fresh read.
			if (!TextUtils.isEmpty(loginToken)) {
				ActivityNavigator.start(context, KaipiaoListActivity.class, null);
			} else {
				ActivityNavigator.start(context, LoginActivity.class, null);
			}
			break;
		}
	}
}
