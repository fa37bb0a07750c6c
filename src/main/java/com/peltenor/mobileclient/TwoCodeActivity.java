/*
 * Builds a QR code from contact or invoice-payee details and sends it to the server. The user
 * enters the details, which are validated, joined as key=value pairs, Base64-encoded, wrapped in
 * braces and drawn as a 400x400 QR bitmap by Create2DCode. The "add" intent extra sets the mode
 * and is kept in key. "KP" (create) and "kPxg" (edit) send the QR text through TwoTask's HTTP GET,
 * store the returned record with DBHelper and then close the screen. Any other value is card mode:
 * it uploads the QR image as PNG through StringThread with request 501, or, when the session
 * already holds an erm value, requests the stored image with 507, and myHandler parses both
 * replies. The static codeMessage, key, codeType, dialogshow and error are shared between
 * onCreate, onClick, TwoTask and myHandler.
 */
package com.peltenor.mobileclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.peltenor.tool.Config;
import com.peltenor.bean.CodeMessage;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.bean.XMLCodeMessage1;
import com.peltenor.tool.DBHelper;
import com.peltenor.tool.HttpURLConnectRequest;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.PullXml;
import com.peltenor.tool.StringThread;
import com.peltenor.tool.XmlPacket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 二维码名片生成页面
 */
public class TwoCodeActivity extends Activity implements OnClickListener {

	/**
	 * Name of the SharedPreferences file that onCreate opens in private mode (mode 0).
	 */
	public static String CODE_NAME = "code2";
	public static String CODE_STR = "code_str";

	private String TAG = "TwoCodeActivity";

	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText emailEditText;
	private EditText companyEditText;
	private EditText addressEditText;
	private EditText nsEditText;
	private Button back;
	private Button save;
	private boolean flag;
	private ImageView imageView;
	private LinearLayout linearLayout;
	private LinearLayout linearphone;
	private LinearLayout cLayout;
	/**
	 * Loading dialog shared by the 507 request, TwoTask and myHandler; each dismiss reads this
	 * field, so it dismisses whichever dialog was assigned last.
	 */
	private Dialog dialogshow;
	private SharedPreferences sharedPreferences;
	private Context context;
	private XmlPacket packet;
	private StringThread st;

	public DBHelper dbHelper;

	private HttpURLConnectRequest http;

	private Vibrator vibrator; // 振动器
	/**
	 * QR bitmap built by the most recent generate click; onClick compresses it to PNG for the
	 * card-mode upload.
	 */
	Bitmap bitmap;
	/**
	 * Session values copied once in onCreate; a later session update such as setErm in myHandler
	 * does not change these fields.
	 */
	String mobile;
	String real_name;
	private UserSession mainConstant;
	String member_id;
	String token;
	String erm;

	private ProgressDialogUtil dialogUtil;

	private String key;// 标记用于生成页面还是开票页面
	/**
	 * Set in onClick just before TwoTask starts, and read by doInBackground to choose the request
	 * parameters.
	 */
	private int codeType = 0; // 0:生成,1:修改

