/*
 * Shows one invoice-issuing entry as the member's name and mobile plus a QR code built from its
 * fields, and lets the member edit it or go to the full list. The entry arrives as a serialized
 * InvoiceKaipiaoBean in the launch intent; initViews draws a first QR code from it. Each onResume
 * then fetches the entry again by its id, and onInvoiceResponse replaces the bean, the name text
 * and, through showQrCode, the QR image with the server's version. The QR payload is always Base64
 * text: a plain concatenation of fields in initViews, and a JSON object in showQrCode.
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

import android.util.Base64;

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
import com.peltenor.bean.Items;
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

public class KaipiaoSecondActivity extends BaseActivity implements View.OnClickListener {

	private Context context21;

	private ImageView backButton; // 返回
	private TextView titleText, addText, editText;
	private FrameLayout emptyLayout; // 空视图
	private FrameLayout qrLayout; // 二维码布局
	private ImageView qrImage; // 二维码
	private TextView nameText;

	/**
	 * Set from the launch intent in initViews, replaced by each successful fetch in
	 * onInvoiceResponse, and passed on to the edit screen by onClick.
	 */
	private InvoiceKaipiaoBean invoice = null;
	/**
	 * Refreshed in every onResume; an empty value makes the add button open the login screen
	 * instead of the list.
	 */
	private String userId;
	private UserSession userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj);
		context21 = this;
		initViews();
	}

	@Override
	public void onResume() {
		// The session has to be read before loadInvoice, which takes the member id and token from
		// userInfo; invoice was already set by initViews during onCreate.
		userInfo = UserSession.newInstance();
		userId = userInfo.getMember_id();
		loadInvoice(invoice.getId());
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("" + this);
		StatService.onPause(this);
	}

	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.a1x);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.titleText = (TextView) findViewById(R.id.title_tv);
		this.titleText.setText("");
		this.addText = (TextView) findViewById(R.id.a98);
		this.addText.setVisibility(View.VISIBLE);
		this.addText.setOnClickListener(this);
		this.addText.setText("");
		this.emptyLayout = (FrameLayout) findViewById(R.id.nt);

		this.qrLayout = (FrameLayout) findViewById(R.id.qr);
		this.qrImage = (ImageView) findViewById(R.id.qu);
		this.nameText = (TextView) findViewById(R.id.l8);
		this.editText = (TextView) findViewById(R.id.qt);
		this.editText.setOnClickListener(this);

		// Reads the bean that the list screen put into the launch bundle.
		invoice = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("");
		if (invoice == null) {
			loadInvoice(invoice.getId());
		} else {
			nameText.setText("" + invoice.getFkfMc() + "" + invoice.getMobile());
			LogUtil.d("" + invoice.toString());
			try {
				// Joins the bean's fields, encodes the bytes as Base64 without line breaks, and
				// draws a 400-pixel QR code from that text; the later fetch replaces this image.
				Bitmap bt = BarcodeUtil.createQrCode(
						Base64.encodeToString((invoice.getFkfMc() + "" + invoice.getMobile() + "" + invoice.getFkfdz() + "" + invoice.getFkfSbh() + ""
								+ invoice.getBankcount() + "" + invoice.getTelephone() + "" + invoice.getBankname()).getBytes(), Base64.NO_WRAP), 400);
				qrImage.setImageBitmap(bt);
				// The QR layout is shown and the empty view hidden only when the code was drawn; a
				// WriterException leaves both as the layout set them.
				emptyLayout.setVisibility(View.GONE);
				qrLayout.setVisibility(View.VISIBLE);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadInvoice(String id) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "10007");
			params.addBodyParameter("member_id", userInfo.getMember_id());
			params.addBodyParameter("token", userInfo.getToken());
			params.addBodyParameter("", id);

			// Dismissed in both callbacks, so the dialog closes whether the request succeeds or
			// fails.
			final Dialog dialog2 = DialogUtils2.showLoadingDialog(context21);

			http.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/api/interfaces.do", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (dialog2.isShowing())
						dialog2.dismiss();
					String result = responseInfo.result;
					onInvoiceResponse(result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (dialog2.isShowing())
						dialog2.dismiss();
				}

			});
		} else {
			ToastUtil.showMessageRes(this, R.string.dp);
		}
	}

	private void onInvoiceResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			JsonParser parser = new JsonParser(); // 解析
			Root root = parser.parseRoot(result);
			if (root.getHead() != null && root.getHead().getService() != null) {
				String replyCode = root.getHead().getService().getReplyCode();
				if (replyCode.equals("0000")) {
					// A body with at least one entry is needed; otherwise the server's reply
					// message is shown as a toast.
					if (root.getBody() != null && root.getBody().getItems().size() != 0) {
						// A null first entry shows the empty view and hides the QR layout.
						if (root.getBody().getItems().get(0) == null) {
							emptyLayout.setVisibility(View.VISIBLE);
							qrLayout.setVisibility(View.GONE);
						} else {
							// Takes the first Item of the first Items entry; only that one record
							// is shown.
							Item item = (Item) ((Items) root.getBody().getItems().get(0)).getItem().get(0);
							invoice = new InvoiceKaipiaoBean();
							invoice.setId(item.get(""));
							invoice.setFkfMc(item.get(""));
							invoice.setFkfSbh(item.get(""));
							invoice.setFkflb(item.get(""));
							invoice.setFkfdz(item.get(""));
							invoice.setUuid(item.get("uuid"));
							invoice.setMobile(item.get("mobile"));
							invoice.setBankcount(item.get("bankcount"));
							invoice.setDefaults(item.get("default"));
							invoice.setTelephone(item.get("telephone"));
							invoice.setBankname(item.get("bankname"));

							nameText.setText("" + item.get("") + "" + item.get("mobile"));
							try {
								String str = item.get("") + "&" + item.get("mobile") + "&" + item.get("")
										+ "&" + item.get("") + "&" + item.get("") + "&" + item.get("")
										+ "&" + item.get("bankcount") + "&" + item.get("telephone") + "&"
										+ item.get("bankname");
								// Draws the QR code again from the fetched item as Base64-encoded
								// JSON, replacing the one drawn in initViews.
								showQrCode(item);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						ToastUtil.showMessage(context21, root.getHead().getService().getReplyMsg());
					}
				} else {
					ToastUtil.showMessage(context21, root.getHead().getService().getReplyMsg());
				}
			} else {
				// When the reply has no head or service section, the parser's error text for the
				// raw response is shown instead.
				ToastUtil.showMessage(context21, parser.parseErrorMessage(result));
			}
		} else {
			ToastUtil.showMessageRes(context21, R.string.c0);
			// An empty response hides the QR layout and shows the empty view along with the toast.
			emptyLayout.setVisibility(View.VISIBLE);
			qrLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 生成二维码
	 * 
	 * @param item
	 */
	public void showQrCode(Item item) {
		Bitmap bt;
		try {
			JsonObject json = new JsonObject();
			json.addProperty("", item.get(""));
			json.addProperty("mobile", item.get("mobile"));
			json.addProperty("email", item.get("email"));
			json.addProperty("payunit", item.get("payunit")); // 开票单位
			json.addProperty("", item.get(""));
			json.addProperty("", item.get(""));
			json.addProperty("bankcount", item.get("bankcount"));
			json.addProperty("telephone", item.get("telephone"));
			json.addProperty("bankname", item.get("bankname"));
			String result = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
			// The QR side is 70% of the screen width, truncated; on a 1080-pixel-wide screen this
			// gives 756 px.
			int size = (int) (DensityUtil.getScreenWidth(context21) * 0.7);
			LogUtil.info("" + size + "//" + json.toString());
			bt = BarcodeUtil.createQrCode(result, size);
			qrImage.setImageBitmap(bt);
		} catch (WriterException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a98:
			// userId comes from the session in onResume; an empty id sends the member to the login
			// screen instead of the list.
			if (!TextUtils.isEmpty(userId)) {
				ActivityNavigator.startActivity(context21, KaipiaoListActivity.class, null);
			} else {
				ActivityNavigator.startActivity(context21, LoginActivity.class, null);
			}

			break;
		case R.id.a1x: // 返回
			ActivityNavigator.finishActivity(context21);
			break;
		case R.id.qt: // 编辑
			Bundle bundle = new Bundle();
			// Passes the current bean to the edit screen, which after a successful fetch is the
			// server's copy rather than the one from the intent.
			bundle.putSerializable("", invoice);
			ActivityNavigator.startActivityForResult(context21, AddKaipiaoActivity.class, bundle, 0);
			break;
		}
	}

}
