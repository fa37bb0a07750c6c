/*
 * Lets a user enter an invoice code and number, look up the region and invoice types that code
 * belongs to, fill in whatever extra fields that type needs, and open ScanFpResultActivity with
 * the query outcome. The lookup starts through stringThread in mode 3, either when the number
 * field gains focus or when the screen opens with an fpdm extra. myHandler's case 3 reads the
 * reply, shows the region, the type selector, the captcha row and the extra input rows. The query
 * button runs check(), shows a loading dialog, gathers fields with getInputParam() and posts them
 * from fpcxHttpRequest(), whose reply is parsed as XML or JSON depending on invoiceTypeName.
 * invoiceTypeId, invoiceTypeName, inputLayoutViews and hasAddView are shared across these steps,
 * and clearInputLayout() resets them whenever the code field regains focus.
 */
package com.peltenor.mobileclient;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.tool.Config;
import com.peltenor.activity.FpcxSupportCityActivity;
import com.peltenor.bean.YoushangJsonBean;
import com.peltenor.bean.YoushangJsonBean.InvoiceTypeBean;
import com.peltenor.bean.FpcxResultBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.OtherInvoiceResultBean;
import com.peltenor.tool.BaseDaoImpl;
import com.peltenor.tool.DatePickerHelper;
import com.peltenor.tool.HttpURLConnectRequest;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.PageJumps;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.StringThread;
import com.peltenor.util.ToastUtil;
import com.peltenor.tool.UUid;
import com.peltenor.tool.XmlPacket;
import com.peltenor.view.ClearEditText;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 发票查询
 */
public class FptFpcxActivity extends BaseActivity {