	private MainApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_code);
		app = MainApplication.getInstance();
		// Registers the activity with the application; onDestroy removes it again.
		app.addActivity(this);
		dialogUtil = new ProgressDialogUtil();
		dbHelper = DBHelper.getInstance(this);
		this.context = this;
		sharedPreferences = getSharedPreferences(CODE_NAME, 0);
		st = new StringThread(this);
		packet = new XmlPacket();

		mainConstant = UserSession.newInstance();
		member_id = mainConstant.getmember_id();
		token = mainConstant.getToken();
		erm = mainConstant.getErm();
		mobile = mainConstant.getMobile();
		real_name = mainConstant.getReal_name();
		TextView title = (TextView) findViewById(R.id.twocodetitle)
				.findViewById(R.id.title_tv);
		// Selects the mode; null, empty or any value other than "KP" and "kPxg" falls through to
		// card mode.
		key = getIntent().getStringExtra("add");
		if (!TextUtils.isEmpty(key) && key.equals("KP")) {
			// 开票信息
			title.setText("添加新开票名称");

		} else if (!TextUtils.isEmpty(key) && key.equals("kPxg")) {
			// 修改
			title.setText("修改信息");
			// In edit mode the static codeMessage is replaced by the serialized record passed as
			// "value"; its companyqrid later becomes the ID parameter of the update request.
			codeMessage = (CodeMessage) getIntent().getSerializableExtra(
					"value");

		} else {
			// 二维码名片生成
			title.setText("二维码名片");

		}

		back = (Button) findViewById(R.id.twocodetitle).findViewById(
				R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.editText1);
		phoneEditText = (EditText) findViewById(R.id.editText2);
		emailEditText = (EditText) findViewById(R.id.editText3);
		companyEditText = (EditText) findViewById(R.id.editText4);
		addressEditText = (EditText) findViewById(R.id.editText5);
		nsEditText = (EditText) findViewById(R.id.editText6);

		// The tax-number field is shown only in the two invoice modes.
		if ((!TextUtils.isEmpty(key) && key.equals("KP"))
				|| (!TextUtils.isEmpty(key) && key.equals("kPxg"))) {
			nsEditText.setVisibility(View.VISIBLE);

		} else {
			nsEditText.setVisibility(View.GONE);
		}

		linearphone = (LinearLayout) findViewById(R.id.linearlayoutphone);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayoutimagetwo);
		cLayout = (LinearLayout) findViewById(R.id.ly);
		imageView = (ImageView) findViewById(R.id.imagetwocode);
		imageView.setOnLongClickListener(new MyOnLongClickListener());

		save = (Button) findViewById(R.id.twocodetitle).findViewById(
				R.id.next_btn);
		save.setOnClickListener(this);

		// Prefills phone and name from the session so the required phone field is usually already
		// filled.
		if (mobile != null) {
			phoneEditText.setText(mobile);
		}
		if (real_name != null) {
			nameEditText.setText(real_name);
		}

		if (!TextUtils.isEmpty(key) && key.equals("KP")) {
			save.setVisibility(View.VISIBLE);
			save.setText("生成");
		} else if (!TextUtils.isEmpty(key) && key.equals("kPxg")) {
			save.setVisibility(View.VISIBLE);
			save.setText("修改");
		} else {
			// An empty erm means no card is stored yet, so the form and generate button stay
			// visible; otherwise the form is hidden and the stored image is requested.
			if (erm == null || erm.equals("")) {
				save.setVisibility(View.VISIBLE);
				save.setText("生成");
			}

			else {
				nameEditText.setVisibility(View.GONE);
				linearphone.setVisibility(View.GONE);
				emailEditText.setVisibility(View.GONE);
				companyEditText.setVisibility(View.GONE);
				addressEditText.setVisibility(View.GONE);
				nsEditText.setVisibility(View.GONE);
				cLayout.setVisibility(View.GONE);

				linearLayout.setVisibility(View.VISIBLE);
				// Without a network nothing is requested and no dialog appears, so the image area
				// stays blank.
				if (NetworkInfoUtil.isNetworkConnected(this)) {

					dialogshow = ProgressDialogUtil.createLoadingDialog(
							context, "请稍后，加载中...");
					dialogshow.show();

					Map<String, String> map = new HashMap<String, String>();

					map.put("mark", 10001 + "");
					map.put("token", token);
					map.put("member_id", member_id);
					// Request number 507 is also a case in myHandler, which decodes the returned
					// image into imageView.
					st.start(map, 507);

				}

			}
		}

		// Both fields are cleared in every mode and refilled only in edit mode below.
		companyEditText.setText("");
		nsEditText.setText("");

		if (!TextUtils.isEmpty(key) && key.equals("kPxg")) {
			if (codeMessage != null) {
				// The literal "null" counts as empty because onClick stores "null" for every blank
				// field.
				if (!TextUtils.isEmpty(codeMessage.getPayunit())
						&& !"null".equals(codeMessage.getPayunit())) {

					companyEditText.setText(codeMessage.getPayunit());

				} else {
					companyEditText.setText("");
				}
				if (!TextUtils.isEmpty(codeMessage.getBuyidentifier())
						&& !"null".equals(codeMessage.getBuyidentifier())) {

					nsEditText.setText(codeMessage.getBuyidentifier());

				} else {
					nsEditText.setText("");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";// 邮箱验证正则表达式
			Pattern p = Pattern.compile(regEx);

			// Reuses the existing record, which in edit mode keeps companyqrid for the update, and
			// creates a new one otherwise.
			if (null == codeMessage)
				codeMessage = new CodeMessage();// 二维码的实体类
			// A blank field becomes the string "null", so the payload always carries all six keys,
			// and onCreate and the checks below compare against "null".
			String name = "null";
			String phone = "null";
			String email = "null";
			String company = "null";
			String address = "null";
			String ns = "null";

			if (!TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
				name = nameEditText.getText().toString().trim();
			}
			if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
				phone = phoneEditText.getText().toString().trim();
			}
			if (!TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
				email = emailEditText.getText().toString().trim();
			}
			if (!TextUtils
					.isEmpty(companyEditText.getText().toString().trim())) {
				company = companyEditText.getText().toString().trim();
			}
			if (!TextUtils
					.isEmpty(addressEditText.getText().toString().trim())) {
				address = addressEditText.getText().toString().toString()
						.trim();
			}
			if (!TextUtils.isEmpty(nsEditText.getText().toString().trim())) {
				ns = nsEditText.getText().toString().toString().trim();
			}

			if (phone.trim().length() < 1) {
				Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// A blank phone arrives here as "null" (4 characters) and is rejected by this test;
			// only the length is checked, so any 11 characters pass.
			if (phone.trim().length() != 11) {
				Toast.makeText(this, "手机不是11位，请检查", Toast.LENGTH_SHORT).show();
				break;
			}
			// The email is validated only when one was entered; "null" skips the regex.
			if (!(email.trim().length() <= 0) && !email.equals("null")) {

				Matcher m = p.matcher(email);

				if (!m.matches()) {
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
					break;

				}
			}
			// Both invoice modes require the payee company; card mode allows it to be blank.
			if (((!TextUtils.isEmpty(key) && key.equals("KP")) || (!TextUtils
					.isEmpty(key) && key.equals("kPxg")))) {

				if (company.trim().length() < 1 || company.equals("null")) {
					Toast.makeText(this, "收款单位不能为空", Toast.LENGTH_SHORT).show();
					break;
				}

			}

			// Reached only when every check passed; a failed check breaks out earlier, leaving the
			// form visible and the record's fields unchanged.
			codeMessage.setUserName(name);
			codeMessage.setTel(phone);
			codeMessage.setAddress(address);
			codeMessage.setBuyidentifier(ns);
			codeMessage.setPayunit(company);
			codeMessage.setEmail(email);
			// Hides the form and button once the code is built; the long-press listener on the
			// image shows the form again.
			nameEditText.setVisibility(View.GONE);
			linearphone.setVisibility(View.GONE);
			emailEditText.setVisibility(View.GONE);
			companyEditText.setVisibility(View.GONE);
			addressEditText.setVisibility(View.GONE);
			nsEditText.setVisibility(View.GONE);
			cLayout.setVisibility(View.GONE);
			save.setVisibility(View.GONE);

			// Every field is always present in the payload. With only a phone filled in it reads
			// "userName=null&tel=<phone>&email=null&payunit=null&address=null&buyidentifier=null".
			String user = "userName=" + name + "&tel=" + phone + "&email="
					+ email + "&payunit=" + company + "&address=" + address
					+ "&buyidentifier=" + ns;
			// NO_WRAP keeps the text on one line; for example "tel=1" encodes to "dGVsPTE=".
			String base = Base64.encodeToString(user.getBytes(),
					Base64.NO_WRAP);
			Log.e("base", "{" + base + "}");

			// The braced text, e.g. "{dGVsPTE=}", is both the QR content and the code parameter
			// that TwoTask sends.
			String code = "{" + base + "}";

			if (code != null) {
				try {
					bitmap = Create2DCode(code);
					linearLayout.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}

			// The PNG of the QR bitmap is built in every mode, but finalStr is sent only by the
			// card-mode branch below.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 第二步:图片原始数据流转化成指定格式的数据流这里以PNG为例
			bitmap.compress(CompressFormat.PNG, 100, baos);
			// 第三步：转化成指定格式的byte[]字节数组
			byte[] datas = baos.toByteArray();
			// 第四步:byte[]转化成Base64编码字符串
			String finalStr = "";
			// DEFAULT inserts a line break every 76 characters, and URLEncoder then turns breaks,
			// '+', '/' and '=' into %0A, %2B, %2F and %3D.
			String images = Base64.encodeToString(datas, Base64.DEFAULT);
			try {
				finalStr = URLEncoder.encode(images, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// Invoice modes send the QR text through TwoTask; card mode uploads the encoded image
			// with request 501.
			if ((!TextUtils.isEmpty(key) && key.equals("KP"))) {
				codeType = 0;
				new TwoTask().execute(code);

			} else if (!TextUtils.isEmpty(key) && key.equals("kPxg")) {
				codeType = 1;
				new TwoTask().execute(code);

			} else {
				Map<String, String> map = new HashMap<String, String>();

				map.put("mark", "0501");
				map.put("member_id", member_id);
				map.put("token", token);
				map.put("content", finalStr);
				st.start(map, 501);
			}

			break;

		}
	}
	/**
	 * Static, so onCreate, onClick and TwoTask all share one record across activity instances;
	 * TwoTask reads it through the class name.
	 */
	public static CodeMessage codeMessage;

	/**
	 * 生成二维码
	 * 
	 * @throws WriterException
	 */
	public Bitmap Create2DCode(String str) throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, 400, 400);
		// Width and height are read back from the matrix rather than assumed to be 400.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		// Fills a row-major array: the module at x=5, y=2 of a 400-wide matrix goes to index
		// 2*400+5 = 805.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Set modules become opaque black; unset entries stay 0, which in ARGB_8888 is
					// fully transparent, not white.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// A stride equal to width copies the whole array into the bitmap row by row.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Deletes fpt/<mobile>.png on external storage when that storage is mounted, and does nothing
	 * otherwise.
	 */
	private void deletBitMap(String mobile) throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "fpt" + File.separator
					+ mobile + ".png");
			if (file.exists()) {
				file.delete();
			}
		}

	}

	/**
	 * Writes the picture as fpt/<phone>.png on mounted external storage, creating the fpt folder
	 * when needed; the FileOutputStream recreates the file after an existing one is deleted.
	 */
	private void saveBitmap(Bitmap pic, String phone) throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "fpt");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "fpt" + File.separator
					+ phone + ".png");
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			pic.compress(CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		}

	}

	/**
	 * True only while external storage is mounted and writable.
	 */
	private static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Long-pressing the QR image resets the screen so a new card can be entered.
	 */
	private class MyOnLongClickListener implements OnLongClickListener {

		public MyOnLongClickListener() {

		}

		@Override
		public boolean onLongClick(View view) {
			// Only the card fields return; the tax-number field and cLayout stay hidden.
			nameEditText.setVisibility(View.VISIBLE);
			linearphone.setVisibility(View.VISIBLE);
			emailEditText.setVisibility(View.VISIBLE);
			companyEditText.setVisibility(View.VISIBLE);
			addressEditText.setVisibility(View.VISIBLE);
			nameEditText.setText("");
			phoneEditText.setText("");
			emailEditText.setText("");
			companyEditText.setText("");
			addressEditText.setText("");
			linearLayout.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			save.setText("生成");
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // 初始化系统震动服务
			long[] pattern = { 100, 200 }; // 设置震动的模式 先等待100ms，再震动200ms
			vibrator.vibrate(pattern, -1); // 震动 -1只震一次
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (vibrator != null) {
			// Stops any vibration started by the long press when the screen is left.
			vibrator.cancel(); // 这行代码停止震动
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made in onCreate.
		app.removeActivity(this);
	}

	/**
	 * Sends the QR text to the server in the invoice modes and saves the record locally on
	 * success; onPostExecute closes the screen afterwards.
	 */
	private class TwoTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates a new dialog for each run and stores it in dialogshow so onPostExecute can
			// dismiss it.
			if (!TextUtils.isEmpty(key) && key.equals("kPxg")) {
				dialogshow = ProgressDialogUtil.createLoadingDialog(
						TwoCodeActivity.this, "请稍后，保存中...");
			} else {
				dialogshow = ProgressDialogUtil.createLoadingDialog(
						TwoCodeActivity.this, "请稍后，修改中...");
			}
			dialogshow.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				List<NameValuePair> nvps = new LinkedList<NameValuePair>();
				Log.i("code", params[0] + "");
				// Create sends mark 10001 with deviceType, member_id and the code; edit sends mark
				// 10003 with the record's companyqrid as ID.
				if (codeType == 0) {
					nvps.add(new BasicNameValuePair("mark", "10001"));
					nvps.add(new BasicNameValuePair("deviceType", "phone"));
					nvps.add(new BasicNameValuePair("member_id", member_id));
					nvps.add(new BasicNameValuePair("code", params[0]));

				} else {
					nvps.add(new BasicNameValuePair("mark", "10003"));
					nvps.add(new BasicNameValuePair("ID", codeMessage
							.getCompanyqrid()));
					nvps.add(new BasicNameValuePair("code", params[0]));
					nvps.add(new BasicNameValuePair("member_id", member_id));

				}

				// Encodes the values in UTF-8 and joins them with '&', so code={dGVsPTE=} is sent
				// as code=%7BdGVsPTE%3D%7D.
				String paramStr = URLEncodedUtils.format(nvps,
						HTTP.UTF_8);
				HttpGet get = new HttpGet(Config.serverUrl(UserSession.URL) + "?" + "&"
						+ paramStr);
				HttpParams httpParameters = new BasicHttpParams();
				// Allows 5 seconds to connect and 30 seconds between reads.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				get.setParams(httpParameters);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(get);
				// Any status other than 200 falls through to return false and leaves error as it
				// was.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity de = response.getEntity();
					InputStream ins = de.getContent();

					XMLCodeMessage1 codeMessage2 = PullXml
							.getXmlCodeMessage1(ins);
					if (codeMessage2 != null
							&& !TextUtils.isEmpty(codeMessage2.getReplyCode())) {
						// On reply code "0000" the server's QyId becomes the record's companyqrid,
						// and the record is saved as a one-element list.
						if (codeMessage2.getReplyCode().equals("0000")) {
							TwoCodeActivity.codeMessage.setCompanyqrid(codeMessage2
									.getQyId());
							List<CodeMessage> codeMessages = new LinkedList<CodeMessage>();
							codeMessages.add(TwoCodeActivity.codeMessage);
							dbHelper.insertCompay(codeMessages);
							return true;
						} else {
							// Kept so onPostExecute can show the server's message.
							error = codeMessage2.getReplyMsg();
						}
					}

				}
			} catch (Exception e) {
				// Any network or parse exception is logged and the task reports false.
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success is only logged; on failure a toast appears when error holds text.
			if (result) {
				Log.i(TAG, "success");
			} else {
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(getApplicationContext(),
							error, Toast.LENGTH_SHORT)
							.show();
				}
			}
			// Runs for both outcomes, so a failed request also closes the screen.
			dialogshow.dismiss();
			finish();
		}
	}

	public static boolean isNumeric(String str) {
		// Matches the whole string against zero or more digits: "123" gives true, "12a" false, and
		// a string with no characters also matches.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
	 */
	private String error = "";

	// 获取调用返回参数
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			// The cases match the request numbers passed to st.start; the reply text is read from
			// st, not from msg.
			switch (msg.what) {

			case 501:

				// Hides any loading dialog before the reply is checked, including when the reply
				// is empty.
				if (dialogshow != null && dialogshow.isShowing()) {
					dialogshow.dismiss();
				}

				String value = st.getstringxml();
				if (value == null || value.equals("")) {
					Toast.makeText(TwoCodeActivity.this, "服务器繁忙，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} else {
					packet = new XmlPacket();
					// Only reply code "0000" takes the success path; other codes and a missing
					// head show a toast.
					Root root = packet.parseQueryDetailXml_(value);
					if (root.getHead() != null && root.getHead().getService() != null) {
						if (root.getHead().getService().getReplyCode()
								.equals("0000")) {
							if (root.getBody() != null
									&& root.getBody().getItems().size() != 0) {
								// Stores the erm of the first item in the first Items group in the
								// session, so the next visit in card mode hides the form and
								// requests the image.
								mainConstant
										.setErm(((Item) ((Items) root.getBody()
												.getItems().get(0)).getItem()
												.get(0)).get("erm"));
								Toast.makeText(TwoCodeActivity.this,
										root.getHead().getService()
												.getReplyMsg(),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(TwoCodeActivity.this,
										root.getHead().getService()
												.getReplyMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(TwoCodeActivity.this,
									root.getHead().getService().getReplyMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(TwoCodeActivity.this, "服务器繁忙，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case 507:
				// Handles the stored-image reply requested by onCreate in card mode.
				if (dialogshow.isShowing()) {
					dialogshow.dismiss();
				}

				String value7 = st.getstringxml();
				if (value7 == null || value7.equals("")) {
					Toast.makeText(TwoCodeActivity.this, "服务器繁忙，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} else {
					packet = new XmlPacket();
					Root root = packet.parseQueryDetailXml_(value7);
					if (root.getHead() != null && root.getHead().getService() != null) {
						if (root.getHead().getService().getReplyCode()
								.equals("0000")) {

							if (root.getBody() != null
									&& root.getBody().getItems().size() != 0) {
								// The content field holds Base64 image bytes; BitmapFactory
								// returns null for bytes it cannot decode, which leaves imageView
								// empty.
								String cont = ((Item) ((Items) root.getBody()
										.getItems().get(0)).getItem().get(0))
										.get("content");

								byte[] datas = Base64.decode(cont,
										Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										datas, 0, datas.length);
								imageView.setImageBitmap(bitmap);
							} else {
								Toast.makeText(TwoCodeActivity.this,
										root.getHead().getService()
												.getReplyMsg(),
										Toast.LENGTH_SHORT).show();
							}

						}
					} else {
						Toast.makeText(TwoCodeActivity.this, "服务器繁忙，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			}
		}
	};

}
