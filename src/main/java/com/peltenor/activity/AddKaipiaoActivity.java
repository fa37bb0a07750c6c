/*
 * Collects the invoice title form, validates it, posts it to the server as one encoded payload and
 * closes on success. onCreate decides between add and edit by whether an InvoiceKaipiaoBean came
 * in the intent. In add mode it prefills only the session mobile; in edit mode it prefills every
 * field. The same null check later picks the request mark and whether the record ID is sent. save
 * reads every field through field, validates it, builds the request and handles the XML reply in
 * the callback.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.card.KaipiaoListActivity;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.XMLCodeMessage1;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.PullXml;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 添加/修改开票信息: the invoicing code's title (the paying unit, its tax number, address and
 * telephone, bank and account, and the mobile and e-mail the invoices go to). A new one is sent
 * with mark 10001, the one passed as "kaipiaoBean" is changed with 10003; the fields go as
 * "{Base64 of name=value&…}" in "code", an empty field as "null", as TwoCodeActivity sends them.
 * Done, it answers RESULT_FIRST_USER and tells the title cards to load again (event 999).
 */
public class AddKaipiaoActivity extends BaseActivity implements View.OnClickListener {

	private static final Pattern EMAIL = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

	private Context context;
	private UserSession userSession;
	private InvoiceKaipiaoBean kaipiaoBean;
	private EditText payunitEdit;
	private EditText taxnoEdit;
	private EditText addressEdit;
	private EditText telephoneEdit;
	private EditText banknameEdit;
	private EditText bankcountEdit;
	private EditText mobileEdit;
	private EditText emailEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_kaipiao);
		context = this;
		userSession = UserSession.newInstance();
		ImageView backButton = (ImageView) findViewById(R.id.a1x);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView saveButton = (TextView) findViewById(R.id.a98);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);
		payunitEdit = (EditText) findViewById(R.id.kp_payunit_et);
		taxnoEdit = (EditText) findViewById(R.id.kp_taxno_et);
		addressEdit = (EditText) findViewById(R.id.kp_address_et);
		telephoneEdit = (EditText) findViewById(R.id.kp_telephone_et);
		banknameEdit = (EditText) findViewById(R.id.kp_bankname_et);
		bankcountEdit = (EditText) findViewById(R.id.kp_bankcount_et);
		mobileEdit = (EditText) findViewById(R.id.kp_mobile_et);
		emailEdit = (EditText) findViewById(R.id.kp_email_et);

		TextView titleView = (TextView) findViewById(R.id.title_tv);
		kaipiaoBean = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("kaipiaoBean");
		// With no bean the mobile is prefilled from the session; save sends that one field as both
		// userName and tel.
		if (kaipiaoBean == null) {
			titleView.setText("添加开票信息");
			mobileEdit.setText(userSession.getMobile());
		} else {
			titleView.setText("修改开票信息");
			payunitEdit.setText(kaipiaoBean.getFkfMc());
			taxnoEdit.setText(kaipiaoBean.getFkfSbh());
			addressEdit.setText(kaipiaoBean.getFkfdz());
			telephoneEdit.setText(kaipiaoBean.getTelephone());
			banknameEdit.setText(kaipiaoBean.getBankname());
			bankcountEdit.setText(kaipiaoBean.getBankcount());
			mobileEdit.setText(kaipiaoBean.getMobile());
			emailEdit.setText(kaipiaoBean.getEmail());
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a1x:
			ActivityNavigator.finishActivity(context);
			break;
		case R.id.a98:
			save();
			break;
		}
	}

	private void save() {
		// Each value has gone through field, so an empty input arrives here as the literal "null",
		// and the checks below compare against that word.
		String payunit = field(payunitEdit);
		String mobile = field(mobileEdit);
		String email = field(emailEdit);
		// A payunit typed as the word null is refused the same way as an empty one.
		if ("null".equals(payunit)) {
			ToastUtil.show(context, "收款单位不能为空");
			return;
		}
		// Only the length is checked, not the digits. An empty field becomes "null", 4 characters,
		// and fails; any 11 characters pass.
		if (mobile.length() != 11) {
			ToastUtil.show(context, "手机不是11位，请检查");
			return;
		}
		// An empty e-mail is allowed and is sent as "null"; a filled one must match EMAIL.
		if (!"null".equals(email) && !EMAIL.matcher(email).matches()) {
			ToastUtil.show(context, "邮箱格式不正确");
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showRes(context, R.string.dp);
			return;
		}
		String fields = "userName=" + mobile + "&tel=" + mobile + "&email=" + email + "&payunit=" + payunit
				+ "&address=" + field(addressEdit) + "&buyidentifier=" + field(taxnoEdit)
				+ "&telephone=" + field(telephoneEdit) + "&bankname=" + field(banknameEdit)
				+ "&bankcount=" + field(bankcountEdit);
		// Encodes the joined string's default-charset bytes with NO_WRAP so the payload stays on
		// one line, then wraps it in braces; for example "ab" would become "{YWI=}".
		String code = "{" + Base64.encodeToString(fields.getBytes(), Base64.NO_WRAP) + "}";

		RequestParams params = new RequestParams();
		// Same null test as in onCreate: add sends mark 10001 and a device type, edit sends 10003
		// and the record's ID.
		if (kaipiaoBean == null) {
			params.addBodyParameter("mark", "10001");
			params.addBodyParameter("deviceType", "phone");
		} else {
			params.addBodyParameter("mark", "10003");
			params.addBodyParameter("ID", kaipiaoBean.getId());
		}
		params.addBodyParameter("member_id", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());
		params.addBodyParameter("code", code);
		final Dialog dialog = DialogUtils2.createLoadingDialog(context);
		dialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, UserSession.URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is dismissed first in both callbacks, whatever the reply holds.
				dialog.dismiss();
				XMLCodeMessage1 reply = null;
				// A parse failure leaves reply null, which falls through to the generic failure
				// toast below.
				try {
					reply = PullXml.getXmlCodeMessage1(new ByteArrayInputStream(responseInfo.result.getBytes("UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only reply code "0000" counts as success; any other code shows the server's
				// message and keeps the form open for correction.
				if (reply == null || TextUtils.isEmpty(reply.getReplyCode())) {
					ToastUtil.showRes(context, R.string.c0);
				} else if ("0000".equals(reply.getReplyCode())) {
					ToastUtil.show(context, reply.getReplyMsg());
					EventBus.getDefault().post(new KaipiaoListActivity.EventMessage(999, null));
					// setResult must come before finish for the caller to receive
					// RESULT_FIRST_USER.
					setResult(RESULT_FIRST_USER);
					finish();
				} else {
					ToastUtil.show(context, reply.getReplyMsg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtil.showRes(context, R.string.c0);
			}
		});
	}

	/** The field's text, or "null" when it is empty (as the server reads an empty field). */
	private static String field(EditText edit) {
		// Surrounding spaces are trimmed, so a field holding only spaces also becomes "null".
		String text = edit.getText().toString().trim();
		return TextUtils.isEmpty(text) ? "null" : text;
	}
}