	private TextView tv_titlebar_title;
	private AutoCompleteTextView et_fpdm;
	private EditText et_fphm;
	private XmlPacket xmlPacket;
	private Button btn_clear;
	private StringThread stringThread;
	private TextView fp_location;
	private Button btn_show_support_location;
	private BaseDaoImpl baseDaoImpl;
	private String fpdm;
	private UserSession mainConstant;
	private String token;
	private LinearLayout ll_inputParam;
	/**
	 * Extra input rows built by addViewToInputLayout(), each inflated from item_fpcx_input with a
	 * tv_text label and an et field; getInputParam() and check() read them by label.
	 */
	private ArrayList<View> inputLayoutViews;
	private ImageView iv_yzm;
	private LinearLayout ll_yzm;
	private EditText et_yzm;
	/**
	 * Id of the invoice type currently selected (index 0 after a lookup, or whichever popup button
	 * was pressed); it is sent with the query and with each captcha image request.
	 */
	private String invoiceTypeId;
	private LinearLayout ll_fplx;
	/**
	 * Name of the first invoice type from the lookup; when empty or null, fpcxHttpRequest() parses
	 * the reply as XML, otherwise as JSON into FpcxResultBean.
	 */
	private String invoiceTypeName;
	private Dialog dialogshow;
	private MainApplication app;
	private ProgressDialogUtil dialogUtil;
	private String member_id;
	private HttpURLConnectRequest httpUrl;
	/**
	 * Set to 1 once addViewToInputLayout() has built rows, so refocusing the number field does not
	 * repeat the lookup; clearInputLayout() puts it back to 0.
	 */
	private int hasAddView = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fpt_fpcx);
		app = MainApplication.getInstance();
		app.addActivity(this);
		dialogUtil = new ProgressDialogUtil();
		mainConstant = UserSession.newInstance();
		token = mainConstant.getToken();
		member_id = mainConstant.getmember_id();
		initView();
	}

	public void initView() {
		// A View's findViewById matches its own id, so the second lookup returns the same title
		// view.
		tv_titlebar_title = (TextView) findViewById(R.id.title_tv).findViewById(
				R.id.title_tv);
		tv_titlebar_title.setText("发票查询");

		ImageView title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_back_iv.setVisibility(View.VISIBLE);
		title_back_iv.setOnClickListener(onClickListener);

		Button title_right = (Button) findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("查询");
		title_right.setOnClickListener(onClickListener);

		fp_location = (TextView) findViewById(R.id.fp_location);
		et_fpdm = (AutoCompleteTextView) findViewById(R.id.et_fpdm);
		et_fphm = (EditText) findViewById(R.id.et_fphm);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_show_support_location = (Button) findViewById(R.id.btn_show_support_location);
		btn_clear.setOnClickListener(onClickListener);
		btn_show_support_location.setOnClickListener(onClickListener);
		ll_inputParam = (LinearLayout) findViewById(R.id.ll_inputParam);
		ll_fplx = (LinearLayout) ll_inputParam.findViewById(R.id.ll_fplx);

		// Shows the 10-or-12 digit hint as soon as the user touches a code field of the wrong
		// length; returning false lets the normal touch handling (focus, cursor) go on.
		et_fpdm.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (et_fpdm.getText().toString().length() != 10
							&& et_fpdm.getText().toString().length() != 12) {
						int ecolor = Color.BLACK;// 这里就填你自己要设置的颜色
						String estring = "请输入10或12位代码";
						ForegroundColorSpan fgcspan = new ForegroundColorSpan(
								ecolor);
						SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
								estring);
						ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
						et_fpdm.setError(ssbuilder);
					}
				}
				return false;
			}
		});

		// 添加代码输入框自动提示 begin
		httpUrl = new HttpURLConnectRequest(this);
		xmlPacket = new XmlPacket();
		stringThread = new StringThread(FptFpcxActivity.this, httpUrl);
		baseDaoImpl = new BaseDaoImpl(this);
		// Suggestions start after a single typed character, matching loadInitFpdm() being called
		// at length 1.
		et_fpdm.setThreshold(1);
		// Gaining focus on the code field means the code may change, so the region-specific rows
		// from the previous lookup are dropped.
		et_fpdm.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					clearInputLayout();
				}
			}
		});
		et_fphm.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_fpdm.selectAll();
					// After a successful lookup has built the rows, moving between fields must not
					// rebuild them.
					if (hasAddView == 1) { // 如果已经显示过了，就不要再显示了
						return;
					}
					// Only codes of exactly 10 or 12 characters trigger the region lookup; both
					// lengths make the same mode-3 call, whose reply myHandler's case 3 reads from
					// stringThread.getstringxml().
					if (et_fpdm.getText().toString().length() == 10) {
						LogUtil.e("10位归属地查询");
						stringThread.start(et_fpdm.getText().toString(), "",
								3);
					} else if (et_fpdm.getText().length() == 12) {
						LogUtil.e("12位归属地查询");
						stringThread.start(et_fpdm.getText().toString(), "",
								3);
					}
				}
			}
		});
		et_fpdm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The suggestion list is reloaded from local storage each time the text becomes
				// one character long, e.g. after typing the first digit; it holds codes saved by
				// insertFpdm() after successful queries.
				if (et_fpdm.getText().length() == 1) {
					loadInitFpdm();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 添加代码输入框自动提示 end

		fpdm = getIntent().getStringExtra("fpdm");
		// When opened with a code (and number) in the intent, the fields are pre-filled and the
		// region lookup starts at once, without waiting for focus on the number field.
		if (!TextUtils.isEmpty(fpdm)) {
			String fphm = getIntent().getStringExtra("fphm");
			et_fpdm.setText(fpdm);
			et_fphm.setText(fphm);
			stringThread.start(et_fpdm.getText().toString(), "",
					3);
		}
	}

	/**
	 * 当地区发生改变时，清空输入框
	 */
	protected void clearInputLayout() {
		// Leaves the code and number text untouched; only the region label, type selection,
		// captcha row and extra rows are reset. A null invoiceTypeName sends the next query down
		// the XML path.
		fp_location.setText("");
		hasAddView = 0;
		invoiceTypeName = null;
		invoiceTypeId = null;
		if (ll_fplx != null)
			ll_fplx.setVisibility(View.GONE);
		if (ll_yzm != null)
			ll_yzm.setVisibility(View.GONE);
		if (inputLayoutViews != null && inputLayoutViews.size() >= 0) {
			// The views are removed from ll_inputParam before the list is cleared; clearing the
			// list alone would leave them on screen.
			for (View v : inputLayoutViews) {
				ll_inputParam.removeView(v);
			}
			inputLayoutViews.clear();
		}
	}

	public void setContent() {
		// Pre-fills code and number from a serialized InvoiceResultBean extra, if one was passed.
		if (getIntent() != null
				&& getIntent().getSerializableExtra("resultBean") != null) {
			InvoiceResultBean resultBean = (InvoiceResultBean) getIntent()
					.getSerializableExtra("resultBean");
			OtherInvoiceResultBean otherBean = resultBean.getOtherBean();
			et_fpdm.setText(otherBean.getFpdm());
			et_fphm.setText(otherBean.getFphm());
		}
	}

	private void showYzmLayout(List<InvoiceTypeBean> invoiceType, int index) {
		// A yzmUrl of "Y" means this invoice type needs a captcha; any other value, including
		// null, hides the captcha row.
		String yzmUrl = invoiceType.get(index).getYzmUrl();
		// Stored here so the captcha request, its refresh on tap and the later query all use the
		// same selected type.
		invoiceTypeId = invoiceType.get(index).getInvoiceTypeId();
		LogUtil.e("是否需要验证码:" + yzmUrl);
		ll_yzm = (LinearLayout) ll_inputParam.findViewById(R.id.ll_yzm);
		if ("Y".equals(yzmUrl)) {
			ll_yzm.setVisibility(View.VISIBLE);
			findViewById(R.id.line_yzm).setVisibility(View.VISIBLE);
			iv_yzm = (ImageView) ll_yzm.findViewById(R.id.iv_yzm);
			et_yzm = (EditText) ll_yzm.findViewById(R.id.et_yzm);
			// The image loads on a worker thread and arrives through myHandler as message 111.
			getYzmImage(invoiceTypeId);
			iv_yzm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the image fetches a fresh captcha for the same type.
					getYzmImage(invoiceTypeId);
				}
			});
		} else {
			ll_yzm.setVisibility(View.GONE);
			findViewById(R.id.line_yzm).setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the text of every field, including the extra rows, but keeps the rows themselves and
	 * the region selection.
	 */
	public void clearInputParamText() {
		et_fpdm.setText("");
		et_fphm.setText("");
		if (et_yzm != null) {
			et_yzm.setText("");
		}
		if (inputLayoutViews == null || inputLayoutViews.size() < 1) {
			return;
		}
		for (View view : inputLayoutViews) {
			ClearEditText et = (ClearEditText) view.findViewById(R.id.et);
			et.setText("");
		}
	}

	/**
	 * Collects the query parameters. Code, number and invoiceTypeId are always put (invoiceTypeId
	 * may be null before any lookup); the captcha key is added once et_yzm has been found, even if
	 * its row is now hidden.
	 */
	protected HashMap<String, String> getInputParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		String fpdm = et_fpdm.getText().toString();
		// 发票代码
		map.put("fpdm", fpdm);

		String fphm = et_fphm.getText().toString();
		// 发票号码
		map.put("fphm", fphm);

		map.put("invoiceTypeId", invoiceTypeId);

		if (et_yzm != null) {
			String yzm = et_yzm.getText().toString();
			// 验证码
			map.put("yzm", yzm);
		}
		if (inputLayoutViews == null || inputLayoutViews.size() < 1) {
			return map;
		}
		// Extra rows are mapped by their label text, which addViewToInputLayout() built as label
		// plus a full-width colon; e.g. a row labelled "发票密码：" is sent as fpmm. Labels not listed
		// here, such as "收款方名称：", are not sent. Both taxpayer-number labels map to xhfswdjh, so if
		// both appear the later row wins.
		for (View v : inputLayoutViews) {
			TextView tv = (TextView) v.findViewById(R.id.tv_text);
			ClearEditText et = (ClearEditText) v.findViewById(R.id.et);
			String key = tv.getText().toString();
			String value = et.getText().toString();
			LogUtil.e("key:" + key + "，value:" + value);
			if ("纳税人识别号：".equals(key)) {
				map.put("xhfswdjh", value);
			} else if ("发票密码：".equals(key)) {
				map.put("fpmm", value);
			} else if ("开票日期：".equals(key)) {
				map.put("kprq", value);
			} else if ("开票金额：".equals(key)) {
				map.put("kpje", value);
			} else if ("税控码：".equals(key)) {
				map.put("skm", value);
			} else if ("机器编号：".equals(key)) {
				map.put("jqbh", value);
			} else if ("开票单位：".equals(key)) {
				map.put("xhfmc", value);
			} else if ("开票方税务登记号：".equals(key)) {
				map.put("xhfswdjh", value);
			} else if ("校验码：".equals(key)) {
				map.put("jym", value);
			}
		}
		return map;
	}

	/**
	 * inputFields is a semicolon-separated list whose entries start with a label before '#'. E.g.
	 * "发票代码#a;开票日期#b" skips the code entry and adds one row labelled "开票日期：" with a date picker.
	 * Old rows are not removed from ll_inputParam here; clearInputLayout() and the popup buttons
	 * remove them before calling.
	 */
	private void addViewToInputLayout(String inputFields) {
		String[] params = inputFields.split(";");
		if (inputLayoutViews != null) {
			inputLayoutViews.clear();
		}
		inputLayoutViews = new ArrayList<View>();
		hasAddView = 1;
		for (String field : params) {
			LogUtil.e("xxxxx:" + field);
			// An entry with no '#' uses the whole entry as its label.
			String tv_text = field.split("#")[0];
			if ("发票代码".equals(tv_text) || "发票号码".equals(tv_text)
					|| "验证码".equals(tv_text)) {
				// 发票代码、号码、验证码，不要再显示。因为输入框中已经有了
				continue;
			}
			View v = View.inflate(FptFpcxActivity.this, R.layout.item_fpcx_input,
					null);
			TextView tv = (TextView) v.findViewById(R.id.tv_text);
			final ClearEditText et = (ClearEditText) v.findViewById(R.id.et);
			tv.setText(tv_text + "：");
			// Rows are appended to the layout and tracked together, so later removal and
			// validation cover the same set.
			ll_inputParam.addView(v);
			inputLayoutViews.add(v);
			if ("开票日期".equals(tv_text)){
				// The date field opens a picker on focus instead of relying on typing;
				// DatePickerHelper is given et to fill in.
				et.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFoucs) {
						if (hasFoucs) {
							new DatePickerHelper(FptFpcxActivity.this, et).showDialog("选择日期");
						}
					}
				});
			} else if ("收款方名称".equals(tv_text)) {
				// These name- and identifier-like fields get a plain text keyboard; other rows
				// keep the input type from the item layout.
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if ("纳税人识别号".equals(tv_text)) {
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if ("开票单位".equals(tv_text)) {
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
	}

	private void getYzmImage(String invoiceTypeId) {
		// Builds a GET URL carrying the request mark, device id, the code currently typed and the
		// selected type id, so the server can issue a captcha for that type.
		final String urlStr = UserSession.URL +
			"?" + "mark=" + "0703" +
			"&deviceType=" + "android" +
			"&deviceId=" + new UUid(this).getDeviceUuid().toString() +
			"&fpdm=" + et_fpdm.getText().toString() +
			"&invoiceTypeId=" + invoiceTypeId;
		LogUtil.e(urlStr);
		// The download runs off the main thread because Android does not allow network access
		// there; the bitmap is passed to myHandler to be shown on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getYzmBitmap(urlStr);
				// A failed download sends nothing, so the previous captcha image stays on screen.
				if (bitmap != null) {
					LogUtil.e("获得了Bitmap");
					Message message = Message.obtain();
					message.obj = bitmap;
					message.what = 111;
					myHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/** 获取网络图片 */
	private Bitmap getYzmBitmap(String imageThumbUrl) { InputStream is = null;
	try {
		// The URL is passed through Config.serverUrl before the connection is opened.
		URL url = new URL(Config.serverUrl(imageThumbUrl));
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		is = new BufferedInputStream(httpURLConnection.getInputStream());
		// decodeStream returns null when the bytes are not an image, which getYzmImage() treats as
		// no result.
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		httpURLConnection.disconnect();
		return bitmap;
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	return null;
	}

	public void loadInitFpdm() {
		List<String> fpdm_list = baseDaoImpl
				.getFpdm();
		// The adapter is replaced only when stored codes exist; an empty store keeps whatever
		// adapter was set before.
		if (fpdm_list.size() > 0) {
			String[] fpdm = new String[fpdm_list.size()];
			for (int i = 0; i < fpdm_list.size(); i++) {
				fpdm[i] = fpdm_list.get(i);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.listview, fpdm_list);
			et_fpdm.setAdapter(adapter);
		}
	}

	/**
	 * Receives results on the main thread: what 1 is a query reply in XML, what 3 the region
	 * lookup reply, and what 111 a captcha bitmap.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			InvoiceResultBean resultBean;
			switch (msg.what) {
				case 1:// 查询发票结果xml
					intent = new Intent(getApplicationContext(), ScanFpResultActivity.class);
					try {
						//关闭加载窗口
						if(dialogshow!=null){
							dialogshow.dismiss();
						}
						// 获取结果的字符串
						String data = stringThread.getstringxml();
						if (TextUtils.isEmpty(data)) {
							ToastUtil.showToast(FptFpcxActivity.this, "连接服务器出错");
							return;
						}
						LogUtil.e(data);
						// 解析返回xml
						resultBean = xmlPacket.parseQueryDetailXml(data);
						// A reply that does not parse shows a failure toast and empties all
						// inputs.
						if (resultBean == null) {
							ToastUtil.showToast(FptFpcxActivity.this, "发票查询失败");
							clearInputParamText();
							return;
						}
						Map<String, String> contentMap = resultBean.getContentMap();
						// 是否查询发票成功
						if ("0".equals(resultBean.getReplyCode())) {
							for (Entry<String, String> entry : contentMap
									.entrySet()) {
								LogUtil.e(entry.getKey() + " === " + entry.getValue());
								if ("此发票与北京市地方税务局后台数据信息不符!此发票不得作为财务报销凭证，任何单位和个人有权拒收并举报！".equals(entry.getValue())){
									intent.putExtra("showError", "yes");
									startActivity(intent);
									return;
								}
							}
							// The typed code and number are added to the result content, and the
							// code is saved so it appears in later suggestions.
							contentMap.put("发票代码", et_fpdm.getText().toString());
							contentMap.put("发票号码", et_fphm.getText().toString());
							resultBean.setContentMap(contentMap);
							intent.putExtra("resultBean", resultBean);
							baseDaoImpl
									.insertFpdm(et_fpdm.getText().toString());
							startActivity(intent);
						} else if ("查询接口未返回数据".equals(resultBean.getReplyMsg())) {
							intent.putExtra("showError", "yes");
							intent.putExtra("guishudi", et_fpdm.getText().toString());
							intent.putExtra("errormsg", "该税局未返回数据，请直接到税局官方网站查询");
							startActivity(intent);
						} else if ("查询失败，请稍后再试或直接到税局官方网站查询！".equals(resultBean.getReplyMsg())) {
							intent.putExtra("showError", "yes");
							intent.putExtra("guishudi", et_fpdm.getText().toString());
							intent.putExtra("errormsg", "查询失败，请直接到税局官方网站查询");
							startActivity(intent);
						} else if ("验证码填写错误".equals(resultBean.getReplyMsg())) {
							LogUtil.e(resultBean.getReplyCode());
							ToastUtil.showToast(FptFpcxActivity.this,"验证码填写错误");
							return;// 验证码填写错误时不转Activity
						} else if ("未查询到发票信息".equals(resultBean.getReplyMsg())) {
							intent.putExtra("showError", "yes");
							intent.putExtra("guishudi", et_fpdm.getText().toString());
							startActivity(intent);
						} else {
							intent.putExtra("guishudi", et_fpdm.getText().toString());
							intent.putExtra("showError", "yes");
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(FptFpcxActivity.this, "发票信息查询失败", Toast.LENGTH_LONG).show();
						LogUtil.e(e.getMessage());
						intent.putExtra("showError", "yes");
						startActivity(intent);
					}
					break;
				case 3:// 验证发票代码归属地的接口
					try {
						String result = stringThread.getstringxml();
						LogUtil.e("查询发票归属地："+result);
						if (TextUtils.isEmpty(result)) {
							ToastUtil.showToast(FptFpcxActivity.this,"服务器暂时无法查验");
							return;
						}
						// The parameter area is shown once any reply arrives, before it is parsed.
						ll_inputParam.setVisibility(View.VISIBLE);
						Gson gson = new Gson();
						YoushangJsonBean inputParamBean =
								gson.fromJson(result, YoushangJsonBean.class);
						if (inputParamBean == null) {
							ToastUtil.showToast(FptFpcxActivity.this, "服务器暂时无法查验");
							return;
						}
						String cityName = inputParamBean.getCityName();
						ArrayList<String> cityList = new ArrayList<String>();
						cityList.add("黑龙江地税");
						cityList.add("吉林国税");
						cityList.add("吉林地税");
						cityList.add("深圳地税");
						cityList.add("湖北地税");
						cityList.add("北京国税");
						cityList.add("兰州国税");
						cityList.add("兰州地税");
						cityList.add("天津国税");
						cityList.add("重庆国税");
						cityList.add("重庆地税");
						cityList.add("新疆地税");
						cityList.add("宁夏地税");
						cityList.add("宁夏国税");
						cityList.add("河北地税");
						cityList.add("青海国税");
						cityList.add("江苏地税");
						cityList.add("河南地税");
						// If the returned region name exactly matches one of these entries, the
						// name is shown with a red unsupported note and handling stops. No type,
						// captcha or extra rows are built, and hasAddView stays 0, so focusing the
						// number field again repeats the lookup.
						for (String string : cityList) {
							if (string.equals(cityName)) {
								String error = cityName + "<font color = #E80C29> " +
									"该地区暂不支持查询" + "</font>";
								fp_location.setText(Html.fromHtml(error));
								return;
							}
						}
						fp_location.setText(cityName);
						final List<InvoiceTypeBean> invoiceType =
								inputParamBean.getInvoiceType();
						// A region with no invoice types shows only its name.
						if (invoiceType == null || invoiceType.size() < 1) {
							return;
						}
						// The first type is the default selection; its name also decides how
						// fpcxHttpRequest() parses the query reply.
						invoiceTypeName = invoiceType.get(0).getInvoiceTypeName();
						if (!TextUtils.isEmpty(invoiceTypeName)) {
							ll_fplx.setVisibility(View.VISIBLE);
							final TextView tv_fplx = (TextView) ll_fplx
									.findViewById(R.id.tv_fplx);
							tv_fplx.setText(invoiceTypeName);
							// Tapping the type row opens a popup listing the types for switching.
							ll_fplx.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									showFpcxPop(tv_fplx, invoiceType);
								}
							});
						} else {
							ll_fplx.setVisibility(View.GONE);
						}
						// Captcha and extra rows are built for index 0, matching the default type
						// name shown above.
						showYzmLayout(invoiceType, 0);
						addViewToInputLayout(invoiceType.get(0).getInputFields());
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e(e.getMessage());
						ToastUtil.showToast(FptFpcxActivity.this, "服务器暂时无法查验");
					}
					break;
				case 111:
					// The bitmap is applied only once a captcha view has been looked up by
					// showYzmLayout().
					if (iv_yzm != null&&msg.obj!=null) {
						LogUtil.e("设置了Bitmap");
						Bitmap b =(Bitmap) msg.obj;
						iv_yzm.setImageBitmap(b);
					}
					break;
				default:
					break;
			}
		}
	};

	public OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_back_iv:
					PageJumps.finish(FptFpcxActivity.this);
					break;
				case R.id.title_right: // 查询
					// Nothing is sent unless every check passes; check() marks the first invalid
					// field.
					if(check()){
						// 显示加载窗口
						dialogshow = ProgressDialogUtil.createLoadingDialog(FptFpcxActivity.this, "请稍后，查询中...");
						// The dialog is stored so whichever reply handler runs can dismiss it.
						dialogshow.show();
						// 网络请求
						fpcxHttpRequest(getInputParam());
					}
					break;
				case R.id.btn_clear:
					LogUtil.e("清空");
					clearInputParamText();
					break;
				case R.id.btn_show_support_location:
					PageJumps.PageJumps(FptFpcxActivity.this,
							FpcxSupportCityActivity.class, null);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 创建发票查询 popup
	 */
	private void showFpcxPop(final TextView tv_fplx, final List<InvoiceTypeBean> invoiceType) {
		// The popup is created with tv_fplx's size and tv_fplx as its first content;
		// setContentView below replaces that content with the inflated button layout.
		final PopupWindow popupWindow = new PopupWindow (tv_fplx, tv_fplx.getWidth(), tv_fplx.getHeight());
		//参数1，宽；参数2，高
		popupWindow.setWindowLayoutMode(200, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_item_fplx, null, false);

		Button btn1 = (Button) view.findViewById(R.id.btn_1);
		Button btn2 = (Button) view.findViewById(R.id.btn_2);
		// The layout holds two buttons, so at most the first two types can be chosen. With only
		// one type, its button just closes the popup, since that type is already selected.
		if (invoiceType.size() < 2) {
			btn2.setVisibility(View.GONE);
			btn1.setText(invoiceType.get(0).getInvoiceTypeName());
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		} else {
			btn1.setText(invoiceType.get(0).getInvoiceTypeName());
			btn2.setText(invoiceType.get(1).getInvoiceTypeName());
			// Choosing a type rebuilds its rows: old extra rows come off the layout, the captcha
			// text is cleared, and the captcha row and fields are rebuilt for that index, which
			// also updates invoiceTypeId. invoiceTypeName is not changed here, so the reply parse
			// path stays the same.
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					tv_fplx.setText(invoiceType.get(0).getInvoiceTypeName());
					for (View view : inputLayoutViews) {
						ll_inputParam.removeView(view);
					}
					if (et_yzm!=null) et_yzm.setText("");
					showYzmLayout(invoiceType, 0);
					addViewToInputLayout(invoiceType.get(0).getInputFields());
				}
			});
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					tv_fplx.setText(invoiceType.get(1).getInvoiceTypeName());
					for (View view : inputLayoutViews) {
						ll_inputParam.removeView(view);
					}
					if (et_yzm!=null) et_yzm.setText("");
					showYzmLayout(invoiceType, 1);
					addViewToInputLayout(invoiceType.get(1).getInputFields());
				}
			});
		}


		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);//实现点击外面消失
		popupWindow.setFocusable(true);//可以获得焦点点击外面才会消失
		popupWindow.showAsDropDown(tv_fplx, 0, 0);
	}

	/**
	 * Posts the query with the request mark, device id, member id and the session token read fresh
	 * from UserSession, followed by every entry from getInputParam().
	 */
	private void fpcxHttpRequest(HashMap<String, String> map) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0702");
		params.addBodyParameter("deviceType", "android");
		String uuid = new UUid(this).getDeviceUuid().toString();
		params.addBodyParameter("deviceId", uuid);
		params.addBodyParameter("member_id", mainConstant.getmember_id());
		String token = mainConstant.getToken();
		params.addBodyParameter("token", token);
		LogUtil.e("uuid"+uuid);
		if (map != null) {
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				LogUtil.e("KEY:" + entry.getKey() + ",Value:" + entry.getValue());
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,  UserSession.URL,
                params , new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				InvoiceResultBean bean;
				Intent intent;
				// The loading dialog closes before the reply is examined, whatever the result.
				if(dialogshow!=null){
					dialogshow.dismiss();
				}
				try {
					String result = responseInfo.result;
					LogUtil.e("发票返回结果:" + result);
					if(TextUtils.isEmpty(result)){
						ToastUtil.showToast(FptFpcxActivity.this,"服务器暂时无法查验");
						return;
					}
					// With no invoice type name from the lookup, the reply is XML. Reply code "0"
					// opens the result screen with the parsed bean and showError "no"; any other
					// code, or an unparseable reply, opens it with showError "yes".
					if(TextUtils.isEmpty(invoiceTypeName)){ // 不是特殊发票
						XmlPacket xmlPacket = new XmlPacket();
						bean = xmlPacket.parseQueryDetailXml(result);
						intent = new Intent(FptFpcxActivity.this,ScanFpResultActivity.class);
						if(bean!=null && "0".equals(bean.getReplyCode())){
							intent.putExtra("resultBean", bean);
							intent.putExtra("showError", "no");
							startActivity(intent);
						}else{
							intent.putExtra("showError","yes");
							startActivity(intent);
						}
					}else{
						Gson gson = new Gson();
						FpcxResultBean fpcxResultBean = gson.fromJson(result,FpcxResultBean.class);
						if(fpcxResultBean==null){
							ToastUtil.showToast(FptFpcxActivity.this,"服务器暂时无法查验");
							return;
						}
						// The error field is turned into text before comparing, so it matches
						// whether Gson filled it from a number or a string; e.g. an error of 0
						// becomes "0".
						if("1".equals(fpcxResultBean.getError()+"")){
							intent = new Intent(getApplicationContext(),ScanFpResultActivity.class);
							intent.putExtra("showError", "yes");
							intent.putExtra("errormsg",fpcxResultBean.getMemo());
							startActivityForResult(intent,1111);
						}else if("0".equals(fpcxResultBean.getError()+"")){
							String moreinfo = fpcxResultBean.getMoreinfo();
							String info = fpcxResultBean.getInfo();
							LogUtil.e(info);
							// Even with error "0", an info text containing the
							// possible-nonexistence phrase, or equal to the nonexistent-invoice
							// text, is shown as an error with the memo.
							if(info!=null && info.indexOf("发票可能不存在") != -1){
								intent = new Intent(getApplicationContext(),ScanFpResultActivity.class);
								intent.putExtra("showError", "yes");
								intent.putExtra("errormsg",fpcxResultBean.getMemo());
								startActivityForResult(intent,1111);
							}else{
								if("您所查询的发票不存在，可能原因如下：".equals(info)){
									intent = new Intent(getApplicationContext(),ScanFpResultActivity.class);
									intent.putExtra("showError", "yes");
									intent.putExtra("errormsg",fpcxResultBean.getMemo());
									startActivityForResult(intent,1111);
								}else{
									intent = new Intent(getApplicationContext(),ScanFpResultActivity.class);
									intent.putExtra("showError", "no");
									// On success the moreinfo text is passed as "result" for the
									// result screen to show.
									intent.putExtra("result", moreinfo);
									startActivityForResult(intent,1111);
								}
							}
						}else if("2".equals(fpcxResultBean.getError()+"")){
							// Error "2" only shows the server message and stays on this screen;
							// the other outcomes open the result screen with request code 1111.
							ToastUtil.showToast(FptFpcxActivity.this, fpcxResultBean.getMsg());
						}else{
							intent = new Intent(getApplicationContext(),ScanFpResultActivity.class);
							intent.putExtra("showError", "yes");
							intent.putExtra("errormsg",fpcxResultBean.getMemo());
							startActivityForResult(intent,1111);
						}
					}
				} catch (JsonSyntaxException e) {
					ToastUtil.showToast(FptFpcxActivity.this, R.string.NET_ERROR);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On transport failure the dialog closes and a generic network error is shown; the
				// inputs are kept.
				if(dialogshow!=null){
					dialogshow.dismiss();
				}
				ToastUtil.showToast(FptFpcxActivity.this, R.string.NET_ERROR);
				error.printStackTrace();
			}
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a result opened with 1111 fetches a new captcha and clears the typed one,
		// so the next query uses a fresh image; this only happens once a captcha type has been
		// shown.
		if(requestCode ==1111){
			if(iv_yzm!=null){
				getYzmImage(invoiceTypeId);
				et_yzm.setText("");
			}
		}
	}

	/**
	 * 输入参数验证
	 * @return
	 */
	public boolean check(){
		// Checks run in order and stop at the first failure, which gets an error marker: code
		// length 10 or 12, number length exactly 8, then the captcha if its row is visible, then
		// every extra row.
		if(et_fpdm.getText().length()!=10&&et_fpdm.getText().length()!=12){
			int ecolor = Color.BLACK;// 这里就填你自己要设置的颜色
			String estring = "请输入10或12位代码";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			et_fpdm.setError(ssbuilder);
			return false;
		}
		else if(et_fphm.getText().length()!=8){
			int ecolor = Color.BLACK;// 这里就填你自己要设置的颜色
			String estring = "请输入8位号码";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			et_fphm.setError(ssbuilder);
			return false;
		}
		else if(et_yzm!=null&&ll_yzm.getVisibility()!=View.GONE){
			if(et_yzm.getText().length()<1){
				int ecolor = Color.BLACK;// 这里就填你自己要设置的颜色
				String estring = "验证码不能为空";
				ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
				SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
				ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
				et_yzm.requestFocus();
				et_yzm.setError(ssbuilder);
				return false;
			}
		}
		if(inputLayoutViews!=null&&inputLayoutViews.size()>0){
			for(View v:inputLayoutViews){
				TextView tv = (TextView) v.findViewById(R.id.tv_text);
				String tv_text = tv.getText().toString();
				EditText et = (EditText) v.findViewById(R.id.et);
				if(et.getText().length()==0){
					int ecolor = Color.BLACK;// 这里就填你自己要设置的颜色
					// The label already ends in a full-width colon, so the message reads e.g.
					// "开票日期：不能为空".
					String estring = tv_text+"不能为空";
					ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
					SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
					ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
					et.requestFocus();
					et.setError(ssbuilder);
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * 百度统计：在onResume时记录页面开始，在onPause时记录页面结束
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.v("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.v("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the activity from the application list it joined in onCreate.
		app.removeActivity(this);
	}

}
